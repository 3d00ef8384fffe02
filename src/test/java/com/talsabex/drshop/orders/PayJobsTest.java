/*
 * Robolectric tests of the order payment flow: an order from placeOrder opens the pay screen with
 * its id and price, a channel is picked, and a reply is fed back to the screen. Alipay replies
 * reach the screen's private handler directly (replyAlipay), while WeChat replies arrive as
 * intents to WXPayEntryActivity (payResp). A successful reply is checked three ways: the screen
 * finishes, an EventMsg with code 115 is posted on the default EventBus, and the result screen
 * starts. The tests share process-wide state (the default bus, ShadowLog, ShadowToast and the
 * activities started on App.instance), so each test clears the log or registers its own Events
 * before acting.
 */
package com.talsabex.drshop.orders;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;

import com.talsabex.drshop.App;
import com.talsabex.drshop.R;
import com.talsabex.drshop.activity.GoodsDetailActivity;
import com.talsabex.drshop.activity.MainActivity;
import com.talsabex.drshop.activity.OrderActivity;
import com.talsabex.drshop.activity.PayActivity;
import com.talsabex.drshop.activity.PayResultActivity;
import com.talsabex.drshop.bean.EventMsg;
import com.talsabex.drshop.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PayJobsTest extends OrderJobsSupport {

    /**
     * Collects the code of every EventMsg posted on the default bus after registration, in posting
     * order, so get(0) is the first event since register.
     */
    public static class Events {
        final List<Integer> codes = new ArrayList<>();

        @Subscribe
        public void on(EventMsg msg) {
            codes.add(msg.getCode());
        }
    }

    /**
     * Element 0 of the order must be the String id and element 1 a double price, or these casts
     * throw ClassCastException; setup() runs the screen through create, start and resume so its
     * views are laid out.
     */
    private PayActivity openPay(Object[] order) {
        Intent intent = new Intent(App.instance, PayActivity.class)
                .putExtra("order_id", (String) order[0]).putExtra("order_price", (double) order[1]);
        return Robolectric.buildActivity(PayActivity.class, intent).setup().get();
    }

    @Test
    public void alipayConfirmCallsTheServedSdkAndShowsItsAnswer() {
        Object[] order = placeOrder(App.instance);
        PayActivity pay = openPay(order);
        // The price must appear as String.valueOf renders the double, e.g. 49.0 as "49.0", so a
        // reformatted price fails this check.
        assertTrue(texts(pay.getWindow().getDecorView()).contains(String.valueOf(order[1])));
        CheckBox wx = pay.findViewById(R.id.cb_wx), alipay = pay.findViewById(R.id.cb_alipay);
        // textView5 checks the WeChat box and textView6 the Alipay box; each click must also clear
        // the other box.
        click(pay.findViewById(R.id.textView5));
        assertTrue(wx.isChecked() && !alipay.isChecked());
        click(pay.findViewById(R.id.textView6));
        assertTrue(alipay.isChecked() && !wx.isChecked());

        // The SDK answers 5000 "重复请求" to a call within 3 s of the last one, counted from
        // elapsedRealtime 0, where the host's clock starts; later calls would go to its H5 cashier,
        // which this machine cannot reach.
        ShadowLog.clear();
        // The error toast comes from the SDK call asynchronously, so await polls for it; after it
        // the pay screen must still be open and nothing started.
        click(pay.findViewById(R.id.btn_sure));
        await(() -> "支付错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pay.isFinishing());
        assertNull(shadowOf(App.instance).getNextStartedActivity());
    }

    @Test
    public void alipayRepliesAreHandledByStatus() throws Exception {
        PayActivity pay = openPay(placeOrder(App.instance));
        Events events = new Events();
        EventBus.getDefault().register(events);
        // Each failure status maps to its own toast and must leave the screen open, so the loop
        // can reuse one screen for all four.
        String[][] cases = {{"4000", "支付失败"}, {"6001", "取消支付"}, {"8000", "支付结果确认中"}, {"5000", "支付错误"}};
        for (String[] c : cases) {
            replyAlipay(pay, c[0]);
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
            assertFalse(pay.isFinishing());
        }
        // 9000 is the only status that closes the screen, posts event 115 and starts
        // PayResultActivity.
        replyAlipay(pay, "9000");
        assertTrue(pay.isFinishing());
        assertEquals(115, (int) events.codes.get(0));
        next(pay, PayResultActivity.class);
    }

    /** Delivers an Alipay result to the screen the way its pay thread does: message 100 to mHandler. */
    private static void replyAlipay(PayActivity pay, String status) throws Exception {
        // The map carries the three keys the handler reads from an Alipay result; result and memo
        // are left empty.
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("result", "");
        result.put("memo", "");
        // The handler is reached through its private field, so renaming mHandler makes
        // getDeclaredField throw NoSuchFieldException.
        Field field = PayActivity.class.getDeclaredField("mHandler");
        field.setAccessible(true);
        Message msg = new Message();
        // 100 must equal the what value the screen's handler treats as an Alipay result, or the
        // message is ignored and the toast checks fail.
        msg.what = 100;
        msg.obj = result;
        ((Handler) field.get(pay)).sendMessage(msg);
        // The message is only queued until the main looper runs, so idling it here makes the
        // handler run before the caller asserts.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void wechatConfirmHandsThePayReqToTheSdkAndItsOkReplyOpensTheResult() {
        Object[] order = placeOrder(App.instance);
        PayActivity pay = openPay(order);
        Events events = new Events();
        EventBus.getDefault().register(events);
        ShadowLog.clear();
        // Picks WeChat before confirming; without it the confirm would go down the Alipay path.
        click(pay.findViewById(R.id.textView5));
        click(pay.findViewById(R.id.btn_sure));
        // The SDK takes the PayReq and refuses to send it: no WeChat app to check the signature of.
        await(() -> "sendReq failed for wechat app signature check failed".equals(sdkLog("sendReq")));

        // An errCode of 0 is the OK reply: the entry screen closes itself, also finishes the pay
        // screen, posts 115 and starts the result screen.
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, payResp(0, order)).setup().get();
        assertTrue(entry.isFinishing());
        assertTrue(pay.isFinishing());
        assertEquals(115, (int) events.codes.get(0));
        next(entry, PayResultActivity.class);
    }

    @Test
    public void wechatReplyOtherThanOkOnlyCloses() {
        Object[] order = placeOrder(App.instance);
        PayActivity pay = openPay(order);
        // -2 is WeChat's user-cancel code and -1 its general error; each entry screen must still
        // close itself.
        for (int code : new int[]{-2, -1}) {
            WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, payResp(code, order)).setup().get();
            assertTrue(entry.isFinishing());
        }
        // Neither code may touch the pay screen or start another activity.
        assertFalse(pay.isFinishing());
        assertNull(shadowOf(App.instance).getNextStartedActivity());
    }

    /**
     * Returns the first WeChat SDK log message (tag starting MicroMsg) containing part, or null,
     * which keeps await polling; the earlier ShadowLog.clear keeps older runs' messages out.
     */
    private static String sdkLog(String part) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.startsWith("MicroMsg") && item.msg.contains(part)) {
                return item.msg;
            }
        }
        return null;
    }

    /** A PayResp as WeChat sends it back to the app's WXPayEntryActivity. */
    private static Intent payResp(int errCode, Object[] order) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        // The prepay id is built from the order id so it differs per order.
        resp.prepayId = "standin-prepay-" + order[0];
        Bundle bundle = new Bundle();
        // Writes the PayResp fields, errCode included, into the bundle the entry screen receives.
        resp.toBundle(bundle);
        String content = "weixin://sendresp", wechat = "com.tencent.mm";
        int sdkVersion = 0x27000D00;
        // The same content, sdkVersion and package values go both into their own extras and into
        // the _mmessage_checksum call, so changing one in only one place makes them disagree.
        return new Intent(App.instance, WXPayEntryActivity.class).putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdkVersion)
                .putExtra("_mmessage_appPackage", wechat)
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdkVersion, wechat));
    }

    @Test
    public void payResultLoadsRecommendationsAndLinks() {
        // MainActivity is started first so it lies beneath the result screen; the last check
        // proves going home leaves it alive.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PayResultActivity result = Robolectric.buildActivity(PayResultActivity.class).setup().get();
        RecyclerView grid = result.findViewById(R.id.rv_recommend_goods);
        // The recommendations load asynchronously; the grid must end with exactly three items.
        await(() -> grid.getAdapter().getItemCount() == 3);
        assertTrue(texts(result.getWindow().getDecorView()).contains("阿克苏冰糖心苹果\n糖心饱满，果香浓郁\n￥49.0"));
        click(row(grid, 0));
        // The first row must open goods 2; a missing extra reads as the default 0 and fails.
        assertEquals(2L, next(result, GoodsDetailActivity.class).getIntent().getLongExtra("goods_id", 0));

        click(result.findViewById(R.id.btn_go_order));
        OrderActivity orders = next(result, OrderActivity.class);
        // Going to orders must land on the tab at position 2.
        assertEquals(2, ((android.support.design.widget.TabLayout) orders.findViewById(R.id.tb_category)).getSelectedTabPosition());
        click(result.findViewById(R.id.btn_go_home));
        assertTrue(result.isFinishing());
        assertFalse(main.isFinishing());
    }
}
