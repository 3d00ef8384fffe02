/*
 * Shows the user's orders in one RecyclerView, with four tabs choosing which list the adapter
 * displays: all orders, or only those with status 1, 3 or 4. The presenter loads orders and calls
 * showOrders, which refills the shared lists in place. Row buttons start the payment, logistics or
 * complaint screens, or, after a confirm dialog, ask the presenter to cancel an order or confirm
 * receipt. Presenter callbacks and EventBus messages with code 115 or 116 reload the lists and
 * select a tab.
 */
package com.talsabex.drshop.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.talsabex.drshop.R;
import com.talsabex.drshop.adapter.OrderAdapter;
import com.talsabex.drshop.base.BaseActivity;
import com.talsabex.drshop.bean.EventMsg;
import com.talsabex.drshop.bean.Order;
import com.talsabex.drshop.callback.OrderListView;
import com.talsabex.drshop.presenter.OrderPresenter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 订单页
 */
public class OrderActivity extends BaseActivity implements OrderListView {
    @BindView(R.id.tb_category)
    TabLayout tbCategory;
    @BindView(R.id.rv_orders)
    RecyclerView rvOrders;
    /**
     * The four lists are created once and afterwards only cleared and refilled, because the
     * adapter is handed these same list objects.
     */
    private List<Order> orders;  //全部订单
    private List<Order> unpaidOrders;   //待付款订单
    private List<Order> deliveredOrders;  //待收货
    private List<Order> completedOrders;   //已完成
    private OrderAdapter orderAdapter;
    private OrderPresenter presenter;

    /**
     * Allocating the lists here means they exist before initRecyclerView gives orders to the
     * adapter.
     */
    public OrderActivity() {
        orders = new ArrayList<>();
        unpaidOrders = new ArrayList<>();
        deliveredOrders = new ArrayList<>();
        completedOrders = new ArrayList<>();
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.aty_order;
    }

    @Override
    public void initData() {
        initRecyclerView();
        setupTabListener();

        // The listener is attached first so that selecting the requested tab swaps the adapter's
        // list. The "position" extra defaults to 0; the first tab is then normally already
        // selected, so TabLayout reports a reselect, which does nothing here and leaves the
        // adapter on orders. A position with no tab makes getTabAt return null.
        int position = getIntent().getIntExtra("position", 0);
        tbCategory.getTabAt(position).select();
    }

    private void setupTabListener() {
        tbCategory.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab indexes map to lists by position, so the tab order in the layout must match
                // these cases; any other index leaves the adapter unchanged.
                switch (tab.getPosition()) {
                    case 0: //全部
                        orderAdapter.setNewData(orders);
                        break;
                    case 1: //待付款
                        orderAdapter.setNewData(unpaidOrders);
                        break;
                    case 2: //待收货
                        orderAdapter.setNewData(deliveredOrders);
                        break;
                    case 3: //已完成
                        orderAdapter.setNewData(completedOrders);
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void initRecyclerView() {
        rvOrders.setLayoutManager(new LinearLayoutManager(this));
        rvOrders.setHasFixedSize(true);
        // The adapter starts on orders, the all-orders list, and shows the empty view whenever its
        // current list has no rows.
        orderAdapter = new OrderAdapter(R.layout.item_orders, orders);
        orderAdapter.setEmptyView(getLayoutInflater().inflate(R.layout.v_empty_order, rvOrders, false));
        rvOrders.setAdapter(orderAdapter);
        // One Intent is shared by every row click; each branch sets its target class and the
        // extras it needs before starting the activity.
        Intent intent = new Intent();
        orderAdapter.setOnItemChildClickListener(((adapter, view, position) -> {
            // position indexes the adapter's current list, so the order is the one in the tab
            // being shown.
            Order order = (Order) adapter.getItem(position);
            String orderId = order.getOrder().getOrderId();
            switch (view.getId()) {
                case R.id.btn_go_pay: //去付款
                    intent.setClass(this, PayActivity.class);
                    intent.putExtra("order_id", orderId);
                    intent.putExtra("order_price", order.getOrder().getTotalAmount());
                    com.blankj.utilcode.util.ActivityUtils.startActivity(intent);
                    break;
                case R.id.btn_delete:  //取消订单
                    new android.support.v7.app.AlertDialog.Builder(this)
                            .setMessage("确认要取消该订单吗")
                            .setPositiveButton("确定", (dialog, which) -> cancelOrder(orderId, position, dialog, which))
                            .setNegativeButton("取消", null)
                            .setCancelable(true)
                            .show();
                    break;
                case R.id.btn_logistics: //查看物流
                    // Needs the order to hold at least one goods entry whose image list has two or
                    // more URLs; the URL at index 1 is the one sent.
                    String goodsImg = order.getGoods().get(0).getMainImgUrl().get(1);
                    intent.setClass(this, LogisticsActivity.class);
                    intent.putExtra("order_id", orderId);
                    intent.putExtra("order_goods_img", goodsImg);
                    com.blankj.utilcode.util.ActivityUtils.startActivity(intent);
                    break;
                case R.id.btn_order_complaint:  //订单投诉
                    intent.setClass(this, ComplaintActivity.class);
                    intent.putExtra("order_id", orderId);
                    com.blankj.utilcode.util.ActivityUtils.startActivity(intent);
                    break;
                case R.id.btn_receipt:  //确认收货
                    new android.support.v7.app.AlertDialog.Builder(this)
                            .setMessage("请确保收到货之后再确认")
                            .setPositiveButton("确定", (dialog, which) -> confirmReceipt(orderId, dialog, which))
                            .setNegativeButton("取消", null)
                            .setCancelable(true)
                            .show();
                    break;
            }
        }));
    }

    private void confirmReceipt(String orderId, DialogInterface dialog, int which) {
        presenter.confirmReceipt(orderId);
    }

    /**
     * The dialog and button index are ignored; the row position travels with the order id.
     */
    private void cancelOrder(String orderId, int position, DialogInterface dialog, int which) {
        presenter.deleteOrder(orderId, position);
    }

    @Override
    public void initView() {
        presenter = new OrderPresenter(this, this);
        presenter.loadOrders();
    }

    @Override
    public void showOrders(List<Order> orders) {
        this.orders.clear();
        unpaidOrders.clear();
        deliveredOrders.clear();
        completedOrders.clear();
        this.orders.addAll(orders);
        orderAdapter.notifyDataSetChanged();
        // Each order goes to at most one tab list by status: 1 to unpaid, 3 to delivered, 4 to
        // completed; any other status, such as 2, appears only under the all tab.
        for (int index = 0; index < orders.size(); index++) {
            switch (orders.get(index).getOrder().getStatus()) {
                case 1:  //等待付款
                    unpaidOrders.add(orders.get(index));
                    break;
                case 3:  //已发货
                    deliveredOrders.add(orders.get(index));
                    break;
                case 4:  //已完成
                    completedOrders.add(orders.get(index));
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshOrder(EventMsg msg) {
        // Both codes reload from the presenter; 115 then shows the tab at index 2 and 116 the
        // first tab. The MAIN thread mode lets these calls touch views whatever thread posted the
        // event.
        if (msg.getCode() == 115) {
            presenter.loadOrders();
            tbCategory.getTabAt(2).select();
        }
        if (msg.getCode() == 116) {
            presenter.loadOrders();
            tbCategory.getTabAt(0).select();
        }
    }

    @Override
    public void onReceiptConfirmed() {
        ToastUtils.showLong("您已经确认收货，期待我们下次邂逅哦");
        // The first tab is selected before the reload, so the adapter is on orders when showOrders
        // refills the lists.
        tbCategory.getTabAt(0).select();
        presenter.loadOrders();
    }

    @Override
    public void onOrderDeleted(int position) {
        // position is the row in the tab shown now; the order leaves every list that holds it.
        Order order = orderAdapter.getItem(position);
        // List.remove(Object) matches by equals, so the order is found in each list whatever its
        // index there.
        orders.remove(order);
        unpaidOrders.remove(order);
        orderAdapter.notifyItemRemoved(position);
    }
}
