package com.rennonex.android.base;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;

/**
 * Screen and device facts of the running device, with the size and density buckets that content
 * variants are chosen by ("small", "normal", "large", "xlarge"; "ldpi", "mdpi", "hdpi", "xhdpi",
 * "xxhdpi", "xxxhdpi").
 */
public class DeviceInfo {

    public String manufacturer;
    public String model;
    public int screenWidth;
    public int screenHeight;
    public String screenSizeBucket;
    public String densityBucket;
    public int densityDpi;

    /**
     * @param activity The activity whose display is measured.
     * @param overrides Unused; the facts are always read from the device.
     */
    public DeviceInfo(Activity activity, Object overrides) {
        manufacturer = Build.MANUFACTURER;
        model = Build.MODEL;

        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        densityDpi = metrics.densityDpi;

        switch (activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) {
        case Configuration.SCREENLAYOUT_SIZE_SMALL:
            screenSizeBucket = "small";
            break;
        case Configuration.SCREENLAYOUT_SIZE_LARGE:
            screenSizeBucket = "large";
            break;
        case Configuration.SCREENLAYOUT_SIZE_XLARGE:
            screenSizeBucket = "xlarge";
            break;
        default:
            screenSizeBucket = "normal";
        }

        if (densityDpi <= DisplayMetrics.DENSITY_LOW) {
            densityBucket = "ldpi";
        } else if (densityDpi <= DisplayMetrics.DENSITY_MEDIUM) {
            densityBucket = "mdpi";
        } else if (densityDpi <= DisplayMetrics.DENSITY_HIGH) {
            densityBucket = "hdpi";
        } else if (densityDpi <= DisplayMetrics.DENSITY_XHIGH) {
            densityBucket = "xhdpi";
        } else if (densityDpi <= DisplayMetrics.DENSITY_XXHIGH) {
            densityBucket = "xxhdpi";
        } else {
            densityBucket = "xxxhdpi";
        }
    }
}
