// Stand-in for utilcode 1.x BarUtils (com.blankj.utilcode.util): status bar height and look.
package com.blankj.utilcode.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public final class BarUtils {

    private BarUtils() {
    }

    public static int getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id == 0 ? 0 : resources.getDimensionPixelSize(id);
    }

    /**
     * Makes the view stand for the status bar: shown, as tall as the status bar, with the
     * activity's own status bar made transparent over it.
     */
    public static void setStatusBarCustom(View fakeStatusBar) {
        fakeStatusBar.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams lp = fakeStatusBar.getLayoutParams();
        if (lp != null) {
            lp.height = getStatusBarHeight();
            fakeStatusBar.setLayoutParams(lp);
        }
        Context context = fakeStatusBar.getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            setStatusBarAlpha((Activity) context, 0);
        }
    }

    /** Lays the content out under the status bar and tints the bar black with the given alpha (0-255). */
    public static void setStatusBarAlpha(Activity activity, int alpha) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.argb(alpha, 0, 0, 0));
    }
}
