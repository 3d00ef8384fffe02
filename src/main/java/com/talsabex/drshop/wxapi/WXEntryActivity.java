/*
 * Receives WeChat callbacks routed through WxApiHelper when the activity is created, and turns a
 * successful authorization into an app login. onResp logs the error text and then closes the
 * screen on share-message responses, cancellation, denial and other error codes. On success it
 * hands the auth code to LoginPresenter and stays open. The login callback shows a toast, posts
 * event 114 on the EventBus and finishes this activity and LoginActivity.
 */
package com.talsabex.drshop.wxapi;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.talsabex.drshop.activity.LoginActivity;
import com.talsabex.drshop.bean.EventMsg;
import com.talsabex.drshop.presenter.LoginPresenter;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hands the launching intent to the shared IWXAPI, which calls onReq or onResp here;
        // WxApiHelper.init must already have run, or wxApi is null.
        WxApiHelper.getInstance().handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
        LogUtils.d(req);
    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtils.d(resp.errStr);
        // A share-message response finishes here and still reaches the switch; with ERR_OK it is
        // not a SendAuth.Resp, so nothing further happens.
        if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            finish();
        }
        // Codes not listed here finish the activity too; only a successful auth waits for the login.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                LogUtils.d("用户取消或者用户拒绝授权");
                finish();
                break;
            case BaseResp.ErrCode.ERR_OK:
                if (resp instanceof SendAuth.Resp) {
                    String code = ((SendAuth.Resp) resp).code;
                    // The callback is static, so the success path closes screens by class through
                    // ActivityUtils rather than through this instance.
                    new LoginPresenter(this, WXEntryActivity::onLoginSucceeded).loginWithWx(code);
                }
                break;
            default:
                finish();
                break;
        }
    }

    private static void onLoginSucceeded() {
        ToastUtils.showShort("微信登陆成功");
        EventBus.getDefault().post(new EventMsg(114));
        com.blankj.utilcode.util.ActivityUtils.finishActivity(WXEntryActivity.class);
        com.blankj.utilcode.util.ActivityUtils.finishActivity(LoginActivity.class);
    }
}
