/*
 * Receives the loaded app info and a signal that the version check has finished.
 */
package com.talsabex.drshop.callback;

import com.talsabex.drshop.bean.AppInfo;

public interface AppInfoView {
    void showAppInfo(AppInfo appInfo);

    void onVersionChecked();
}
