/*
 * Feeds the home screen from one GoodsApi with three loads: a paged goods search, the home content
 * block and the search page. The search and home-content calls override onNext so they handle the
 * whole BaseResponse, which gives the view the total count as well. Their onSuccess helpers do
 * nothing. The search-page call keeps the default path and passes on only the data.
 */
package com.talsabex.drshop.presenter;

import android.content.Context;

import com.talsabex.drshop.api.GoodsApi;
import com.talsabex.drshop.base.ContextHolder;
import com.talsabex.drshop.bean.Goods;
import com.talsabex.drshop.bean.HomeContent;
import com.talsabex.drshop.bean.SearchPage;
import com.talsabex.drshop.callback.HomeView;
import com.talsabex.drshop.net.BaseResponse;
import com.talsabex.drshop.net.ResponseSubscriber;

import java.util.List;

/**
 * 首页
 */

public class HomePresenter extends ContextHolder {

  private HomeView homeView;
  private GoodsApi homeModel;

  public HomePresenter(Context context, HomeView v) {
    super(context);
    this.homeView = v;
    homeModel = new GoodsApi();
  }

  public void loadGoods(int page, String categoryId, String keyword) {
    homeModel.searchGoods(page, categoryId, keyword, new ResponseSubscriber() {
      @Override
      protected void onSuccess(Object data) {
        applyGoods((List<Goods>) data);
      }

      // onNext is overridden so the whole BaseResponse is handled, not just its data. That
      // keeps the total count the list view needs.
      @Override
      public void onNext(Object data) {
        handleResponse((BaseResponse) data);
      }

      @Override
      public void handleResponse(BaseResponse response) {
        // The base handling runs before the view is updated. The data is cast to List<Goods> here
        // rather than in onSuccess.
        super.handleResponse(response);
        homeView.showGoodsList((List<Goods>) response.getData(),response.getTotalCnt());
      }

      // Left empty because the list reaches the view from handleResponse, which also has the total
      // count.
      protected void applyGoods(List<Goods> list) {
      }
    });
  }

  public void loadHomeContent() {
    homeModel.fetchHomeContent(new ResponseSubscriber(mContext, true) {
      @Override
      protected void onSuccess(Object data) {
        applyHomeContent((HomeContent) data);
      }

      @Override
      public void onNext(Object data) {
        handleResponse((BaseResponse) data);
      }

      @Override
      public void handleResponse(BaseResponse response) {
        // Same pattern as the search: the content and total count go to the view here, and
        // applyHomeContent does nothing.
        super.handleResponse(response);
        homeView.showHomeContent((HomeContent) response.getData(),response.getTotalCnt());
      }

      protected void applyHomeContent(HomeContent data) {
      }
    });
  }

  public void loadSearchPage() {
    homeModel.fetchSearchPage(new ResponseSubscriber() {
      @Override
      protected void onSuccess(Object data) {
        applySearchPage((SearchPage) data);
      }

      protected void applySearchPage(SearchPage page) {
        homeView.showSearchPage(page);
      }
    });
  }

}
