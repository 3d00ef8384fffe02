/*
 * Fetches a list of markets and hands it unchanged to the view. The view is the only state kept
 * between calls, and the request uses the no-argument subscriber.
 */
package com.talsabex.drshop.presenter;

import android.content.Context;

import com.talsabex.drshop.api.MarketApi;
import com.talsabex.drshop.base.ContextHolder;
import com.talsabex.drshop.bean.Market;
import com.talsabex.drshop.callback.MarketView;
import com.talsabex.drshop.net.ResponseSubscriber;

import java.util.List;

/**
 * 基地列表
 */

public class MarketPresenter extends ContextHolder {

  private MarketView marketView;

  public MarketPresenter(Context context, MarketView v) {
    super(context);
    this.marketView = v;
  }

  /**
   * A new MarketApi is made on each call. hitsCnt selects which markets are fetched.
   */
  public void loadMarkets(int hitsCnt) {
    MarketApi marketModel = new MarketApi();
    marketModel.fetchMarkets(hitsCnt, new ResponseSubscriber() {

      @Override
      protected void onSuccess(Object response) {
        applyMarkets((List<Market>) response);
      }

      protected void applyMarkets(List<Market> data) {
        // A null list is passed through as is, so the view must accept null.
        marketView.showMarkets(data);
      }
    });
  }

}
