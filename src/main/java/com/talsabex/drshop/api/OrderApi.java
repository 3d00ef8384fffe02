/*
 * Places, confirms, deletes and lists orders, and computes freight. Every method except
 * fetchOrders goes through one shared cipher-client service; fetchOrders sends only the session
 * token. Order ids are wrapped in a ReqComplaint bean, the same request type the complaint and
 * tracking calls use.
 */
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
     * Cipher-client service shared by submit, confirm receipt, delete and freight; fetchOrders builds its
     * own plain-client service.
     */
    private ApiService.OrderService orderService = RetrofitClient.getCipherClient().create(ApiService.OrderService.class);

    /**
     * The caller builds the whole ReqAddOrder. The reply is typed as ReqComplaint, the bean the
     * other calls here use to carry an order id.
     */
    public void submitOrder(ReqAddOrder addOrder, ResponseSubscriber<ReqComplaint> subscriber){
        orderService.addOrder(addOrder)
            .compose(NetTransformers.netTransformer())
            .subscribe(subscriber);
    }
    /**
     * Only the order id is set on the request; confirmReceipt and deleteOrder differ only in the
     * endpoint they call.
     */
    public void confirmReceipt(String orderId, ResponseSubscriber subscriber){
        ReqComplaint complaintRequest = new ReqComplaint();
        complaintRequest.setOrderId(orderId);
        orderService.confirmReceipt(complaintRequest)
            .compose(NetTransformers.netTransformer())
            .subscribe(subscriber);
    }
    public void deleteOrder(String orderId, ResponseSubscriber subscriber){
        ReqComplaint complaintRequest = new ReqComplaint();
        complaintRequest.setOrderId(orderId);
        orderService.deleteOrder(complaintRequest)
            .compose(NetTransformers.netTransformer())
            .subscribe(subscriber);
    }
    public void fetchOrders(ResponseSubscriber<List<Order>> subscriber){
        ApiService.OrderService orderApi = RetrofitClient.getClient().create(ApiService.OrderService.class);
        ReqDataWithToken dataWithToken = new ReqDataWithToken();
        dataWithToken.setToken(App.instance.getUserInfo().getToken());
        orderApi.getOrders(dataWithToken)
            .compose(NetTransformers.netTransformer())
            .subscribe(subscriber);
    }
    /**
     * Takes the same ReqAddOrder shape as submitOrder and returns a bean of that same type.
     */
    public void fetchFreight(ReqAddOrder addOrder, ResponseSubscriber<ReqAddOrder> subscriber){
        orderService.getFreight(addOrder)
                .compose(NetTransformers.netTransformer())
                .subscribe(subscriber);
    }
}
