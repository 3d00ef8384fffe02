// Stand-in for utilcode 1.x AppUtils (com.blankj.utilcode.util): the app's version name.
package com.blankj.utilcode.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class AppUtils {

    private AppUtils() {
    }

    /** The installed version name, or "" when it cannot be read. */
    public static String getAppVersionName() {
        try {
            PackageInfo pi = Utils.getApp().getPackageManager()
                    .getPackageInfo(Utils.getApp().getPackageName(), 0);
            return pi == null || pi.versionName == null ? "" : pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
