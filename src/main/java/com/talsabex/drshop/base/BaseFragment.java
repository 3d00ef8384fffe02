/*
 * Base class for fragments. The first onCreateView inflates the subclass layout, binds
 * ButterKnife, caches the result in rootView and calls initView and then initData. Later calls
 * return the cached view without doing that setup again. When useEventBus is overridden to return
 * true, EventBus registration follows the view's lifetime. setUserVisibleHint reports page starts
 * and ends to MobclickAgent only after onCreate has run.
 */
package com.talsabex.drshop.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.talsabex.drshop.App;
import com.talsabex.drshop.activity.LoginActivity;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment extends Fragment {

    protected Context mContext;
    /**
     * Set in onCreate and never cleared. It gates the analytics calls in setUserVisibleHint, which
     * can be called before the fragment is created.
     */
    private boolean created;
    protected View rootView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        created = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and reused on later calls
        if(rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            ButterKnife.bind(this, rootView);
            // EventBus registration happens here when the view is first inflated, and below when it
            // is handed out again. onDestroyView unregisters each time it runs.
            if(useEventBus()) EventBus.getDefault().register(this);
            // mContext is assigned only here, on the first inflation, so checkLogin must not run
            // before the first onCreateView.
            mContext = getContext();
            // The order here is initView then initData, which is the reverse of BaseActivity.
            initView();
            initData();
        } else if(useEventBus()) {
            EventBus.getDefault().register(this);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(useEventBus()) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        LogUtils.i(getClass().getName() + "setUserVisibleHint: isVisibleToUser = " + isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
        if(!created) return;
        if(isVisibleToUser) {
            MobclickAgent.onPageStart(getClass().getName());
        } else {
            MobclickAgent.onPageEnd(getClass().getName());
        }
    }

    protected boolean useEventBus() {
        return false;
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    protected boolean checkLogin() {
        if(!App.isLoggedIn()) {
            ActivityUtils.startActivity(new Intent(mContext, LoginActivity.class));
        }
        return App.isLoggedIn();
    }
}
