// Stand-in for utilcode 1.x ActivityUtils (com.blankj.utilcode.util): starts and finishes activities.
package com.blankj.utilcode.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class ActivityUtils {

    private ActivityUtils() {
    }

    public static Activity getTopActivity() {
        return Utils.ACTIVITIES.isEmpty() ? null : Utils.ACTIVITIES.getLast();
    }

    public static void startActivity(Class<? extends Activity> clz) {
        startActivity(new Intent(Utils.getApp(), clz));
    }

    public static void startActivity(Intent intent) {
        startActivity(intent, null);
    }

    /** Starts from the top activity, or from the app as a new task when there is none. */
    public static void startActivity(Intent intent, Bundle options) {
        Context context = getTopActivity();
        if (context == null) {
            context = Utils.getApp();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent, options);
    }

    /** Finishes every live activity of the class. */
    public static void finishActivity(Class<? extends Activity> clz) {
        for (Activity activity : new ArrayList<>(Utils.ACTIVITIES)) {
            if (activity.getClass().equals(clz)) {
                activity.finish();
            }
        }
    }

    /**
     * Finishes the activities above the newest one of the class, and that one too when
     * isIncludeSelf. Returns false, finishing nothing, when no activity of the class is live.
     */
    public static boolean finishToActivity(Class<? extends Activity> clz, boolean isIncludeSelf) {
        List<Activity> activities = new ArrayList<>(Utils.ACTIVITIES);
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (activities.get(i).getClass().equals(clz)) {
                for (int j = activities.size() - 1; j > i; j--) {
                    activities.get(j).finish();
                }
                if (isIncludeSelf) {
                    activities.get(i).finish();
                }
                return true;
            }
        }
        return false;
    }
}
