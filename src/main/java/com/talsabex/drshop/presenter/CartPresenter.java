/*
 * Wraps CartApi for the cart screen. refreshCart syncs the cart with the server only for a
 * logged-in user and ignores the result. loadCartList fetches the cart lines and hands them to the
 * view as a list.
 */
package com.talsabex.drshop.presenter;

import android.content.Context;

import com.talsabex.drshop.App;
import com.talsabex.drshop.api.CartApi;
import com.talsabex.drshop.base.ContextHolder;
import com.talsabex.drshop.bean.ShopCart;
import com.talsabex.drshop.callback.CartView;
import com.talsabex.drshop.net.ResponseSubscriber;

import java.util.List;

/**
 * 购物车
 */

public class CartPresenter extends ContextHolder {

  private CartView cartView;
  private CartApi cartModel;

  public CartPresenter(Context context, CartView v) {
    super(context);
    this.cartView = v;
    cartModel = new CartApi();
  }

  public void refreshCart() {
    // Without a login the method returns before any request is made, and the view gets no call
    // either way.
    if (!App.isLoggedIn()) {
      return;
    }
    cartModel.syncCart(new ResponseSubscriber(mContext, true) {

      @Override
      protected void onSuccess(Object response) {
      }
    });
  }

  public void loadCartList() {
    cartModel.fetchCart(new ResponseSubscriber(mContext, true) {

      @Override
      protected void onSuccess(Object response) {
        applyCart((List<ShopCart>) response);
      }

      protected void applyCart(List<ShopCart> list) {
        cartView.showCart(list);
      }
    });
  }
}
