package com.talsabex.drshop.callback;

/**
 * Told the mobile and password of an account registered, reset or bound.
 */
public interface ResultView {
    void onAccountUpdated(String mobile, String password);
}
