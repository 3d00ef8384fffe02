/*
 * Drives the complaint flow through one ComplaintApi: load the reasons, upload pictures, then
 * submit the complaint. Each step reports to the same ReasonView, and each uses the subscriber
 * built with the context and true. A null result from the reason or upload call is dropped, so the
 * view is not called for it.
 */
package com.talsabex.drshop.presenter;

import android.content.Context;

import com.talsabex.drshop.api.ComplaintApi;
import com.talsabex.drshop.base.ContextHolder;
import com.talsabex.drshop.bean.Image;
import com.talsabex.drshop.bean.Reason;
import com.talsabex.drshop.callback.ReasonView;
import com.talsabex.drshop.net.ResponseSubscriber;
import com.talsabex.drshop.reqParams.ReqComplaint;
import com.talsabex.drshop.reqParams.ReqUploadPic;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

/**
 * 投诉
 */

public class ComplaintPresenter extends ContextHolder {

  private ReasonView complaintView;
  private ComplaintApi complaintModel;

  public ComplaintPresenter(Context context, ReasonView v) {
    super(context);
    this.complaintView = v;
    complaintModel = new ComplaintApi();
  }

  public void loadReasons() {
    complaintModel.fetchReasons(new ResponseSubscriber(mContext, true) {

      @Override
      protected void onSuccess(Object response) {
        applyReasons((List<Reason>) response);
      }

      protected void applyReasons(List<Reason> reasons) {
        // A null list leaves the view with whatever reasons it already shows.
        if (null != reasons) {
          complaintView.showReasons(reasons);
        }
      }
    });
  }

  /**
   * params and parts are passed to the upload as given. Only the resulting image URL reaches the
   * view.
   */
  public void uploadPics(Map<String, List<ReqUploadPic>> params, List<MultipartBody.Part> parts) {
    complaintModel.uploadImages(params, parts, new ResponseSubscriber(mContext, true) {

      @Override
      protected void onSuccess(Object response) {
        onImageUploaded((Image) response);
      }

      protected void onImageUploaded(Image image) {
        // A null image gives the view no callback, so a caller waiting for the URL hears nothing.
        if (image != null) {
          complaintView.onPicturesUploaded(image.getImageUrl());
        }
      }
    });
  }

  public void submitComplaint(ReqComplaint reqComplaint) {
    complaintModel.submitComplaint(reqComplaint, new ResponseSubscriber(mContext, true) {
      @Override
      protected void onSuccess(Object data) {
        // The response body is ignored; only success is reported.
        complaintView.onComplaintSubmitted();
      }
    });
  }
}
