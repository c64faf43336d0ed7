package com.lorlevex.news.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Video id of a post's featured video: the id segment of a youmaker.com video URL, which the
 * player-file service (assets/player/{videoId}) is asked for.
 */
public final class VideoUrlUtils {
    private static final Pattern YOUMAKER_VIDEO =
            Pattern.compile("youmaker\\.com/(?:v|video|embed|videos)/([A-Za-z0-9_-]+)");

    private VideoUrlUtils() {
    }

    /**
     * Returns null for a null url or one that is no youmaker.com video page.
     */
    public static String extractVideoId(String url) {
        if (url == null) {
            return null;
        }
        Matcher matcher = YOUMAKER_VIDEO.matcher(url);
        return matcher.find() ? matcher.group(1) : null;
    }
}
