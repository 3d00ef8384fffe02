/*
 * Serves three flows chosen by Intent extras: registration by default, password reset when
 * from_forget is set, and mobile binding when from_bind is set. initData relabels the screen for
 * the mode. onClick checks the mobile, password and code fields before calling the matching
 * LoginPresenter method. The presenter reports success through onAccountUpdated, which posts an
 * EventMsg and closes the screen. If both extras are true, initData applies both changes with
 * bind's title last, but onClick takes the reset path.
 */
package com.talsabex.drshop.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.talsabex.drshop.R;
import com.talsabex.drshop.base.BaseActivity;
import com.talsabex.drshop.bean.EventMsg;
import com.talsabex.drshop.callback.ResultView;
import com.talsabex.drshop.presenter.LoginPresenter;

import java.text.MessageFormat;

import org.greenrobot.eventbus.EventBus;

/**
 * 注册、修改密码
 */
public class RegisterActivity extends BaseActivity implements ResultView {

    @BindView(R.id.tv_title) TextView tvTitle;
    @BindView(R.id.et_mobile) EditText etMobile;
    @BindView(R.id.et_password) EditText etPassword;
    @BindView(R.id.et_verify_code) EditText etVerifyCode;
    @BindView(R.id.tv_gain_code) TextView tvGainCode;
    @BindView(R.id.btn_register) Button btnAction;
    @BindView(R.id.cb_read) CheckBox cbRead;
    @BindView(R.id.ll_pact) LinearLayoutCompat llPact;

    /**
     * Becomes true after the first code request on this screen; the action button refuses every
     * submit before that.
     */
    private boolean codeSent;
    private LoginPresenter presenter;
    private boolean fromForget;
    private boolean fromBind;

    @Override
    protected int getLayoutId() {
        return R.layout.aty_register;
    }

    @Override
    public void initView() {
        presenter = new LoginPresenter(this, this);
    }

    @Override
    public void initData() {
        fromForget = getIntent().getBooleanExtra("from_forget", false);
        fromBind = getIntent().getBooleanExtra("from_bind", false);
        if (fromForget) {
            tvTitle.setText(R.string.ac_edit_psw);
            // Pre-fills the mobile number passed by the caller; a null extra leaves the field
            // empty.
            etMobile.setText(getIntent().getStringExtra("mobile"));
            etPassword.requestFocus();
            etPassword.setHint(R.string.ac_input_newPsw);
            btnAction.setText(R.string.ac_insure_psw);
            llPact.setVisibility(View.GONE);
        }
        if (fromBind) {
            tvTitle.setText(R.string.ac_bind_mobile);
            // Bind mode hides the password field, and onClick skips the password check in that
            // mode.
            etPassword.setVisibility(View.GONE);
            btnAction.setText(R.string.sure);
            llPact.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.tv_gain_code, R.id.btn_register, R.id.tv_pact}) public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_gain_code:
                requestVerifyCode();
                break;
            case R.id.btn_register:
                String mobile = etMobile.getText().toString().trim();
                String password = etPassword.getText().toString().trim();
                String verifyCode = etVerifyCode.getText().toString().trim();
                // Checks run in the order mobile, password, code. The first failure shows a toast,
                // focuses that field and stops.
                if (!RegexUtils.isMobileSimple(mobile)) {
                    ToastUtils.showShort("请输入正确的手机号");
                    etMobile.requestFocus();
                    return;
                }
                if (!fromBind) {
                    // 6 to 20 ASCII letters or digits: abc123 passes, while abc12 (too short) and
                    // abc_123 (underscore) fail.
                    if (!RegexUtils.isMatch("^[A-Za-z0-9]{6,20}$", password)) {
                        ToastUtils.showShort("请输入正确的密码");
                        etPassword.requestFocus();
                        return;
                    }
                }
                // Exactly six digits, and only after a code has been requested: 012345 passes,
                // 12345 fails.
                if (!codeSent || !RegexUtils.isMatch("^\\d{6}$", verifyCode)) {
                    ToastUtils.showShort("请输入正确的验证码");
                    etVerifyCode.requestFocus();
                    return;
                }
                if (fromForget) {
                    presenter.resetPassword(mobile, password, verifyCode);
                } else if (fromBind) {
                    presenter.bindMobile(mobile, verifyCode);
                } else {
                    // Only the registration path requires the agreement box.
                    if (!cbRead.isChecked()) {
                        ToastUtils.showShort("注册之前你需要确认已知晓用户协议的内容");
                        return;
                    }
                    presenter.register(mobile, password, verifyCode);
                }
                break;
            case R.id.tv_pact:
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("web_url", "https://www.shop.example/static/%E6%9C%8D%E5%8A%A1%E6%9D%A1%E6%AC%BE.html");
                ActivityUtils.startActivity(intent);
                break;
        }
    }

    private void requestVerifyCode() {
        String mobile = etMobile.getText().toString().trim();
        // Same mobile check as on submit, so no code is requested for a malformed number.
        if (!RegexUtils.isMobileSimple(mobile)) {
            ToastUtils.showShort("请输入正确的手机号");
            etMobile.requestFocus();
            return;
        }
        presenter.requestSmsCode(mobile);
        // Set as soon as the request is handed to the presenter, without waiting for its answer.
        codeSent = true;
        //启动定时器
        tvGainCode.setEnabled(false);
        // 60 000 ms in 1 000 ms steps. The label stays disabled until onFinish enables it again.
        new VerifyCodeTimer(60 * 1000, 1000).start();
    }

    class VerifyCodeTimer extends CountDownTimer {
        VerifyCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Under one minute the modulo changes nothing, so the label shows whole seconds left:
            // for example, 45 300 ms gives 45s.
            long milliseconds = millisUntilFinished % (60 * 1000);
            long second = (milliseconds / 1000);
            tvGainCode.setText(MessageFormat.format("{0}s", second));
        }

        @Override
        public void onFinish() {
            // Restores the original label text and makes it tappable again for a new request.
            tvGainCode.setText(getString(R.string.ac_send_verify_code));
            tvGainCode.setEnabled(true);
        }
    }

    /**
     * Success callback. Bind mode posts a bare event and closes. The other modes post the mobile
     * and password with the event, after a toast in reset mode.
     */
    @Override
    public void onAccountUpdated(String mobile, String password) {
        if (fromBind) {
            ToastUtils.showShort("成功绑定了手机号");
            EventBus.getDefault().post(new EventMsg(111));
            finish();
            return;
        }
        if (fromForget) {
            ToastUtils.showShort("密码重置成功了哦");
        }
        EventBus.getDefault().post(new EventMsg(111, mobile, password));
        finish();
    }
}
