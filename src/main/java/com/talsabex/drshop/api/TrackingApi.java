/*
 * Fetches shipment tracking for one order. The order id is wrapped in a ReqComplaint and sent
 * through a service created from RetrofitClient.getCipherClient() on each call, and the result is
 * a single Tracking object.
 */
package com.talsabex.drshop.api;

import com.talsabex.drshop.bean.Tracking;
import com.talsabex.drshop.net.ApiService;
import com.talsabex.drshop.net.NetTransformers;
import com.talsabex.drshop.net.ResponseSubscriber;
import com.talsabex.drshop.net.RetrofitClient;
import com.talsabex.drshop.reqParams.ReqComplaint;

public class TrackingApi {
    public void fetchTracking(String orderId, ResponseSubscriber<Tracking> responseSubscriber){
        ApiService.OrderService trackingService = RetrofitClient.getCipherClient().create(ApiService.OrderService.class);
        ReqComplaint reqComplaint = new ReqComplaint();
        reqComplaint.setOrderId(orderId);
        trackingService.getTracking(reqComplaint)
            .compose(NetTransformers.netTransformer())
            .subscribe(responseSubscriber);
    }

}
