/*
 * Holds a single callback that runs when a login succeeds.
 */
package com.talsabex.drshop.callback;

public interface LoginCallback {
    void loginSuccess();
}
