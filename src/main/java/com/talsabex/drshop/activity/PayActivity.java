/*
 * Lets the user pay one order by WeChat or Alipay. The order id and price come from the launching
 * Intent, and the two check boxes work as a pair where changing one flips the other. The confirm
 * button asks PayPresenter for order data for the chosen channel. The presenter answers through
 * the PayView callbacks: payWithAlipay runs the Alipay SDK on a worker thread and hands its result
 * map to mHandler, while showWxOrder builds a WeChat PayReq and sends it through WxApiHelper. Only
 * Alipay status 9000 posts an event, opens PayResultActivity and closes this screen; every other
 * status shows a toast and leaves the user here.
 */
package com.talsabex.drshop.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.talsabex.drshop.R;
import com.talsabex.drshop.base.BaseActivity;
import com.talsabex.drshop.bean.AlipayResult;
import com.talsabex.drshop.bean.EventMsg;
import com.talsabex.drshop.bean.WxOrder;
import com.talsabex.drshop.callback.PayView;
import com.talsabex.drshop.presenter.PayPresenter;
import com.talsabex.drshop.wxapi.WxApiHelper;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class PayActivity extends BaseActivity implements PayView {

    @BindView(R.id.tv_money) TextView tvMoney;
    @BindView(R.id.cb_wx) CheckBox cbWx;
    @BindView(R.id.cb_alipay) CheckBox cbAlipay;

    private PayPresenter presenter;
    /**
     * Null if the Intent has no "order_id" extra; it is passed unchanged to whichever presenter
     * load call the confirm button picks.
     */
    private String orderId;

    @Override
    protected int getLayoutId() {
        return R.layout.aty_pay;
    }

    @Override
    public void initView() {
        orderId = getIntent().getStringExtra("order_id");
        // Defaults to 0 when the extra is absent, so the label then reads 0.0.
        double price = getIntent().getDoubleExtra("order_price", 0D);
        tvMoney.setText(String.valueOf(price));
        // The activity is passed as both arguments; as the PayView it receives the presenter's
        // results in payWithAlipay and showWxOrder.
        presenter = new PayPresenter(this, this);
    }

    @Override
    public void initData() {
        // Each box sets the other to the opposite state, so unchecking one checks the other. The
        // exchange stops after one round because setChecked fires no listener when the state is
        // already what is asked.
        cbWx.setOnCheckedChangeListener((compoundButton, b) -> cbAlipay.setChecked(!b));
        cbAlipay.setOnCheckedChangeListener((compoundButton, b) -> cbWx.setChecked(!b));
    }

    /**
     * Tapping a label checks its box, and through the listeners set in initData that unchecks the
     * other box.
     */
    @OnClick({R.id.textView5, R.id.textView6, R.id.btn_sure}) public void onClick(View view) {
        switch (view.getId()) {
            case R.id.textView5:
                cbWx.setChecked(true);
                break;
            case R.id.textView6:
                cbAlipay.setChecked(true);
                break;
            case R.id.btn_sure:
                // Alipay is tested first. If neither box is checked, the button does nothing.
                if (cbAlipay.isChecked()) {
                    presenter.loadAlipayOrderInfo(orderId);
                } else if (cbWx.isChecked()) {
                    presenter.loadWxOrder(orderId);
                }
                break;
        }
    }

    @Override
    public void payWithAlipay(String payInfo) {
        // The Alipay call blocks, so it runs off the main thread and reports back through mHandler
        Runnable payRunnable = () -> {
            PayTask alipay = new PayTask(PayActivity.this);
            // payV2 blocks until the Alipay flow ends and returns its result as a map, which
            // AlipayResult parses later on the main thread.
            Map<String, String> result = alipay.payV2(payInfo, true);
            Message msg = new Message();
            // 100 is the only what value handleMessage acts on.
            msg.what = 100;
            msg.obj = result;
            mHandler.sendMessage(msg);
        };
        new Thread(payRunnable).start();
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    // The cast matches the Map that payRunnable put in msg.obj.
                    AlipayResult payResult = new AlipayResult((Map<String, String>) msg.obj);
                    String resultMemo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    LogUtils.e(resultMemo);
                    // Status 9000 posts EventMsg 115 for subscribers, opens the result page and
                    // finishes this screen. Each other status gets its own toast, with a general
                    // one for unknown codes.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        EventBus.getDefault().post(new EventMsg(115));
                        ActivityUtils.startActivity(PayResultActivity.class);
                        finish();
                    } else if (resultStatus.equals("4000")) {
                        ToastUtils.showShort("支付失败");
                    } else if (resultStatus.equals("6001")) {
                        ToastUtils.showShort("取消支付");
                    } else if (resultStatus.equals("8000")) {
                        ToastUtils.showShort("支付结果确认中");
                    } else {
                        ToastUtils.showShort("支付错误");
                    }
                    break;
            }
        }
    };

    @Override
    public void showWxOrder(WxOrder result) {
        final PayReq request = new PayReq();
        request.appId = result.getAppid();
        request.partnerId = result.getPartnerid();
        request.prepayId = result.getPrepayid();
        // A fixed package value; all other fields are copied from the WxOrder the presenter
        // delivered.
        request.packageValue = "Sign=WXPay";
        request.nonceStr = result.getNoncestr();
        request.timeStamp = result.getTimestamp();
        request.sign = result.getSign();
        WxApiHelper.getInstance().sendPayRequest(request);
    }
}
