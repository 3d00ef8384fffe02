/*
 * Shows the goods in one category as a paged list. initView reads the category tag and title from
 * the intent, creates the presenter and requests page 1; showGoodsList appends each page to
 * goodsList and records the total count. Scrolling near the end calls loadNextPage, which compares
 * the loaded count with that total to request the next page or end loading. A row tap opens goods
 * detail, and a child tap opens order submission when checkLogin allows.
 */
package com.talsabex.drshop.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.ActivityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talsabex.drshop.R;
import com.talsabex.drshop.adapter.GoodsAdapter;
import com.talsabex.drshop.base.BaseActivity;
import com.talsabex.drshop.bean.Goods;
import com.talsabex.drshop.bean.HomeContent;
import com.talsabex.drshop.bean.SearchPage;
import com.talsabex.drshop.callback.HomeView;
import com.talsabex.drshop.presenter.HomePresenter;
import com.talsabex.drshop.view.DividerDecoration;

import java.util.ArrayList;
import java.util.List;

public class CategoryActivity extends BaseActivity implements HomeView {

    @BindView(R.id.rv_goods)
    RecyclerView mRvGoods;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    private GoodsAdapter adapter;
    private HomePresenter presenter;
    private List<Goods> goodsList = new ArrayList<>();
    /**
     * Last page requested; starts at 1 and grows by one for each next-page request.
     */
    private int currentPage = 1;
    /**
     * Set by the first next-page request and never reset, so every later reply also completes the
     * load-more state.
     */
    private boolean isLoadingMore;
    private int totalCnt;
    private String categoryTag;

    @Override
    public void initData() {
        setupRecyclerView();
        setupLoadMore();
    }

    private void setupRecyclerView() {
        mRvGoods.setLayoutManager(new LinearLayoutManager(this));
        mRvGoods.addItemDecoration(new DividerDecoration.DividerBuilder().build());
        mRvGoods.setHasFixedSize(true);
        adapter = new GoodsAdapter(R.layout.item_goods, goodsList, "from_goods");
        mRvGoods.setAdapter(adapter);
        // Each intent is built once and reused; every tap overwrites its extra before starting.
        Intent intent = new Intent(this, GoodsDetailActivity.class);
        adapter.setOnItemClickListener((quickAdapter,view,position)->openGoodsDetail(intent,quickAdapter,view,position));
        Intent orderIntent = new Intent(this, OrderSubmitActivity.class);
        adapter.setOnItemChildClickListener((quickAdapter,view,position)->openOrderSubmit(orderIntent,quickAdapter,view,position));

    }

    private void openGoodsDetail(Intent intent, BaseQuickAdapter adapter, View view, int position) {
        intent.putExtra("goods_id",goodsList.get(position).getGoodsId());
        ActivityUtils.startActivity(intent);
    }

    private void openOrderSubmit(Intent intent, BaseQuickAdapter adapter, View view, int position) {
        if (checkLogin()){
            intent.putExtra("goods",goodsList.get(position));
            ActivityUtils.startActivity(intent);
        }
    }

    private void setupLoadMore() {
        adapter.setOnLoadMoreListener(()->loadNextPage(),mRvGoods);
        // Load-more fires when two rows remain below the visible ones.
        adapter.setPreLoadNumber(2);
    }

    private void loadNextPage() {
        // With 20 goods loaded and totalCnt 20 loading ends; with 10 loaded the next page is
        // requested. Before the first reply totalCnt is 0, so load-more would end at once.
        if (goodsList.size() >= totalCnt){
            adapter.loadMoreEnd();
        } else {
            currentPage ++;
            if (presenter != null){
                isLoadingMore = true;
                presenter.loadGoods(currentPage, categoryTag,null);
            }
        }
    }

    @Override
    public void initView() {
        presenter = new HomePresenter(this,this);
        categoryTag = getIntent().getStringExtra("category_tag");
        tvTitle.setText(getIntent().getStringExtra("category_name"));
        presenter.loadGoods(currentPage, categoryTag,null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.aty_category;
    }

    @Override
    public void showGoodsList(List<Goods> list, int totalCnt) {
        // Every reply replaces the total, even one with a null list, which only skips appending.
        this.totalCnt = totalCnt;
        if (list != null){
            goodsList.addAll(list);
            adapter.notifyDataSetChanged();
        }
        if (isLoadingMore){
            adapter.loadMoreComplete();
        }
    }

    @Override
    public void showHomeContent(HomeContent homeContent, int totalCnt) {

    }

    @Override
    public void showSearchPage(SearchPage searchPage) {

    }
}
