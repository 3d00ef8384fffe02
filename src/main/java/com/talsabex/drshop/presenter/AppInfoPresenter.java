/*
 * Checks for an app update for the given version string and passes the returned AppInfo to the
 * view. The subscriber also overrides logMessage, so any message routed there tells the view that
 * the check has finished; the message text is dropped.
 */
package com.talsabex.drshop.presenter;

import android.content.Context;

import com.talsabex.drshop.api.UpdateApi;
import com.talsabex.drshop.base.ContextHolder;
import com.talsabex.drshop.bean.AppInfo;
import com.talsabex.drshop.callback.AppInfoView;
import com.talsabex.drshop.net.ResponseSubscriber;

/**
 * 系统升级
 */

public class AppInfoPresenter extends ContextHolder {

  private AppInfoView appInfoView;

  public AppInfoPresenter(Context context, AppInfoView v) {
    super(context);
    this.appInfoView = v;
  }

  public void loadAppInfo(String version) {
    new UpdateApi().checkUpdate(version, new ResponseSubscriber() {

      @Override
      protected void onSuccess(Object response) {
        applyAppInfo((AppInfo) response);
      }

      protected void applyAppInfo(AppInfo data) {
        appInfoView.showAppInfo(data);
      }

      @Override
      protected void logMessage(String message) {
        appInfoView.onVersionChecked();
      }
    });
  }
}
