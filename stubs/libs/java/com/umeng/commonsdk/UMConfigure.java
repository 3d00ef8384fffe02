// Stand-in for Umeng's common SDK (UMConfigure): an analytics service, so a plain stand-in that
// records nothing remote. The served SDK's bytecode cannot be loaded under Robolectric.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    public static void setLogEnabled(boolean enabled) {
    }

    /**
     * Ignores every argument; Umeng's init starts its SDK with them.
     */
    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }
}
