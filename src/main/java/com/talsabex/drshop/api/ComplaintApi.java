package com.talsabex.drshop.api;

import com.talsabex.drshop.App;
import com.talsabex.drshop.bean.Image;
import com.talsabex.drshop.bean.Reason;
import com.talsabex.drshop.net.ApiService;
import com.talsabex.drshop.net.NetTransformers;
import com.talsabex.drshop.net.ResponseSubscriber;
import com.talsabex.drshop.net.RetrofitClient;
import com.talsabex.drshop.net.cipherHelper.ReqDataWithToken;
import com.talsabex.drshop.reqParams.ReqComplaint;
import com.talsabex.drshop.reqParams.ReqUploadPic;

import java.util.List;
import java.util.Map;

import okhttp3.w;

public class ComplaintApi {
    /**
     * The params map and the file parts go out together as one request on the plain client.
     */
    public void uploadImages(Map<String, List<ReqUploadPic>> params, List<w.b_2> file, ResponseSubscriber<Image> subscriber) {
        ApiService.ImageApi imageUploadApi = RetrofitClient.getClient().M(ApiService.ImageApi.class);
        imageUploadApi.a(params, file)
            .a(NetTransformers.netTransformer())
            .a(subscriber);

    }
    /**
     * Goes through OrderService on the cipher client; the request is sent exactly as the caller
     * built it.
     */
    public void submitComplaint(ReqComplaint reqComplaint, ResponseSubscriber subscriber){
        ApiService.OrderService complaintApi = RetrofitClient.getCipherClient()
                .M(ApiService.OrderService.class);
        complaintApi.d(reqComplaint)
            .a(NetTransformers.netTransformer())
            .a(subscriber);
    }
    /**
     * Plain client, token only. The token read has no null check, so a logged-out user throws
     * before the request.
     */
    public void fetchReasons(ResponseSubscriber<List<Reason>> responseSubscriber){
        ApiService.OrderService complaintApi = RetrofitClient.getClient()
                .M(ApiService.OrderService.class);
        ReqDataWithToken dataWithToken = new ReqDataWithToken();
        String token = App.instance.getUserInfo().getToken();
        dataWithToken.setToken(token);
        complaintApi.h(dataWithToken)
                .a(NetTransformers.netTransformer())
                .a(responseSubscriber);
    }
}
