/*
 * Wraps OrderApi for both the order submission screen and the order list. Submission and freight
 * report to OrderSubmitView, while confirm, delete and list report to OrderListView. Each method
 * therefore works only with the presenter built by the matching constructor. Every request uses
 * the subscriber built with the context and true.
 */
package com.talsabex.drshop.presenter;

import android.content.Context;

import com.talsabex.drshop.api.OrderApi;
import com.talsabex.drshop.base.ContextHolder;
import com.talsabex.drshop.bean.Order;
import com.talsabex.drshop.callback.OrderListView;
import com.talsabex.drshop.callback.OrderSubmitView;
import com.talsabex.drshop.net.ResponseSubscriber;
import com.talsabex.drshop.reqParams.ReqAddOrder;
import com.talsabex.drshop.reqParams.ReqComplaint;

import java.util.List;

/**
 * 订单
 */

public class OrderPresenter extends ContextHolder {

  /**
   * Only one view is set, depending on the constructor. createOrder and loadFreight need
   * OrderSubmitView; the list methods need OrderListView.
   */
  private OrderSubmitView orderView;
  private OrderListView orderListView;
  private OrderApi orderModel;

  public OrderPresenter(Context context, OrderSubmitView v) {
    super(context);
    this.orderView = v;
    orderModel = new OrderApi();
  }

  public OrderPresenter(Context context, OrderListView v) {
    super(context);
    this.orderListView = v;
    orderModel = new OrderApi();
  }

  public void createOrder(ReqAddOrder order) {
    orderModel.submitOrder(order, new ResponseSubscriber(mContext, true) {

      @Override
      protected void onSuccess(Object response) {
        // The submit response is read as a ReqComplaint and passed to the view as is; a response
        // of any other type fails at this cast.
        applyOrderResult((ReqComplaint) response);
      }

      protected void applyOrderResult(ReqComplaint complaint) {
        orderView.onOrderSubmitted(complaint);
      }
    });
  }

  public void confirmReceipt(String orderId) {
    orderModel.confirmReceipt(orderId, new ResponseSubscriber(mContext, true) {

      @Override
      protected void onSuccess(Object response) {
        orderListView.onReceiptConfirmed();
      }
    });
  }

  public void deleteOrder(String orderId, int position) {
    orderModel.deleteOrder(orderId, new ResponseSubscriber(mContext, true) {
      @Override
      protected void onSuccess(Object data) {
        // position is never sent to the server; it is only handed back to the view on success, so
        // the view knows which entry the delete was for.
        orderListView.onOrderDeleted(position);
      }
    });
  }

  public void loadOrders() {
    orderModel.fetchOrders(new ResponseSubscriber(mContext, true) {
      @Override
      protected void onSuccess(Object data) {
        applyOrders((List<Order>) data);
      }

      protected void applyOrders(List<Order> list) {
        orderListView.showOrders(list);
      }
    });
  }

  public void loadFreight(ReqAddOrder order) {
    orderModel.fetchFreight(order, new ResponseSubscriber(mContext, true) {
      @Override
      protected void onSuccess(Object data) {
        // The freight response comes back as a ReqAddOrder, the same type that was sent, and goes
        // to the submit view.
        applyOrder((ReqAddOrder) data);
      }

      protected void applyOrder(ReqAddOrder data) {
        orderView.showFreight(data);
      }
    });
  }

}
