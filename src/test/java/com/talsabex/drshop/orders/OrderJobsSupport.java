/*
 * Base for order and payment tests that need private server state. Before each test it starts a
 * fresh ShopServer, points the app at it and logs the seed user in. After each test it stops that
 * server and points the app back at the shared one. placeOrder drives OrderPresenter directly,
 * pricing the freight first and then creating the order, to make an unpaid order without the UI.
 * click and row here differ from the cart steps: click idles only after the tap, and row scrolls
 * and waits instead of forcing a layout.
 */
package com.talsabex.drshop.orders;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talsabex.drshop.App;
import com.talsabex.drshop.AppTestSupport;
import com.talsabex.drshop.activity.LoginActivity;
import com.talsabex.drshop.bean.EventMsg;
import com.talsabex.drshop.callback.OrderSubmitView;
import com.talsabex.drshop.presenter.OrderPresenter;
import com.talsabex.drshop.reqParams.ReqAddOrder;
import com.talsabex.drshop.reqParams.ReqComplaint;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;

import shopserver.ShopServer;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Order and payment jobs change the seed user's orders, so each test gets a stand-in server of
 * its own, seeded afresh, and logs the seed user 13800000001 in as LoginActivity's auto-login does.
 */
public abstract class OrderJobsSupport extends AppTestSupport {

    /**
     * Replaced before every test; stopOwnServer stops it and restores the shared server.
     */
    protected ShopServer shop;

    @Before
    public void ownServerAndLogin() throws Exception {
        // Port 0 lets the system choose a free port.
        shop = ShopServer.start(0);
        useServer(shop);
        // The login screen is created before the login event is posted.
        Robolectric.buildActivity(LoginActivity.class).setup();
        EventBus.getDefault().post(new EventMsg(111, "13800000001", "abc123"));
        // Login is complete once the app holds user info.
        await(() -> App.instance.getUserInfo() != null);
        // Drops login toasts so tests read only their own.
        ShadowToast.reset();
        // Each call pops one started intent, so the loop empties the queue and later
        // started-activity checks see only what the test causes.
        while (shadowOf(App.instance).getNextStartedActivity() != null) {
            // LoginActivity's phone-state permission request
        }
    }

    @After
    public void stopOwnServer() throws Exception {
        shop.stop();
        useServer(server);
    }

    /** Places an unpaid order for one piece of goods 1 to address 1, as OrderSubmitActivity does: {id, total}. */
    protected static Object[] placeOrder(Context context) {
        ReqAddOrder order = new ReqAddOrder();
        order.setAddressId(1);
        order.setTrackingType(1);
        ReqAddOrder.OrderItemListBean item = new ReqAddOrder.OrderItemListBean();
        item.setGoodsId(1);
        item.setCnt(1);
        item.setPriceAndCntId(101);
        order.setOrderItemList(Collections.singletonList(item));
        // Filled by the callbacks: [0] the order id from onOrderSubmitted, [1] the total from
        // showFreight; null means not yet answered.
        Object[] placed = new Object[2];
        OrderPresenter presenter = new OrderPresenter(context, new OrderSubmitView() {
            @Override
            public void showFreight(ReqAddOrder priced) {
                placed[1] = priced.getTotalAmount();
            }

            @Override
            public void onOrderSubmitted(ReqComplaint added) {
                placed[0] = added.getOrderId();
            }
        });
        // Freight is priced and waited for before the order is created, so both answers arrive in
        // that order.
        presenter.loadFreight(order);
        await(() -> placed[1] != null);
        presenter.createOrder(order);
        await(() -> placed[0] != null);
        return placed;
    }

    /** Clicks a view and lets the main looper idle, as ButterKnife's debounce needs between clicks. */
    protected static void click(View view) {
        // No idle before the tap, unlike the cart steps' click.
        view.performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** The laid-out row of a RecyclerView at the adapter position. */
    protected static View row(RecyclerView list, int position) {
        // Scrolling requests the row; the loop then advances the main looper 20 ms at a time until
        // a holder exists for the position.
        list.scrollToPosition(position);
        await(() -> {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static boolean shown(View parent, int id) {
        // INVISIBLE and GONE both count as not shown.
        return parent.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
