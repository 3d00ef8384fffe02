package com.talsabex.drshop.callback;

import com.talsabex.drshop.reqParams.ReqAddOrder;
import com.talsabex.drshop.reqParams.ReqComplaint;

/**
 * Implemented by screens that submit an order or a complaint request.
 */
public interface OrderSubmitView {
    void submitOrder(ReqAddOrder ret);

    void submitComplaint(ReqComplaint ret);
}
