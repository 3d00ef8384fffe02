/*
 * Base class for activities. onCreate sets the subclass layout, binds views with ButterKnife,
 * registers on the default EventBus when useEventBus is true, then calls initData and then
 * initView. onResume and onPause report every activity to MobclickAgent, and report page starts
 * and ends for all activities except MainActivity. checkLogin gives subclasses a login gate.
 */
package com.talsabex.drshop.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.talsabex.drshop.App;
import com.talsabex.drshop.activity.LoginActivity;
import com.talsabex.drshop.activity.MainActivity;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before ButterKnife.bind, because binding looks up the
        // annotated views inside it.
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        if(useEventBus()) {
            EventBus.getDefault().register(this);
        }
        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This uses the same useEventBus check as onCreate, so an override must always return the
        // same value, or unregister will not match the registration.
        if(useEventBus()) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        if(!(this instanceof MainActivity)){
            LogUtils.i(getClass().getName() + "onResume");
            MobclickAgent.onPageStart(getClass().getName()); //统计页面
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        if(!(this instanceof MainActivity)){
            LogUtils.i(getClass().getName() + "onPause");
            MobclickAgent.onPageEnd(getClass().getName());
        }
    }

    public abstract void initData();

    public abstract void initView();

    protected abstract int getLayoutId();

    protected boolean useEventBus() {
        return false;
    }

    protected boolean checkLogin() {
        if (!App.isLoggedIn()) {
            ActivityUtils.startActivity(new Intent(this, LoginActivity.class));
        }
        // The login state is read again after LoginActivity is started. startActivity returns
        // before that screen runs, so a caller should treat false as "stop here".
        return App.isLoggedIn();
    }
}
