package com.talsabex.drshop.callback;

import com.talsabex.drshop.bean.WxOrder;

/**
 * Receives a WxOrder to pay with, or the Alipay order string to pay with.
 */
public interface PayView {
    void showWxOrder(WxOrder wxOrder);
    void payWithAlipay(String orderInfo);
}
