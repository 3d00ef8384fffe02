/*
 * Drives the cart tab of MainActivity under Robolectric. Goods reach the cart in two ways: through
 * the goods-detail spec popup, or as rows written straight into the local greenDAO table. The tab
 * shows them only after a resume or a pull-to-refresh re-reads that table. openCartTab must run
 * first, because it sets the controller and cart view that rows, backToMain and pullToRefresh
 * read. Steps behind the login gate register a fresh mobile on the way, and server cart requests
 * are waited for through the progress dialog the app shows while one runs.
 */
package com.talsabex.drshop.order;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.*;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.*;
import android.view.MotionEvent;
import android.view.View;
import android.widget.*;

import com.talsabex.drshop.R;
import com.talsabex.drshop.activity.*;
import com.talsabex.drshop.bean.EventMsg;
import com.talsabex.drshop.bean.ShopCart;
import com.talsabex.drshop.fragment.ShopCartFragment;
import com.talsabex.drshop.greendao.manager.DaoManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;


import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 10: the cart tab, placing an order, the batch-order link. */
@RunWith(RobolectricTestRunner.class)
public class CartAndOrderTest extends OrderJobSteps {

    /**
     * Kept so backToMain pauses and resumes the very MainActivity that openCartTab built; null
     * until openCartTab has run.
     */
    private ActivityController<MainActivity> mainController;
    /**
     * Root view of the ShopCartFragment, found only after the cart tab is tapped; every cart
     * lookup reads from it.
     */
    private View cart;

    /**
     * Builds and sets up MainActivity, taps the cart tab, then searches the attached fragments for
     * the cart. The search must follow the tap, and a missing fragment fails with an
     * AssertionError naming the type.
     */
    private MainActivity openCartTab() {
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainController.get();
        click(main.findViewById(R.id.shop_cart));
        cart = fragment(main, ShopCartFragment.class).getView();
        return main;
    }

    /** Back on the main screen (the cart tab re-reads the table on resume). */
    private void backToMain() {
        // Only a full pause then resume reaches the resume path. The idle that follows runs
        // whatever it posted to the main looper before the title is read.
        mainController.pause().resume();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Valid only after openCartTab has set the cart view.
     */
    private RecyclerView rows() {
        return cart.findViewById(R.id.rv_shop_cart);
    }

    /** A row as GoodsDetailActivity.addToCart stores it. */
    private static void storeCartRow(long goodsId, long priceAndCntId, String key, double price, long stock, long count) {
        // A null key lets the DAO assign one. The row exists only in the table until the next
        // pull-to-refresh or resume shows it. Stock and count are passed ahead of the
        // price-and-count id, an order different from this method's parameters.
        DaoManager.getInstance(RuntimeEnvironment.getApplication()).getShopCartDao().insert(new ShopCart(null, goodsId, stock, count,
                6.0, priceAndCntId, key, price, "goods " + goodsId, true, "", null, false));
    }

    /**
     * Simulates a finger drag: every event shares one timestamp, the drag starts at y=100 and
     * moves down to 1500 before the finger lifts, far past any trigger distance.
     */
    private void pullToRefresh() throws Exception {
        SwipeRefreshLayout srl = cart.findViewById(R.id.srl_body);
        long t = SystemClock.uptimeMillis();
        srl.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 100, 0));
        // 70 move events (120, 140, … 1500) so the layout sees a continuous drag rather than a
        // jump.
        for (int y = 120; y <= 1500; y += 20) srl.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 300, y, 0));
        srl.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 300, 1500, 0));
        // Robolectric draws no frames, so the spinner's "moved into place" animation is ended here.
        View spinner = srl.getChildAt(0) == rows() ? srl.getChildAt(1) : srl.getChildAt(0);
        // onAnimationEnd is protected on View, so it is reached by reflection; ending it lets the
        // refresh that waits on that animation begin.
        java.lang.reflect.Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        end.invoke(spinner);
        // Runs the reload the refresh started, so callers read the re-read list.
        shadowOf(getMainLooper()).idle();
    }

    private static void logInAgain(String mobile) {
        // The login screen is opened before the event is posted, since it is the screen that acts
        // on it.
        LoginActivity login = open(LoginActivity.class, null);
        EventBus.getDefault().post(new EventMsg(111, mobile, "abc123"));   // as RegisterActivity hands over
        // The login screen finishes only once the login has gone through.
        await(login::isFinishing);
        answered();                                                          // cart/t/get, started by event 114
    }

    /** The request whose progress dialog was shown last has been answered. */
    private static void answered() {
        // The dialog is captured now, so the wait follows this request's progress dialog and not a
        // later one; a dialog of any other type never satisfies it.
        Dialog progress = ShadowDialog.getLatestDialog();
        await(() -> progress instanceof ProgressDialog && !progress.isShowing());
    }

    /**
     * Walks mine tab, account screen and logout, then taps the cart tab again so the caller
     * carries on from the cart.
     */
    private static void logOut(MainActivity main) {
        click(main.findViewById(R.id.mine));
        click(main.findViewById(R.id.ll_account));
        click(next(main, AccountActivity.class).findViewById(R.id.tv_logout));
        click(main.findViewById(R.id.shop_cart));
    }

    /**
     * Full checkout: goods 2 at count 2 from the spec popup, a login on the way, an address added
     * from the order screen, both delivery methods priced, and payment opened for the placed
     * order.
     */
    @Test
    public void cartCheckoutPlacesAnOrderAndOpensPayment() {
        MainActivity main = openCartTab();
        assertEquals("购物车（0）", text(cart, R.id.tv_title));
        specPopup(main, 2, false, 2);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The added row shows only once the tab is back in front.
        backToMain();
        assertEquals("购物车（1）", text(cart, R.id.tv_title));
        assertEquals("阿克苏冰糖心苹果", text(row(rows(), 0), R.id.tv_goods_name));
        assertEquals("2", text(row(rows(), 0), R.id.et_act));

        // Checkout with nothing ticked is refused with a toast and opens nothing.
        click(cart.findViewById(R.id.btn_action));
        assertEquals("请先选择商品", toast());
        // Ticking the row prices it: 2 pieces at 49 give ￥98.
        click(row(rows(), 0).findViewById(R.id.cb_select));
        assertEquals("￥98", text(cart, R.id.tv_price));
        // Checkout while logged out opens the login gate; after registering, the same button has
        // to be tapped again.
        click(cart.findViewById(R.id.btn_action));
        String mobile = register(next(main, LoginActivity.class));
        click(cart.findViewById(R.id.btn_action));
        OrderSubmitActivity order = next(main, OrderSubmitActivity.class);
        assertEquals("2件商品：共￥98元", text(order, R.id.tv_goods));

        // Submitting before any address exists is refused.
        click(order.findViewById(R.id.btn_submit));
        assertEquals("请先添加地址再下单哦", toast());
        click(order.findViewById(R.id.tv_add_address));
        AddressActivity picker = next(order, AddressActivity.class);
        RecyclerView addresses = picker.findViewById(R.id.rv_address);
        // With no addresses, row 0 of the picker is the empty-state cell holding the add button.
        click(row(addresses, 0).findViewById(R.id.tv_add_address));
        saveAddress(next(picker, AddAddressActivity.class), "王五", mobile, "五山路2号");
        // Waits until the reloaded list shows a real address row in place of the empty cell.
        await(() -> row(addresses, 0).findViewById(R.id.tv_consignee) != null);
        // Tapping an address hands it back to the order screen and closes the picker.
        click(row(addresses, 0));
        assertTrue(picker.isFinishing());
        assertEquals("王五", text(order, R.id.tv_consignee));
        await(() -> text(order, R.id.tv_freight).equals("运费：￥16元"));     // 8.0 x 2, express
        // Goods plus express freight: 98 + 16 = 114.
        assertEquals("￥114元", text(order, R.id.tv_total_price));
        ((Spinner) order.findViewById(R.id.tv_delivery_method)).setSelection(1);
        await(() -> text(order, R.id.tv_freight).equals("运费：￥0元"));      // pickup
        // With pickup the total falls back to the goods alone, 98.
        assertEquals("￥98元", text(order, R.id.tv_total_price));

        ((EditText) order.findViewById(R.id.et_buyer_msg)).setText("请尽快发货");
        // A successful submit opens PayActivity with the new order's id and its total.
        click(order.findViewById(R.id.btn_submit));
        PayActivity pay = next(order, PayActivity.class);
        assertEquals("提交订单成功", toast());
        assertTrue(pay.getIntent().getStringExtra("order_id").length() > 0);
        // The pay amount has no freight because pickup was chosen.
        assertEquals(98.0, pay.getIntent().getDoubleExtra("order_price", 0), 0.001);
        assertEquals("98.0", text(pay, R.id.tv_money));
        // The checked-out row is gone from the cart table, so the re-read shows 0.
        backToMain();
        assertEquals("购物车（0）", text(cart, R.id.tv_title));
    }

    /**
     * Buy-now with goods 3 at count 1, through the login gate to the batch-order screen, whose
     * copy button puts a link on the clipboard.
     */
    @Test
    public void batchOrderLinkIsCopied() {
        MainActivity main = openCartTab();
        PopupWindow spec = specPopup(main, 3, true, 1);
        // The popup's content view carries the detail activity as its context, which is how that
        // screen is recovered.
        Activity detail = (Activity) spec.getContentView().getContext();
        register(next(detail, LoginActivity.class));
        // After logging in, the popup's confirm button must be tapped again to reach the order
        // screen.
        click(spec.getContentView().findViewById(R.id.btn_add_address));
        OrderSubmitActivity order = next(detail, OrderSubmitActivity.class);
        click(order.findViewById(R.id.tv_batch));
        BatchOrderActivity batch = next(order, BatchOrderActivity.class);
        click(batch.findViewById(R.id.btn_copy));
        assertEquals("复制成功，请到浏览器里面打开浏览", toast());
        ClipboardManager clipboard = (ClipboardManager) batch.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://www.store.example", clipboard.getPrimaryClip().getItemAt(0).coerceToText(batch).toString());
    }

    /**
     * Two rows go straight into the table; after a refresh the stock-2 row (goods 4) sits at
     * position 0 and goods 1 at position 1.
     */
    @Test
    public void countsStayBetweenOneAndStockAndDeleteTakesTickedRows() throws Exception {
        openCartTab();
        storeCartRow(4, 401, "3kg", 35.0, 2, 1);
        storeCartRow(1, 101, "2.5kg", 39.9, 50, 1);
        pullToRefresh();
        assertEquals("购物车（2）", text(cart, R.id.tv_title));

        // Row 0 has stock 2: the first add reaches 2, the second is refused with a toast.
        click(row(rows(), 0).findViewById(R.id.imv_add));
        assertEquals("2", text(row(rows(), 0), R.id.et_act));
        click(row(rows(), 0).findViewById(R.id.imv_add));
        assertEquals("库存不足,别太贪心哦", toast());
        // A re-read proves the refused add stored nothing: the count is still 2.
        pullToRefresh();
        assertEquals("2", text(row(rows(), 0), R.id.et_act));
        // Two minus taps from 2 stop at 1; the count never goes below one.
        click(row(rows(), 0).findViewById(R.id.imv_minus));
        click(row(rows(), 0).findViewById(R.id.imv_minus));
        pullToRefresh();
        assertEquals("1", text(row(rows(), 0), R.id.et_act));

        // Select all ticks both rows: 35 + 39.9 = 74.9.
        click(cart.findViewById(R.id.rb_select_all));
        assertEquals("￥74.9", text(cart, R.id.tv_price));
        // Unticking the goods 1 row leaves only 35.
        click(row(rows(), 1).findViewById(R.id.cb_select));
        assertEquals("￥35", text(cart, R.id.tv_price));
        // The title's right button switches to edit mode, where the action button deletes instead
        // of checking out.
        click(cart.findViewById(R.id.tv_right));
        assertEquals("删除", text(cart, R.id.btn_action));
        // Delete removes only the ticked row (goods 4), leaving goods 1 with its spec.
        click(cart.findViewById(R.id.btn_action));
        pullToRefresh();
        assertEquals("购物车（1）", text(cart, R.id.tv_title));
        assertEquals("2.5kg", text(row(rows(), 0), R.id.tv_goods_desc));
        // Tapping the title button again brings checkout back.
        click(cart.findViewById(R.id.tv_right));
        assertEquals("去结算", text(cart, R.id.btn_action));
    }

    /**
     * A logged-in cart is also kept on the server; at the next login the server count and the
     * local count are added and capped at the stock.
     */
    @Test
    public void loggedInCartGoesToServerAndMergesOnLogin() {
        MainActivity main = openCartTab();
        // Count 5, stock 10, stored before any login.
        storeCartRow(2, 204, "5kg;大果", 95.0, 10, 5);
        backToMain();
        // Checking out the ticked row while logged out opens the login gate.
        click(row(rows(), 0).findViewById(R.id.cb_select));
        click(cart.findViewById(R.id.btn_action));
        String mobile = register(next(main, LoginActivity.class));
        click(row(rows(), 0).findViewById(R.id.imv_add));                  // 6, sent as the whole cart
        // The upload is answered before logging out, so the server holds count 6.
        answered();

        logOut(main);                                                       // clears the local cart
        // The same goods and spec again locally, at count 6.
        storeCartRow(2, 204, "5kg;大果", 95.0, 10, 6);
        logInAgain(mobile);                                                 // server 6 + local 6, stock 10
        assertEquals("购物车（1）", text(cart, R.id.tv_title));
        // 6 + 6 = 12 exceeds stock 10, so the merged count is 10.
        assertEquals("10", text(row(rows(), 0), R.id.et_act));

        // Edit mode, select all, delete: with every row gone the server copy is emptied too.
        click(cart.findViewById(R.id.tv_right));
        click(cart.findViewById(R.id.rb_select_all));
        click(cart.findViewById(R.id.btn_action));                          // empty cart: cart/t/delete
        answered();
        assertEquals("购物车（0）", text(cart, R.id.tv_title));
        logOut(main);
        // A third login merges nothing back, showing the server cart really was emptied.
        logInAgain(mobile);
        backToMain();
        assertEquals("购物车（0）", text(cart, R.id.tv_title));
    }
}
