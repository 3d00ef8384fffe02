package com.talsabex.drshop.callback;

import com.talsabex.drshop.bean.Order;

import java.util.List;

/**
 * Shows orders, reports an empty list, and passes on the receive count.
 */
public interface OrderListView {
    void showOrders(List<Order> orders);

    void onOrdersEmpty();

    void onOrderCountChanged(int receiveCount);
}
