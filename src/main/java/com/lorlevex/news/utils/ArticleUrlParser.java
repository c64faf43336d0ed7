package com.lorlevex.news.utils;

import android.net.Uri;

import kotlin.text.MatchResult;

/**
 * The article id of a link to an article page of the site (UrlPatterns): the 6 to 9 digits after
 * the last underscore of a ".html" page or the last hyphen of a page path, for example
 * https://www.newsportal.example/some-title_123456.html gives 123456.
 */
public final class ArticleUrlParser {

    private ArticleUrlParser() {
    }

    /**
     * @throws IllegalArgumentException when the link is no article page of the site (the callers
     *     then open the home screen instead)
     */
    public static long parseArticleId(String url) {
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        String path = uri.getPath();
        if (host == null || path == null || !UrlPatterns.domainRegex.matches(host)) {
            throw new IllegalArgumentException("Not an article link: " + url);
        }
        MatchResult match = UrlPatterns.articleHtmlRegex.matchEntire(path);
        if (match == null) {
            match = UrlPatterns.articleIdRegex.matchEntire(path);
        }
        if (match == null) {
            throw new IllegalArgumentException("Not an article link: " + url);
        }
        return Long.parseLong(match.getGroupValues().get(2));
    }
}
