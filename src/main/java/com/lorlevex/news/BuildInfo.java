package com.lorlevex.news;

import java.util.Date;

/** Facts fixed when the app is built. */
public final class BuildInfo {

    /** 2026-12-16 00:00 UTC, the build of versionName 1.2.1 restored here. */
    public static final Date buildDate = new Date(1797379200000L);

    private BuildInfo() {
    }
}
