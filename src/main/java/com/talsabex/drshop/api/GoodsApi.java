/*
 * Issues the goods queries behind search, the home screen and the search page, through one service
 * built from RetrofitClient.getClient() per GoodsApi instance.
 */
package com.talsabex.drshop.api;

import android.text.TextUtils;

import com.talsabex.drshop.App;
import com.talsabex.drshop.bean.Goods;
import com.talsabex.drshop.bean.HomeContent;
import com.talsabex.drshop.bean.SearchPage;
import com.talsabex.drshop.net.ApiService;
import com.talsabex.drshop.net.NetTransformers;
import com.talsabex.drshop.net.ResponseSubscriber;
import com.talsabex.drshop.net.RetrofitClient;
import com.talsabex.drshop.reqParams.ReqGoods;

import java.util.List;

public class GoodsApi {
    private ApiService.GoodsService goodsService = RetrofitClient.getClient().create(ApiService.GoodsService.class);
    public void searchGoods(int page, String category, String searchKey, ResponseSubscriber<List<Goods>> subscriber){
        ReqGoods reqGoods = new ReqGoods();
        reqGoods.setCurrentPage(page);
        reqGoods.setCategory(category);
        reqGoods.setKey(searchKey);
        // The token is attached only when a user is logged in and the search key is non-empty. For
        // example, a logged-in browse by category with an empty key goes without a token, and so
        // does any search made while logged out. Checking isLoggedIn first means getUserInfo() is
        // not read when no one is logged in.
        if (App.isLoggedIn()){
            if (!TextUtils.isEmpty(searchKey)){
                reqGoods.setToken(App.instance.getUserInfo().getToken());
            }
        }

        goodsService.findGoods(reqGoods)
                .compose(NetTransformers.netTransformer())
                .subscribe(subscriber);
    }
    public void fetchHomeContent(ResponseSubscriber<HomeContent> subscriber){
        // The home content is requested with an empty ReqGoods, so no paging, category, key or
        // token is sent.
        goodsService.getAllPart(new ReqGoods())
        .compose(NetTransformers.netTransformer())
        .subscribe(subscriber);
    }
    public void fetchSearchPage(ResponseSubscriber<SearchPage> subscriber){
        goodsService.getSearchAds()
                .compose(NetTransformers.netTransformer())
                .subscribe(subscriber);
    }
}
