package com.talsabex.drshop.api;

import com.talsabex.drshop.App;
import com.talsabex.drshop.bean.Order;
import com.talsabex.drshop.net.ApiService;
import com.talsabex.drshop.net.NetTransformers;
import com.talsabex.drshop.net.ResponseSubscriber;
import com.talsabex.drshop.net.RetrofitClient;
import com.talsabex.drshop.net.cipherHelper.ReqDataWithToken;
import com.talsabex.drshop.reqParams.ReqAddOrder;
import com.talsabex.drshop.reqParams.ReqComplaint;

import java.util.List;

public class OrderApi {
    /**
     * Cipher-client service shared by submit, cancel, confirm and prepay; fetchOrders builds its
     * own plain-client service.
     */
    private ApiService.OrderService orderService = RetrofitClient.getCipherClient().M(ApiService.OrderService.class);

    /**
     * submitOrder and cancelOrder both call b, and confirmOrder and prepayOrder both call c. The
     * argument type picks which service method runs, so changing a request type changes the
     * endpoint.
     */
    public void submitOrder(ReqAddOrder addOrder, ResponseSubscriber<ReqComplaint> subscriber){
        orderService.b(addOrder)
            .a(NetTransformers.netTransformer())
            .a(subscriber);
    }
    public void cancelOrder(String orderId, ResponseSubscriber subscriber){
        ReqComplaint complaintRequest = new ReqComplaint();
        complaintRequest.setOrderId(orderId);
        orderService.b(complaintRequest)
            .a(NetTransformers.netTransformer())
            .a(subscriber);
    }
    public void confirmOrder(String orderId, ResponseSubscriber subscriber){
        ReqComplaint complaintRequest = new ReqComplaint();
        complaintRequest.setOrderId(orderId);
        orderService.c(complaintRequest)
            .a(NetTransformers.netTransformer())
            .a(subscriber);
    }
    /**
     * Needs a logged-in user; the token read is unchecked.
     */
    public void fetchOrders(ResponseSubscriber<List<Order>> subscriber){
        ApiService.OrderService orderApi = RetrofitClient.getClient().M(ApiService.OrderService.class);
        ReqDataWithToken dataWithToken = new ReqDataWithToken();
        String token = App.instance.getUserInfo().getToken();
        dataWithToken.setToken(token);
        orderApi.g(dataWithToken)
            .a(NetTransformers.netTransformer())
            .a(subscriber);
    }
    public void prepayOrder(ReqAddOrder addOrder, ResponseSubscriber<ReqAddOrder> subscriber){
        orderService.c(addOrder)
                .a(NetTransformers.netTransformer())
                .a(subscriber);
    }
}
