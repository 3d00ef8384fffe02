/*
 * Phone-and-password login screen. initView creates the presenter and tries to read the device id,
 * asking for the phone-state permission first when it is missing. The permission result either
 * retries the read or sets the id to an empty string. The login button validates the trimmed
 * fields and passes them, with the device id, to the presenter. An EventBus message with code 111
 * starts the same login using credentials carried in the message, and loginSuccess posts code 114
 * and closes the screen.
 */
package com.talsabex.drshop.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PhoneUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.talsabex.drshop.R;
import com.talsabex.drshop.base.BaseActivity;
import com.talsabex.drshop.bean.EventMsg;
import com.talsabex.drshop.callback.LoginCallback;
import com.talsabex.drshop.presenter.LoginPresenter;
import com.talsabex.drshop.wxapi.WxApiHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LoginActivity extends BaseActivity implements LoginCallback {
    @BindView(R.id.et_mobile)
    EditText etMobile;
    @BindView(R.id.et_password)
    EditText etPassword;
    private LoginPresenter presenter;
    /**
     * Null until requestDeviceId succeeds, so a login started before the permission result sends
     * null; a denial stores an empty string instead.
     */
    private String deviceId;

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        // Must be created before any login path runs, since both the login button and autoLogin
        // call into it.
        presenter = new LoginPresenter(this, this);
        requestDeviceId();
    }


    /**
     * Uses the default thread mode, so it runs on whichever thread posts the event. Only code 111
     * acts: msg1 is used as the mobile and msg2 as the password, without the checks the login
     * button applies.
     */
    @Subscribe
    public void autoLogin(EventMsg msg) {
        if (msg.getCode() == 111) {
            presenter.loginWithPhone(msg.getMsg1(), msg.getMsg2(), deviceId);
        }
    }

    @OnClick({R.id.btn_login, R.id.tv_go_register, R.id.tv_forget_psw, R.id.tv_other_login})
    public void onClick(View view) {
        // One Intent is shared by all branches; only the forget-password branch adds extras to it.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.btn_login:
                // Both fields are trimmed, so surrounding spaces neither fail the checks nor get
                // sent to the presenter.
                String mobile = etMobile.getText().toString().trim();
                String password = etPassword.getText().toString().trim();

                // On a failed check the toast shows, focus moves to the offending field, and the
                // method returns without calling the presenter.
                if (!RegexUtils.isMobileSimple(mobile)) {
                    ToastUtils.showShort("请输入正确的手机号");
                    etMobile.requestFocus();
                    return;
                }
                if (!RegexUtils.isMatch("", password)) {
                    ToastUtils.showShort("请输入正确的密码");
                    etPassword.requestFocus();
                    return;
                }

                presenter.loginWithPhone(mobile, password, deviceId);

                break;
            case R.id.tv_forget_psw:
                // Starts the same activity as the register link; the two are told apart only by
                // the from_forget flag and the typed mobile passed as extras.
                intent.putExtra("from_forget", true);
                intent.putExtra("mobile", etMobile.getText().toString().trim());
                intent.setClass(this, RegisterActivity.class);
                ActivityUtils.startActivity(intent);
                break;
            case R.id.tv_go_register:
                intent.setClass(this, RegisterActivity.class);
                ActivityUtils.startActivity(intent);
                break;
            case R.id.tv_other_login:
                WxApiHelper.getInstance().sendAuthRequest();
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.aty_login;
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    private void requestDeviceId() {
        // When the permission is missing, it is requested with code 100 and the method stops. Once
        // it is granted, onRequestPermissionsResult calls this method again, and the second pass
        // reaches getDeviceId.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 100);
            return;
        }

        deviceId = PhoneUtils.getDeviceId();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only request code 100, the one used by requestDeviceId, is handled. An empty
        // grantResults array, as in a cancelled request, is treated as a denial.
        if (requestCode == 100) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                LogUtils.d("");
                requestDeviceId();
            } else {
                LogUtils.d("");
                ToastUtils.showShort("请检查应用权限");
                deviceId = "";
            }
        }
    }

    @Override
    public void loginSuccess() {
        ToastUtils.showShort("");
        // Posted before finish, so subscribers receive code 114 while this screen is closing.
        EventBus.getDefault().post(new EventMsg(114));
        finish();
    }
}
