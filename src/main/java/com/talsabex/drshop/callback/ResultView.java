package com.talsabex.drshop.callback;

/**
 * Shows a dialog built from the given title and message.
 */
public interface ResultView {
    void showMessageDialog(String title, String message);
}
