/*
 * Supports filing a complaint: uploading images as multipart parts, listing complaint reasons and
 * submitting a complaint bean the caller has built. Each call builds its own service, composes the
 * stream with NetTransformers.netTransformer() and hands the result to the caller's subscriber.
 * The upload and reason calls use RetrofitClient.getClient(); the submission uses
 * getCipherClient().
 */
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

import okhttp3.MultipartBody;

public class ComplaintApi {
    /**
     * params and file go unchanged into the multipart call, and the result is a single Image.
     */
    public void uploadImages(Map<String, List<ReqUploadPic>> params, List<MultipartBody.Part> file, ResponseSubscriber<Image> subscriber) {
        ApiService.ImageApi imageUploadApi = RetrofitClient.getClient().create(ApiService.ImageApi.class);
        imageUploadApi.uploadImage(params, file)
            .compose(NetTransformers.netTransformer())
            .subscribe(subscriber);

    }
    public void submitComplaint(ReqComplaint reqComplaint, ResponseSubscriber subscriber){
        ApiService.OrderService complaintApi = RetrofitClient.getCipherClient()
                .create(ApiService.OrderService.class);
        complaintApi.complaints(reqComplaint)
            .compose(NetTransformers.netTransformer())
            .subscribe(subscriber);
    }
    /**
     * The request carries only the token, so App.instance.getUserInfo() must be non-null.
     */
    public void fetchReasons(ResponseSubscriber<List<Reason>> responseSubscriber){
        ApiService.OrderService complaintApi = RetrofitClient.getClient()
                .create(ApiService.OrderService.class);
        ReqDataWithToken dataWithToken = new ReqDataWithToken();
        dataWithToken.setToken(App.instance.getUserInfo().getToken());
        complaintApi.getComplaintsReasonList(dataWithToken)
                .compose(NetTransformers.netTransformer())
                .subscribe(responseSubscriber);
    }
}
