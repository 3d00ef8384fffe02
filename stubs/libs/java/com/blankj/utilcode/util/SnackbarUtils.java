// Stand-in for utilcode 1.x SnackbarUtils (com.blankj.utilcode.util): a builder over the design library's Snackbar.
package com.blankj.utilcode.util;

import android.support.design.widget.Snackbar;
import android.view.View;

import java.lang.ref.WeakReference;

public final class SnackbarUtils {

    private static final int COLOR_WARNING = 0xFFFFC107;
    private static WeakReference<Snackbar> sShown;

    private final View view;
    private CharSequence message = "";
    private CharSequence actionText;
    private View.OnClickListener actionListener;
    private int duration = Snackbar.LENGTH_SHORT;

    private SnackbarUtils(View view) {
        this.view = view;
    }

    public static SnackbarUtils with(View view) {
        return new SnackbarUtils(view);
    }

    public SnackbarUtils setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    public SnackbarUtils setAction(CharSequence text, View.OnClickListener listener) {
        this.actionText = text;
        this.actionListener = listener;
        return this;
    }

    /** Takes the design library's Snackbar durations (LENGTH_LONG is 0). */
    public SnackbarUtils setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public void show() {
        show(make());
    }

    /** Shows it on a warning-coloured background. */
    public void showWarning() {
        Snackbar snackbar = make();
        snackbar.getView().setBackgroundColor(COLOR_WARNING);
        show(snackbar);
    }

    private Snackbar make() {
        Snackbar snackbar = Snackbar.make(view, message, duration);
        if (actionListener != null) {
            snackbar.setAction(actionText, actionListener);
        }
        return snackbar;
    }

    private static void show(Snackbar snackbar) {
        snackbar.show();
        sShown = new WeakReference<>(snackbar);
    }

    /** Dismisses the last shown snackbar. */
    public static void dismiss() {
        Snackbar snackbar = sShown == null ? null : sShown.get();
        if (snackbar != null) {
            snackbar.dismiss();
        }
        sShown = null;
    }
}
