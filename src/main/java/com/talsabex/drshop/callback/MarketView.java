/*
 * Receives a list of markets for display.
 */
package com.talsabex.drshop.callback;

import com.talsabex.drshop.bean.Market;

import java.util.List;

public interface MarketView {
    void showMarkets(List<Market> markets);
}
