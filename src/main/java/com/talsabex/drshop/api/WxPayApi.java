/*
 * Obtains payment order data for an order id from two endpoints, getAlipayOrderInfo and
 * getWeixinOrderInfo. Each method builds its own service from RetrofitClient.getCipherClient(),
 * wraps the id in a ReqComplaint and passes the result to the caller's subscriber.
 */
package com.talsabex.drshop.api;

import com.talsabex.drshop.bean.WxOrder;
import com.talsabex.drshop.net.ApiService;
import com.talsabex.drshop.net.NetTransformers;
import com.talsabex.drshop.net.ResponseSubscriber;
import com.talsabex.drshop.net.RetrofitClient;
import com.talsabex.drshop.reqParams.ReqComplaint;

public class WxPayApi {
    /**
     * The reply here is a plain String, while fetchWxOrder receives a structured WxOrder.
     */
    public void fetchAlipayOrderInfo(String orderId, ResponseSubscriber<String> subscriber){
        ApiService.PayApi payApi = RetrofitClient.getCipherClient().create(ApiService.PayApi.class);
        ReqComplaint complaintRequest = new ReqComplaint();
        complaintRequest.setOrderId(orderId);
        payApi.getAlipayOrderInfo(complaintRequest)
            .compose(NetTransformers.netTransformer())
            .subscribe(subscriber);
    }
    public void fetchWxOrder(String orderId, ResponseSubscriber<WxOrder> subscriber){
        ApiService.PayApi payApi = RetrofitClient.getCipherClient().create(ApiService.PayApi.class);
        ReqComplaint complaintRequest = new ReqComplaint();
        complaintRequest.setOrderId(orderId);
        payApi.getWeixinOrderInfo(complaintRequest)
            .compose(NetTransformers.netTransformer())
            .subscribe(subscriber);
    }
}
