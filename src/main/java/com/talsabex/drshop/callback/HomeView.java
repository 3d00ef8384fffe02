package com.talsabex.drshop.callback;

import com.talsabex.drshop.bean.Goods;
import com.talsabex.drshop.bean.HomeContent;
import com.talsabex.drshop.bean.SearchPage;

import java.util.List;

/**
 * Home screen callbacks; the response's total count travels back with each list.
 */
public interface HomeView {
    void showHomeContent(HomeContent homeContent, int totalCnt);

    void showGoodsList(List<Goods> goodsList, int totalCnt);

    void showSearchPage(SearchPage searchPage);
}
