/*
 * Requests the market list from getAmazonPart through the cipher client, keyed only by a hits
 * count.
 */
package com.talsabex.drshop.api;

import com.talsabex.drshop.bean.Market;
import com.talsabex.drshop.net.ApiService;
import com.talsabex.drshop.net.NetTransformers;
import com.talsabex.drshop.net.ResponseSubscriber;
import com.talsabex.drshop.net.RetrofitClient;
import com.talsabex.drshop.reqParams.ReqMarket;

import java.util.List;

public class MarketApi {
    /**
     * A new service is created on every call, and the result arrives as a List<Market> on the
     * caller's subscriber.
     */
    public void fetchMarkets(int hitsCnt, ResponseSubscriber<List<Market>> subscriber){
        ApiService.MarketService marketService = RetrofitClient.getCipherClient().create(ApiService.MarketService.class);
        ReqMarket reqMarket = new ReqMarket();
        // hitsCnt fills the hits-count field, the only field set on the request.
        reqMarket.setHitsCnt(hitsCnt);
        marketService.getAmazonPart(reqMarket)
            .compose(NetTransformers.netTransformer())
            .subscribe(subscriber);
    }
}
