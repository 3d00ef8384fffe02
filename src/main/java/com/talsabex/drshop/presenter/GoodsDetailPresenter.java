/*
 * Fetches one product's detail by its numeric id and passes the returned GoodsDetail straight to
 * the view, with no null check. The request uses the subscriber built with the context and true.
 */
package com.talsabex.drshop.presenter;

import android.content.Context;

import com.talsabex.drshop.api.GoodsDetailApi;
import com.talsabex.drshop.base.ContextHolder;
import com.talsabex.drshop.bean.GoodsDetail;
import com.talsabex.drshop.callback.GoodsDetailView;
import com.talsabex.drshop.net.ResponseSubscriber;

/**
 * 商品详情
 */

public class GoodsDetailPresenter extends ContextHolder {

  private GoodsDetailView goodsDetailView;
  private GoodsDetailApi goodsDetailModel;

  public GoodsDetailPresenter(Context context, GoodsDetailView v) {
    super(context);
    this.goodsDetailView = v;
    goodsDetailModel = new GoodsDetailApi();
  }

  /**
   * goodsId is sent as given and not validated here, so a zero or negative id still goes to the
   * server.
   */
  public void loadGoodsDetail(long goodsId) {
    goodsDetailModel.fetchGoodsDetail(goodsId, new ResponseSubscriber(mContext, true) {

      @Override
      protected void onSuccess(Object response) {
        applyDetail((GoodsDetail) response);
      }

      protected void applyDetail(GoodsDetail goodsDetail) {
        goodsDetailView.showGoodsDetail(goodsDetail);
      }
    });
  }

}
