/*
 * Pushes the locally stored cart to the server and reads the server cart back, taking the session
 * token from App.instance for the requests that carry one.
 */
package com.talsabex.drshop.api;

import com.talsabex.drshop.App;
import com.talsabex.drshop.bean.ShopCart;
import com.talsabex.drshop.greendao.manager.DaoManager;
import com.talsabex.drshop.net.ApiService;
import com.talsabex.drshop.net.NetTransformers;
import com.talsabex.drshop.net.ResponseSubscriber;
import com.talsabex.drshop.net.RetrofitClient;
import com.talsabex.drshop.net.cipherHelper.ReqDataWithToken;
import com.talsabex.drshop.reqParams.ReqAddCart;

import java.util.ArrayList;
import java.util.List;

public class CartApi {
    /**
     * Mirrors the whole local ShopCart table to the server, mapping each row to a ReqAddCart with
     * goods id, count and price-and-count id. With zero rows the server cart is deleted using just
     * the token. With, say, three rows, addCart receives a three-entry list, and that list has no
     * token field.
     */
    public void syncCart(ResponseSubscriber subscriber) {
        List<ShopCart> cart = DaoManager.getInstance(App.instance)
                .getShopCartDao()
                .loadAll();
        List<ReqAddCart> cartList = new ArrayList<>();
        for (ShopCart shopCart : cart) {
            ReqAddCart reqAddCart = new ReqAddCart();
            reqAddCart.setGoodsId(shopCart.getGoodsId());
            reqAddCart.setCnt(shopCart.getCartCnt());
            reqAddCart.setPriceAndCntId(shopCart.getPriceAndCntId());
            cartList.add(reqAddCart);
        }
        ApiService.CartService cartService = RetrofitClient.getCipherClient()
                .create(ApiService.CartService.class);
        if (cartList.size() < 1){
            ReqDataWithToken dataWithToken = new ReqDataWithToken();
            dataWithToken.setToken(App.instance.getUserInfo().getToken());
            cartService.deleteCart(dataWithToken)
                .compose(NetTransformers.netTransformer())
                .subscribe(subscriber);
        }else{
            cartService.addCart(cartList)
                    .compose(NetTransformers.netTransformer())
                    .subscribe(subscriber);
        }
    }
    /**
     * Requires a non-null user info for the token. The server cart comes back as ShopCart beans,
     * the same type the local table stores.
     */
    public void fetchCart(ResponseSubscriber<List<ShopCart>> subscriber){
        ApiService.CartService cartService = RetrofitClient.getClient()
                .create(ApiService.CartService.class);
        ReqDataWithToken dataWithToken = new ReqDataWithToken();
        dataWithToken.setToken(App.instance.getUserInfo().getToken());
        cartService.getCart(dataWithToken)
            .compose(NetTransformers.netTransformer())
            .subscribe(subscriber);
    }

}
