/*
 * Fetches tracking for an order id and passes the Tracking result to the view unchanged, with its
 * address, events and carrier info together. A new TrackingApi is built on each call, and only the
 * view is kept between calls.
 */
package com.talsabex.drshop.presenter;

import android.content.Context;

import com.talsabex.drshop.api.TrackingApi;
import com.talsabex.drshop.base.ContextHolder;
import com.talsabex.drshop.bean.Tracking;
import com.talsabex.drshop.callback.TrackingView;
import com.talsabex.drshop.net.ResponseSubscriber;

/**
 * 物流信息
 */

public class TrackingPresenter extends ContextHolder {

  private TrackingView trackingView;

  public TrackingPresenter(Context context, TrackingView v) {
    super(context);
    this.trackingView = v;
  }

  public void loadTracking(String orderId) {
    TrackingApi trackingModel = new TrackingApi();
    trackingModel.fetchTracking(orderId, new ResponseSubscriber() {

      @Override
      protected void onSuccess(Object response) {
        applyTracking((Tracking) response);
      }

      protected void applyTracking(Tracking data) {
        trackingView.showTracking(data);
      }
    });
  }
}
