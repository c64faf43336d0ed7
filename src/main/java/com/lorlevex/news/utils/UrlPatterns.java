/*
 * Three kotlin Regex values: one for the site's host names and two for article paths ending in a
 * 6- to 9-digit number after a hyphen or underscore.
 */
package com.lorlevex.news.utils;

import kotlin.text.Regex;

/**
 * Pre-compiled patterns matching the site's urls
 */
public abstract class UrlPatterns {

        public static final Regex
                domainRegex = new Regex("(www|m|link|api|app).newsportal.example"),
                articleIdRegex = new Regex("/(.*)-(\\d{6,9})"),
                articleHtmlRegex = new Regex("/(.*)_(\\d{6,9}).html(.*)");
    }
