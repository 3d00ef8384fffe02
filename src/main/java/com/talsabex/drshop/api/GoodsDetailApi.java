/*
 * Loads one product's detail, sending the session token only when a user is present.
 */
package com.talsabex.drshop.api;

import com.talsabex.drshop.App;
import com.talsabex.drshop.bean.GoodsDetail;
import com.talsabex.drshop.bean.UserInfo;
import com.talsabex.drshop.net.ApiService;
import com.talsabex.drshop.net.NetTransformers;
import com.talsabex.drshop.net.ResponseSubscriber;
import com.talsabex.drshop.net.RetrofitClient;
import com.talsabex.drshop.reqParams.ReqGoods;

public class GoodsDetailApi {
    public void fetchGoodsDetail(long goodsId, ResponseSubscriber<GoodsDetail> subscriber){
        ApiService.GoodsService goodsApi = RetrofitClient.getClient()
                .create(ApiService.GoodsService.class);
        ReqGoods reqGoods = new ReqGoods();
        reqGoods.setGoodsId(goodsId);
        // Unlike the token-only calls elsewhere, this one allows a null user info: the request
        // then carries just the goods id, so the detail can still be requested with no user.
        UserInfo userInfo = App.instance.getUserInfo();
        if (userInfo != null){
            reqGoods.setToken(userInfo.getToken());
        }
        goodsApi.findGoodsDetail(reqGoods)
                .compose(NetTransformers.netTransformer())
                .subscribe(subscriber);
    }

}
