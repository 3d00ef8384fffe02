/*
 * Runs at launch in full screen, checks the installed version name against the app info returned
 * by the presenter, and then either shows an update dialog or moves on to MainActivity. The
 * presenter's reply comes back through showAppInfo. onVersionChecked is the path forward when no
 * newer version exists.
 */
package com.talsabex.drshop.activity;

import android.os.Bundle;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.talsabex.drshop.App;
import com.talsabex.drshop.R;
import com.talsabex.drshop.base.BaseActivity;
import com.talsabex.drshop.bean.AppInfo;
import com.talsabex.drshop.presenter.AppInfoPresenter;
import com.talsabex.drshop.callback.AppInfoView;
import com.talsabex.drshop.downUpdate.UpdateDialogFragment;

public class SplashActivity extends BaseActivity implements AppInfoView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtils.setFullScreen(this);
        App.instance.getUserInfo();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.aty_splash;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        // The reply arrives in showAppInfo.
        new AppInfoPresenter(this, this).loadAppInfo(AppUtils.getAppVersionName());
    }

    private void showUpdateDialog(String version,String description,String downloadUrl,boolean isForced){
        Bundle bundle = new Bundle();
        bundle.putString("version", version);
        bundle.putString("desc", description);
        bundle.putString("url", downloadUrl);
        // The forced-update flag is stored under the key "focus", which the dialog reads by that
        // name.
        bundle.putBoolean("focus", isForced);
        UpdateDialogFragment.newInstance(bundle)
                .show(getSupportFragmentManager(), "");
    }

    @Override
    public void showAppInfo(AppInfo appInfo) {
        // Only a strictly newer server version opens the dialog; an equal or older one goes
        // straight on.
        if (compareVersions(appInfo.getVersion(), AppUtils.getAppVersionName()) > 0) {
            showUpdateDialog(appInfo.getVersion(), appInfo.getDescription(), appInfo.getDownloadUrl(), appInfo.isForcedUpdateFlag());
        } else {
            onVersionChecked();
        }
    }

    /**
     * Compares dotted versions part by part as numbers, so 1.10.0 is newer than 1.9.0; a missing
     * part counts as 0.
     */
    private static int compareVersions(String a, String b) {
        String[] as = a.split("\\."), bs = b.split("\\.");
        for (int i = 0; i < Math.max(as.length, bs.length); i++) {
            // The loop runs to the longer length; "2.1" against "2.0.5" differs at index 1 (1 vs
            // 0) and returns a positive result before the third part is read.
            int diff = Integer.compare(versionPart(as, i), versionPart(bs, i));
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private static int versionPart(String[] parts, int i) {
        // Non-digit characters are stripped before parsing, so "0-beta" reads as 0 and "1a2" as
        // 12. A digit run beyond int range makes parseInt throw.
        String digits = i < parts.length ? parts[i].replaceAll("\\D", "") : "";
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    @Override
    public void onVersionChecked() {
        ActivityUtils.startActivity(MainActivity.class);
        // Finishing removes the splash from the back stack, so Back from MainActivity does not
        // return here.
        finish();
    }

}
