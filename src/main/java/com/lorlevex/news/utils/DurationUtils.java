/*
 * Parses ISO 8601 durations limited to signed years, months, weeks and days into a Duration, and
 * formats a Duration as its largest positive unit for display. The two methods are independent;
 * formatDuration reads the same four parts that parseDuration passes to the Duration constructor.
 */
package com.lorlevex.news.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import time.Duration;

public abstract class DurationUtils {

    /**
     * ISO 8601 Duration format. Written without the time format.
     */
    public static final Pattern durationPattern = Pattern.compile(
            "([-+]?)" + // Sign
                    "P(?:([-+]?[0-9]+)Y)?" + // Years
                    "(?:([-+]?[0-9]+)M)?" + // Months
                    "(?:([-+]?[0-9]+)W)?" + // Weeks
                    "(?:([-+]?[0-9]+)D)?", // Days
            Pattern.CASE_INSENSITIVE);

    /**
     * @return null if the provided duration string does not match ISO 8601 Duration format.
     */
    @Nullable
    public static Duration parseDuration(String durationStr) {
        // Pattern.matcher throws NullPointerException on a null string, so callers must pass a
        // non-null value.
        final Matcher m = durationPattern.matcher(durationStr);

        // matches needs the whole string to fit and the match ignores case, so "p2w" is accepted
        // while a time part such as "P1DT2H" is rejected and gives null.
        if (m.matches()) {
            int factor = 1;
            String sign = m.group(1);

            // A leading '-' negates every part: "-P1Y2D" gives years -1 and days -2, and a part's
            // own sign combines with it, so "-P-3D" gives 3 days.
            if ("-".equals(sign)) {
                factor = -1;
            }
            String yearsStr = m.group(2);
            String monthsStr = m.group(3);
            String weeksStr = m.group(4);
            String daysStr = m.group(5);

            // A bare "P" matches the pattern but has no parts, so it falls through to null.
            if (yearsStr != null || monthsStr != null || daysStr != null || weeksStr != null) {
                try {
                    int years = yearsStr != null ? Integer.parseInt(yearsStr) * factor : 0;
                    int months = monthsStr != null ? Integer.parseInt(monthsStr) * factor : 0;
                    int weeks = weeksStr != null ? Integer.parseInt(weeksStr) * factor : 0;
                    int days = daysStr != null ? Integer.parseInt(daysStr) * factor : 0;

                    return new Duration(years, months, weeks, days);
                } catch (NumberFormatException e) {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Names only the largest positive unit, checked in the order years, months, weeks, days: 2
     * years and 3 months gives "2 years", and a count of exactly 1 gives the bare word, so 1 month
     * gives "month". Units at zero or below are skipped, so a negative duration from parseDuration
     * gives an empty string; a null duration throws NullPointerException.
     */
    @NonNull
    public static String formatDuration(Duration duration) {
        String text;
        if (duration.years > 0) {
            String plural = duration.years > 1 ? " years" : " year";
            text = duration.years > 1 ? duration.years + plural : "year";
        } else if (duration.months > 0) {
            String plural = duration.months > 1 ? " months" : " month";
            text = duration.months > 1 ? duration.months + plural : "month";
        } else if (duration.weeks > 0) {
            String plural = duration.weeks > 1 ? " weeks" : " week";
            text = duration.weeks > 1 ? duration.weeks + plural : "week";
        } else if (duration.days > 0) {
            String plural = duration.days > 1 ? " days" : " day";
            text = duration.days > 1 ? duration.days + plural : "day";
        } else {
            text = "";
        }
        return text;
    }
}
