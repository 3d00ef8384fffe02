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
        AppInfoPresenter presenter = new AppInfoPresenter(this, this);
        presenter.loadAppInfo(AppUtils.getAppVersionName());
    }

    private void showUpdateDialog(String version,String description,String downloadUrl,boolean isForced){
        Bundle bundle = new Bundle();
        bundle.putString("version", version);
        bundle.putString("desc", description);
        bundle.putString("url", downloadUrl);
        bundle.putBoolean("focus", isForced);
        UpdateDialogFragment.newInstance(bundle)
                .show(getSupportFragmentManager(), "");
    }

    @Override
    public void showAppInfo(AppInfo appInfo) {
        if (appInfo.getVersion().compareTo(AppUtils.getAppVersionName()) > 0) {
            showUpdateDialog(appInfo.getVersion(), appInfo.getDescription(), appInfo.getDownloadUrl(), appInfo.isForcedUpdateFlag());
        } else {
            onVersionChecked();
        }
    }

    @Override
    public void onVersionChecked() {
        ActivityUtils.startActivity(MainActivity.class);
        finish();
    }

}
