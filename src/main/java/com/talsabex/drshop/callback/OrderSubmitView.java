package com.talsabex.drshop.callback;

import com.talsabex.drshop.reqParams.ReqAddOrder;
import com.talsabex.drshop.reqParams.ReqComplaint;

/**
 * Implemented by screens that get an order's freight and submit it.
 */
public interface OrderSubmitView {
    void showFreight(ReqAddOrder pricedOrder);

    void onOrderSubmitted(ReqComplaint result);
}
