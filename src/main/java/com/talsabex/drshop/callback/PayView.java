package com.talsabex.drshop.callback;

import com.talsabex.drshop.bean.WxOrder;

/**
 * Receives a WxOrder to pay with and the payment result text.
 */
public interface PayView {
    void showWxOrder(WxOrder wxOrder);
    void showPayResult(String result);
}
