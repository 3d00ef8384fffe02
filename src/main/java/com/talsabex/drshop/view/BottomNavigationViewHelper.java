/*
 * Stateless helper with one static method that changes two display settings on the given view.
 */
package com.talsabex.drshop.view;

import android.support.design.bottomnavigation.LabelVisibilityMode;
import android.support.design.widget.BottomNavigationView;

/**
 * Keeps every tab of the bottom bar the same width, with its label always shown.
 */
public class BottomNavigationViewHelper {

    public static void disableShiftMode(BottomNavigationView view) {
        // Shows every label, not only the selected tab's.
        view.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
        // Stops the selected tab from widening and shifting the others sideways.
        view.setItemHorizontalTranslationEnabled(false);
    }
}
