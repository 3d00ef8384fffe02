/*
 * Base type that keeps the Context passed to its constructor for subclasses.
 */
package com.talsabex.drshop.base;

import android.content.Context;

public class ContextHolder {

    protected Context mContext;

    public ContextHolder(Context context) {
        mContext = context;
    }
}
