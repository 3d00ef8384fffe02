/*
 * Receives WeChat payment results through WxApiHelper, both when the activity is created and when
 * an existing instance gets a new intent. A successful pay response posts event 115 on the
 * EventBus, opens PayResultActivity and closes this screen and PayActivity. Every other response,
 * including non-payment types, only closes this screen.
 */
package com.talsabex.drshop.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.blankj.utilcode.util.LogUtils;
import com.talsabex.drshop.activity.PayActivity;
import com.talsabex.drshop.activity.PayResultActivity;
import com.talsabex.drshop.bean.EventMsg;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WxApiHelper.getInstance().handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent first, so getIntent returns the new result instead of the one
        // the activity was created with.
        setIntent(intent);
        WxApiHelper.getInstance().handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtils.i("onPayFinish, errCode = " + resp.errCode);
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // ERR_OK means the payment succeeded. Any other code just closes the
            // screen.
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                EventBus.getDefault().post(new EventMsg(115));
                // The result screen is started before this screen and PayActivity are finished.
                com.blankj.utilcode.util.ActivityUtils.startActivity(PayResultActivity.class);
                finish();
                com.blankj.utilcode.util.ActivityUtils.finishActivity(PayActivity.class);
            } else {
                finish();
            }
        } else {
            finish();
        }
    }
}
