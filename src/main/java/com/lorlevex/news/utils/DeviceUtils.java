package com.lorlevex.news.utils;

import android.os.Build;

/**
 * Facts about the device the app runs on.
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    /** True on a Chromebook: Android apps there run in ARC, whose device names carry "cheets". */
    public static boolean isChromebook() {
        String device = Build.DEVICE;
        return device != null && device.matches(".+_cheets|cheets_.+");
    }
}
