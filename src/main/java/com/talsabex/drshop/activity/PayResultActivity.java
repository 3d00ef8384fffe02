/*
 * Shows a two-column grid of recommended goods, filled from the middle part of the home content
 * that a HomePresenter loads. initView starts the load, and initData builds the adapter; both use
 * the same goodsList. The load callback appends to that list and refreshes goodsAdapter, so the
 * adapter must exist when the result arrives. Tapping a goods item opens GoodsDetailActivity with
 * a shared-element transition, and two buttons lead back to MainActivity or on to the order list.
 */
package com.talsabex.drshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.Pair;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.talsabex.drshop.R;
import com.talsabex.drshop.adapter.GoodsHomeAdapter;
import com.talsabex.drshop.base.BaseActivity;
import com.talsabex.drshop.bean.Goods;
import com.talsabex.drshop.bean.HomeContent;
import com.talsabex.drshop.bean.SearchPage;
import com.talsabex.drshop.callback.HomeView;
import com.talsabex.drshop.presenter.HomePresenter;
import com.talsabex.drshop.view.DividerDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * Opened after a successful Alipay or WeChat payment. It lists recommended goods and links back
 * home or to the order list.
 */
public class PayResultActivity extends BaseActivity {

    @BindView(R.id.rv_recommend_goods) RecyclerView mRvRecommendGoods;

    /**
     * Shared by the adapter and the load callback; in this class it is only appended to.
     */
    private List<Goods> goodsList = new ArrayList<>();
    private GoodsHomeAdapter goodsAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.aty_pay_result;
    }

    @Override
    public void initView() {
        // The presenter is not kept in a field. Only the showHomeContent callback does any work;
        // the other two are left empty.
        new HomePresenter(this, new HomeView() {
            @Override
            public void showHomeContent(HomeContent result, int count) {
                List<Goods> list = result.getMiddlePart();
                // A null middle part leaves the grid empty.
                if (list != null) {
                    // Uses goodsAdapter from initData; notifyDataSetChanged redraws the grid with
                    // the appended items.
                    goodsList.addAll(list);
                    goodsAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void showGoodsList(List<Goods> result, int count) {
            }

            @Override
            public void showSearchPage(SearchPage result) {
            }
        }).loadHomeContent();
    }

    @Override
    public void initData() {
        mRvRecommendGoods.setLayoutManager(new GridLayoutManager(this, 2));
        // Spacing of 10.0F in the window_bg colour, with the TYPE_WITHOUT_START_END setting passed
        // to DividerDecoration.
        mRvRecommendGoods.addItemDecoration(new DividerDecoration.DividerBuilder().setSpace(10.0F)
                .setType(DividerDecoration.DividerType.TYPE_WITHOUT_START_END)
                .setColor(ContextCompat.getColor(this, R.color.window_bg)).build());
        mRvRecommendGoods.setHasFixedSize(true);
        goodsAdapter = new GoodsHomeAdapter(R.layout.item_goods_home, goodsList);
        mRvRecommendGoods.setAdapter(goodsAdapter);
        // One Intent is reused for every tap; each tap overwrites goods_id before starting it.
        final Intent intent = new Intent(this, GoodsDetailActivity.class);
        goodsAdapter.setOnItemClickListener((adapter1, view, position) -> {
            intent.putExtra("goods_id", goodsList.get(position).getGoodsId());
            // Shared-element transition for the price and name views
            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(PayResultActivity.this,
                    Pair.create(view.findViewById(R.id.tv_goods_price), "goods_price"),
                    Pair.create(view.findViewById(R.id.tv_goods_name), "goods_name"));
            // If no transition bundle is produced, the page opens without the transition.
            Bundle bundle = options.toBundle();
            if (bundle != null) {
                ActivityUtils.startActivity(intent, bundle);
            } else {
                ActivityUtils.startActivity(intent);
            }
        });
    }

    @OnClick({R.id.btn_go_home, R.id.btn_go_order}) public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_go_home:
                // false keeps MainActivity open and finishes only the activities above it.
                ActivityUtils.finishToActivity(MainActivity.class, false);
                break;
            case R.id.btn_go_order:
                Intent intent = new Intent(this, OrderActivity.class);
                // The position value 2 is handed to OrderActivity, which decides what it selects.
                intent.putExtra("position", 2);
                ActivityUtils.startActivity(intent);
                break;
        }
    }
}
