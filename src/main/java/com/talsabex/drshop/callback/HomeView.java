package com.talsabex.drshop.callback;

import com.talsabex.drshop.bean.Goods;
import com.talsabex.drshop.bean.HomeContent;
import com.talsabex.drshop.bean.SearchPage;

import java.util.List;

/**
 * Home screen callbacks; index and sortType travel back with each result.
 */
public interface HomeView {
    void showHomeContent(HomeContent homeContent, int index);

    void showGoodsList(List<Goods> goodsList, int sortType);

    void showSearchResult(SearchPage searchPage);
}
