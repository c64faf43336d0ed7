/*
 * Static helpers for display text and links: shortened counts and byte sizes, a comment-page url
 * and a share intent built from article urls, a user-agent string, the UTC offset label, a
 * connectivity check, asset reading and read or unread text styling. The methods hold no state and
 * are independent, except that buildCommentUrl calls extractSiteSuffix.
 */
package com.lorlevex.news.utils;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.TextView;

import app.feed.items.PostItem;

import com.lorlevex.epochtv.R;

import java.io.IOException;
import java.io.InputStream;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

public abstract class CommonUtils {
    public static final int DEFAULT_FLAG = 0;

    /**
     * Shortens a count to one truncated decimal with a K, M or B suffix: 1234 gives 1.234 and then
     * "1.2K", and 2,500,000,000 gives "2.5B". From ten million up to below one billion, and from
     * ten billion up, integer division drops the fraction, so 15,400,000 gives "15M".
     */
    public static String formatCount(long count) {
        // DOWN truncates instead of rounding, so 1999 shows as "1.9K", not "2.0K".
        final DecimalFormat format = new DecimalFormat("0.0");
        format.setRoundingMode(RoundingMode.DOWN);
        String result;
        // Below 1000 the number is shown as it is, negatives included.
        if (count < 1000)
            result = "" + count;
        else if (count < 1000000)
            result = format.format(count / 1000f) + "K";
        else if (count < 10000000)
            result = format.format(count / 1000000f) + "M";
        else if (count < 1000000000)
            result = (count / 1000000) + "M";
        else if (count < 10000000000L)
            result = format.format(count / 1000000000d) + "B";
        else
            result = (count / 1000000000) + "B";
        // Drops a ".0" so whole values read cleanly: 1000 gives "1.0K" and then "1K", and 10000
        // gives "10.0K" and then "10K".
        return result.contains(".0") ? result.replace(".0", "") : result;
    }

    /**
     * Divides by 1024 once per unit and picks the largest unit whose value is above 1, printing
     * two decimals whose separator follows the default locale: 1536 gives k = 1.5 and "1.50 KB".
     */
    public static String formatFileSize(long fileSize) {
        final double b = fileSize;
        final double k = fileSize / 1024.0;
        final double m = ((fileSize / 1024.0) / 1024.0);
        final double g = (((fileSize / 1024.0) / 1024.0) / 1024.0);
        final double t = ((((fileSize / 1024.0) / 1024.0) / 1024.0) / 1024.0);
        DecimalFormat format = new DecimalFormat("0.00");
        // The comparisons are strict, so exactly 1024 bytes gives k = 1.0, fails k > 1, and prints
        // "1024.00 Bytes"; zero and negative sizes also end as Bytes.
        if (t > 1) {
            return format.format(t).concat(" TB");
        } else if (g > 1) {
            return format.format(g).concat(" GB");
        } else if (m > 1) {
            return format.format(m).concat(" MB");
        } else if (k > 1) {
            return format.format(k).concat(" KB");
        }
        return format.format(b).concat(" Bytes");
    }

    public static String extractSiteSuffix(String link) {
        if (link != null && link.contains("newsportal")) {
            return link.substring(link.indexOf("newsportal"));
        }
        return "";
    }

    public static String buildCommentUrl(String link) {
        final Uri u = Uri.parse("https://comment.youmaker.com/web/iframe.html?site_id=remark&url=%s&components=embed,counter&provider=youmaker&token=");
        final Set<String> names = u.getQueryParameterNames();
        // clearQuery drops the template's query so each name is appended exactly once in the loop;
        // without it every parameter would appear twice.
        final Uri.Builder builder = u.buildUpon().clearQuery();
        for (final String name : names) {
            if (name.equals("site_id")) {
                builder.appendQueryParameter(name, "remark");
            } else if (name.equals("url")) {
                // The %s placeholder is never formatted; the url value is replaced by the site
                // suffix of link, which appendQueryParameter encodes.
                builder.appendQueryParameter(name, extractSiteSuffix(link));
            } else {
                // All other parameters, such as components, provider and token, keep their
                // template values.
                builder.appendQueryParameter(name, u.getQueryParameter(name));
            }
        }
        return builder.build().toString();
    }

    public static String buildUserAgent(Context context) {
        // Locale.US keeps %d in ASCII digits whatever the device locale, and brand and device
        // share one slot separated by a space. The form-factor slot checks the device name first:
        // a name such as "x_cheets" or "cheets_x" gives "ChromeBook" before the isTablet resource
        // is read.
        return String.format(Locale.US, "%s/%d (Android %s; %s; %s %s; %s; %s; %s)",
                context.getPackageName(),
                1002010,
                Build.VERSION.RELEASE,
                Build.MODEL,
                Build.BRAND,
                Build.DEVICE,
                Build.DEVICE != null && Build.DEVICE.matches(".+_cheets|cheets_.+")
                        ? "ChromeBook"
                        : context.getResources().getBoolean(R.bool.isTablet) ? "Tablet" : "Phone",
                Locale.getDefault().getLanguage(),
                TimeZone.getDefault().getID());
    }

    public static String utcOffsetString() {
        // getRawOffset leaves out daylight saving, so the label shows the zone's standard offset,
        // converted here from milliseconds to whole minutes.
        int offset = TimeZone.getDefault().getRawOffset() / (60 * 1000);
        char sign = '+';
        // The sign is taken out first so the division and remainder below work on a positive
        // number: -330 minutes becomes '-' and 330, giving "UTC-05:30".
        if (offset < 0) {
            sign = '-';
            offset = -offset;
        }

        // Capacity 9 fits the fixed shape "UTC+hh:mm".
        StringBuilder sb = new StringBuilder(9);
        sb.append("UTC");
        sb.append(sign);

        String str = Integer.toString(offset / 60);
        // Pads to two digits, so 1 becomes "01"; two-digit values get no padding.
        for (int i = 0; i < (2 - str.length()); i++)
            sb.append('0');
        sb.append(str);

        sb.append(':');

        str = Integer.toString(offset % 60);
        for (int i = 0; i < (2 - str.length()); i++)
            sb.append('0');
        sb.append(str);

        return sb.toString();
    }

    /**
     * A network that is still connecting counts as available; a missing ConnectivityManager or no
     * active network gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        final ConnectivityManager conMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr != null) {
            final NetworkInfo ni = conMgr.getActiveNetworkInfo();
            return ni != null && ni.isConnectedOrConnecting();
        }
        return false;
    }

    public static String readAsset(Context context, String fileName) {
        try {
            // The buffer is sized from available() and filled by one read call, and the bytes are
            // decoded with the platform default charset.
            InputStream input = context.getAssets().open(fileName);
            int size = input.available();
            byte[] buffer = new byte[size];
            input.read(buffer);
            input.close();
            return new String(buffer);
        } catch (IOException e) {
            android.util.Log.e("h", "Error opening asset " + fileName);
            // Any IOException is logged and turned into null, so callers must handle null for an
            // asset that is missing or can't be read.
            return null;
        }
    }

    /**
     * The subject carries the raw title. The text puts the title and url on separate lines, and
     * "utm_source=andshare" is always appended to the url's query.
     */
    public static Intent createShareIntent(String title, String shareUrl) {
        String trackingUrl = "https://link.newsportal.example/mkt_app";
        if (!TextUtils.isEmpty(trackingUrl)) {
            shareUrl = shareUrl.replace("https://www.newsportal.example", trackingUrl);
        }
        // Any "?" already in the url means a query exists: ".../a?x=1" gets
        // "&utm_source=andshare", while ".../a" gets "?utm_source=andshare".
        shareUrl += (shareUrl.contains("?") ? "&" : "?") + "utm_source=andshare";
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        // Jsoup parses title and url as HTML and keeps only their text, so tags are stripped and
        // entities such as &amp; are decoded in the shared text.
        sendIntent.putExtra(Intent.EXTRA_TEXT,
                org.jsoup.Jsoup.parse(title).text()
                        + "\n" + org.jsoup.Jsoup.parse(shareUrl).text());
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        return sendIntent;
    }

    /**
     * Returns a copy of u with name set to value: an existing parameter keeps its place but takes
     * the new value, otherwise the pair is appended at the end. "?a=1&b=2" with b=3 gives
     * "?a=1&b=3", and with c=3 gives "?a=1&b=2&c=3". A name repeated in u keeps only its first
     * value, since each name is re-added once through getQueryParameter.
     */
    public static Uri withQueryParam(Uri u, String name, String value) {
        final Set<String> names = u.getQueryParameterNames();
        final Uri.Builder builder = u.buildUpon().clearQuery();
        boolean hasAddedParam = false;
        for (final String n : names) {
            builder.appendQueryParameter(n, n.equals(name) ? value : u.getQueryParameter(n));
            if (n.equals(name)) {
                hasAddedParam = true;
            }
        }
        if (!hasAddedParam) {
            builder.appendQueryParameter(name, value);
        }
        return builder.build();
    }

    /**
     * The Context-taking setTextAppearance overload is deprecated, hence the suppression.
     */
    @SuppressWarnings("deprecation")
    public static void applyReadStyle(PostItem item, TextView textView) {
        // A positive myRead on the item's category picks the read style; zero or less picks the
        // unread style.
        textView.setTextAppearance(textView.getContext(),
                item.getCategory().myRead > 0 ? R.style.Notification_Read_White
                        : R.style.Notification_Unread_White);
    }
}
