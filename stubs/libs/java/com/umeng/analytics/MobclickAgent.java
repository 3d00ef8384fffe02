// Stand-in for Umeng's analytics (MobclickAgent): an analytics service, so a plain stand-in that
// records nothing remote. The served SDK's bytecode cannot be loaded under Robolectric.
package com.umeng.analytics;

import android.content.Context;

/**
 * Every body is empty, so sessions, pages and sign-ins go nowhere; Umeng's agent reports them.
 */
public class MobclickAgent {

    public enum EScenarioType { E_UM_NORMAL }

    public enum PageMode { MANUAL }

    public static void setScenarioType(Context context, EScenarioType type) {
    }

    public static void setPageCollectionMode(PageMode mode) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onProfileSignIn(String userId) {
    }

    public static void onProfileSignIn(String provider, String userId) {
    }

    public static void onProfileSignOff() {
    }
}
