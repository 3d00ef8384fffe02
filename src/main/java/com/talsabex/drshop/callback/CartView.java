/*
 * Receives the shopping cart's items for display.
 */
package com.talsabex.drshop.callback;

import com.talsabex.drshop.bean.ShopCart;

import java.util.List;

public interface CartView {
    void showCart(List<ShopCart> cartList);
}
