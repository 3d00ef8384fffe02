/*
 * Fetches payment data for an order id from WxPayApi: either an Alipay order string or a WeChat
 * order object. Each result goes straight to its view method, and nothing is checked or stored
 * here. Both calls use the no-argument subscriber.
 */
package com.talsabex.drshop.presenter;

import android.content.Context;

import com.talsabex.drshop.api.WxPayApi;
import com.talsabex.drshop.base.ContextHolder;
import com.talsabex.drshop.bean.WxOrder;
import com.talsabex.drshop.callback.PayView;
import com.talsabex.drshop.net.ResponseSubscriber;

/**
 * 支付
 */

public class PayPresenter extends ContextHolder {

  private PayView payView;
  private WxPayApi payModel;

  public PayPresenter(Context context, PayView v) {
    super(context);
    this.payView = v;
    payModel = new WxPayApi();
  }

  public void loadAlipayOrderInfo(String orderId) {
    payModel.fetchAlipayOrderInfo(orderId, new ResponseSubscriber() {
      @Override
      protected void onSuccess(Object data) {
        // The Alipay result is cast to String, so any other response type fails here before
        // reaching the view.
        applyAlipayOrderInfo((String) data);
      }

      protected void applyAlipayOrderInfo(String orderInfo) {
        payView.payWithAlipay(orderInfo);
      }
    });
  }

  public void loadWxOrder(String orderId) {
    payModel.fetchWxOrder(orderId, new ResponseSubscriber() {
      @Override
      protected void onSuccess(Object data) {
        applyWxOrder((WxOrder) data);
      }

      protected void applyWxOrder(WxOrder order) {
        payView.showWxOrder(order);
      }
    });
  }

}
