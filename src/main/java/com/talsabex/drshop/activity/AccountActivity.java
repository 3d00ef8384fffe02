/*
 * Account screen showing the user's bound mobile and Wx name. Each row shows either the value or a
 * red prompt that starts binding. initData fills both rows from App's cached user, and refreshUI
 * runs it again when event code 114 or 111 arrives. For that reason each branch resets the text
 * color, drawable and click listener the other branch may have set. The buttons log out through
 * LoginPresenter, which is given finish as its callback, or open RegisterActivity to change the
 * password.
 */
package com.talsabex.drshop.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.talsabex.drshop.App;
import com.talsabex.drshop.R;
import com.talsabex.drshop.base.BaseActivity;
import com.talsabex.drshop.bean.EventMsg;
import com.talsabex.drshop.bean.UserInfo;
import com.talsabex.drshop.presenter.LoginPresenter;
import com.talsabex.drshop.wxapi.WxApiHelper;

import org.greenrobot.eventbus.Subscribe;

public class AccountActivity extends BaseActivity {

    @BindView(R.id.tv_mobile)
    TextView tvMobile;
    @BindView(R.id.tv_wchar)
    TextView tvWchar;
    private UserInfo userInfo;

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.aty_account;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        // The user is kept in a field for the password button. A null user leaves both rows as the
        // layout defines them.
        userInfo = App.instance.getUserInfo();
        if (userInfo != null) {
            // TextUtils.isEmpty treats both null and "" as unbound, so either one shows the red
            // prompt.
            if (TextUtils.isEmpty(userInfo.getMobile())) {
                tvMobile.setText("为了你的账号安全，请尽快绑定手机号");
                tvMobile.setTextColor(Color.RED);
                tvMobile.setCompoundDrawablesWithIntrinsicBounds(null, null, android.support.v4.content.ContextCompat.getDrawable(this, R.mipmap.ic_into), null);
                tvMobile.setCompoundDrawablePadding(10);
                // This is an instance method because it needs a Context for the Intent; the Wx
                // handler needs none and is static.
                tvMobile.setOnClickListener(this::startBindPhone);
            } else {
                tvMobile.setText(userInfo.getMobile());
                // Clears the bind handler that an earlier pass may have set while the mobile was
                // still empty.
                tvMobile.setOnClickListener(null);
                tvMobile.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                tvMobile.setTextColor(android.support.v4.content.ContextCompat.getColor(this, R.color.text));
            }
            if (TextUtils.isEmpty(userInfo.getUserName())) {
                tvWchar.setText("为了你的权益，请尽快绑定微信账号");
                tvWchar.setTextColor(Color.RED);
                tvWchar.setCompoundDrawablesWithIntrinsicBounds(null, null, android.support.v4.content.ContextCompat.getDrawable(this, R.mipmap.ic_into), null);
                tvWchar.setCompoundDrawablePadding(10);
                tvWchar.setOnClickListener(AccountActivity::startWxBind);
            } else {
                tvWchar.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                tvWchar.setTextColor(android.support.v4.content.ContextCompat.getColor(this, R.color.text));
                tvWchar.setText(userInfo.getUserName());
                tvWchar.setOnClickListener(null);
            }
        }
    }


    private void startBindPhone(View v) {
        Intent intent = new Intent(this, RegisterActivity.class);
        // The from_bind flag is set only on this path, which is wired only while the mobile is
        // empty.
        intent.putExtra("from_bind", true);
        ActivityUtils.startActivity(intent);
    }

    private static void startWxBind(View v) {
        WxApiHelper.getInstance().sendAuthRequest();
    }

    @Subscribe
    public void refreshUI(EventMsg msg) {
        // Any other event code is ignored, and the rows keep their current state.
        if (msg.getCode() == 114 ||
                msg.getCode() == 111) {
            initData();
        }
    }

    @OnClick({R.id.ll_mobile, R.id.tv_logout, R.id.tv_changePsw})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_mobile:
                // The row has a click binding but does nothing here; binding starts from
                // tvMobile's own listener.
                break;
            case R.id.tv_logout:
                // The presenter gets finish as its callback, so the screen closes only when the
                // presenter calls back.
                new LoginPresenter(this, this::finish).logout();
                break;
            case R.id.tv_changePsw:
                if (userInfo == null) {
                    break;
                }
                Intent intent = new Intent();
                // Only null is tested, so a mobile of "" still sends from_forget along with an
                // empty mobile extra.
                if (userInfo.getMobile() != null) {
                    intent.putExtra("from_forget", true);
                    intent.putExtra("mobile", userInfo.getMobile());
                }
                intent.setClass(this, RegisterActivity.class);
                ActivityUtils.startActivity(intent);
                break;
        }
    }
}
