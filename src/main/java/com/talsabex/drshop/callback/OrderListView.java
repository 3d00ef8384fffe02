package com.talsabex.drshop.callback;

import com.talsabex.drshop.bean.Order;

import java.util.List;

/**
 * Shows orders, and reports a confirmed receipt or a deleted order's row.
 */
public interface OrderListView {
    void showOrders(List<Order> orders);

    void onReceiptConfirmed();

    void onOrderDeleted(int position);
}
