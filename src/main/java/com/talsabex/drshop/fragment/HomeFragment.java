/*
 * Builds the home screen from a status-bar spacer, a rotating banner, a horizontal row of
 * recommended goods and a two-column grid of hot-sale goods that pages in more items on scroll.
 * initView creates the HomePresenter and requests the home content. showHomeContent fills the
 * three lists, starts the banner and records the total hot-sale count. The grid's load-more
 * listener compares the loaded items with that total and either ends paging or asks the presenter
 * for the next page, which arrives in showGoodsList. Taps open goods details, a web page for
 * banners with a wap URL, or the search screen.
 */
package com.talsabex.drshop.fragment;

import android.content.Intent;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.Pair;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BarUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talsabex.drshop.R;
import com.talsabex.drshop.activity.GoodsDetailActivity;
import com.talsabex.drshop.activity.SearchActivity;
import com.talsabex.drshop.activity.WebViewActivity;
import com.talsabex.drshop.adapter.GoodsHomeAdapter;
import com.talsabex.drshop.adapter.GoodsRecommendAdapter;
import com.talsabex.drshop.base.BaseFragment;
import com.talsabex.drshop.bean.Goods;
import com.talsabex.drshop.bean.HomeContent;
import com.talsabex.drshop.bean.SearchPage;
import com.talsabex.drshop.callback.HomeView;
import com.talsabex.drshop.presenter.HomePresenter;
import com.talsabex.drshop.image.BannerImageLoader;
import com.talsabex.drshop.view.DividerDecoration;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */

public class HomeFragment extends BaseFragment implements HomeView {
    @BindView(R.id.v_status)
    View vStatus;

    @BindView(R.id.banner)
    Banner mBanner;

    @BindView(R.id.imv_search)
    ImageView imvSearch;

    @BindView(R.id.rv_goods)
    RecyclerView mRvGoods;

    @BindView(R.id.rv_recommend)
    RecyclerView rvRecommend;

    private GoodsHomeAdapter goodsHomeAdapter;
    private GoodsRecommendAdapter recommendAdapter;
    private HomePresenter presenter;

    /**
     * These lists are handed to adapters or read by click callbacks, so they are only appended to
     * and never reassigned.
     */
    private List<Goods> bannerGoods = new ArrayList<>();
    private List<Goods> recommendGoods = new ArrayList<>();
    private List<Goods> hotsaleGoods = new ArrayList<>();
    /**
     * Banner image URLs in display order; in setupBanner each is paired by index with an entry of
     * goodsOfImage.
     */
    private List<String> bannerImageUrls = new ArrayList<>();
    /**
     * Starts at 1 and is incremented before each paging request, so the first load-more asks for
     * page 2.
     */
    private int currentPage = 1;

    /**
     * Set when a paging request is sent, so that showGoodsList knows to close the adapter's
     * loading footer.
     */
    private boolean loadingMore;
    /**
     * Total hot-sale count as last reported by the presenter; paging ends once hotsaleGoods
     * reaches it.
     */
    private int totalCnt;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fm_home;
    }

    @Override
    protected void initData() {
        LinearLayoutCompat.LayoutParams statusLp = new LinearLayoutCompat.LayoutParams(
                LinearLayoutCompat.LayoutParams.MATCH_PARENT, BarUtils.getStatusBarHeight());
        vStatus.setLayoutParams(statusLp);

        BarUtils.setStatusBarCustom(vStatus);

        initGoodsViews();
        setupLoadMore();
    }

    private void initGoodsViews() {
        mRvGoods.setLayoutManager(new GridLayoutManager(mContext, 2));
        mRvGoods.addItemDecoration(new DividerDecoration.DividerBuilder()
                .setSpace(10.0F)
                .setType(DividerDecoration.DividerType.TYPE_WITHOUT_START_END)
                .setColor(ContextCompat.getColor(mContext, R.color.window_bg))
                .build());
        mRvGoods.setHasFixedSize(true);
        // Nested scrolling is turned off so the grid moves with its scrolling parent rather than
        // scrolling by itself.
        mRvGoods.setNestedScrollingEnabled(false);

        goodsHomeAdapter = new GoodsHomeAdapter(R.layout.item_goods_home, hotsaleGoods);
        goodsHomeAdapter.openLoadAnimation(3);

        mRvGoods.setAdapter(goodsHomeAdapter);

        // One Intent is shared by both click handlers; each tap overwrites the goods_id extra
        // before the activity starts.
        final Intent intent = new Intent(mContext, GoodsDetailActivity.class);

        goodsHomeAdapter.setOnItemClickListener((adapter, view, position) -> {
            onHotsaleItemClick(intent, adapter, view, position);
        });

        rvRecommend.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        rvRecommend.setHasFixedSize(true);
        recommendAdapter = new GoodsRecommendAdapter(R.layout.item_goods_recommand, recommendGoods);
        rvRecommend.setAdapter(recommendAdapter);
        recommendAdapter.setOnItemClickListener((adapter, view, position) -> {
            onRecommendItemClick(intent, adapter, view, position);
        });
    }

    private void onHotsaleItemClick(Intent intent, BaseQuickAdapter adapter, View view,
                                    int position) {
        openHotsaleDetail(intent, view, position);
    }

    private void onRecommendItemClick(Intent intent, BaseQuickAdapter adapter, View view,
                                      int position) {
        intent.putExtra("goods_id", recommendGoods.get(position).getGoodsId());
        ActivityUtils.startActivity(intent);
    }

    private void openHotsaleDetail(Intent intent, View view, int position) {
        intent.putExtra("goods_id", hotsaleGoods.get(position).getGoodsId());
        // Uses the fragment's own startActivity so the options bundle is passed; the tapped cell's
        // image, description, price and name views are paired with the transition names goods_pic,
        // goods_desc, goods_price and goods_name.
        startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(),
                Pair.create(view.findViewById(R.id.imv_goods_image), "goods_pic"),
                Pair.create(view.findViewById(R.id.tv_goods_desc), "goods_desc"),
                Pair.create(view.findViewById(R.id.tv_goods_price), "goods_price"),
                Pair.create(view.findViewById(R.id.tv_goods_name), "goods_name"))
                .toBundle());
    }

    private void setupLoadMore() {
        // Load-more fires once the user scrolls to within 3 items of the end of the grid.
        goodsHomeAdapter.setOnLoadMoreListener(() -> loadMoreHotsale(), mRvGoods);
        goodsHomeAdapter.setPreLoadNumber(3);
    }

    private void loadMoreHotsale() {
        // Example: with totalCnt 20 and 20 goods loaded, the footer switches to its end state;
        // with 10 loaded, page 2 is requested.
        if (hotsaleGoods.size() >= totalCnt) {
            goodsHomeAdapter.loadMoreEnd();
        } else {
            currentPage++;
            if (presenter != null) {
                loadingMore = true;
                presenter.loadGoods(currentPage, null, null);
            }
        }
    }

    private void setupBanner() {
        // Only the first URL of each list is taken. Each goods can add zero, one or two banner
        // images; goodsOfImage holds each image's position in bannerGoods.
        List<Integer> goodsOfImage = new ArrayList<>();
        // Example: goods 0 with both lists and goods 1 with only imageUrl give the URLs [g0 long,
        // g0 image, g1 image] and goodsOfImage [0, 0, 1], so banner position 2 opens goods 1.
        for (int i = 0; i < bannerGoods.size(); i++) {
            List<String> homeLongImgUrl = bannerGoods.get(i).getHomeLongImgUrl();
            if (homeLongImgUrl != null) {
                bannerImageUrls.add(homeLongImgUrl.get(0));
                goodsOfImage.add(i);
            }

            List<String> imageUrl = bannerGoods.get(i).getImageUrl();
            if (imageUrl != null) {
                bannerImageUrls.add(imageUrl.get(0));
                goodsOfImage.add(i);
            }
        }

        // 设置图片加载器
        mBanner.setImageLoader(new BannerImageLoader());
        // 设置图片集合
        mBanner.setImages(bannerImageUrls);
        // 设置banner点击事件
        mBanner.setOnBannerListener((int position) -> onBannerClick(goodsOfImage.get(position)));
        // 设置轮播间隔时间
        mBanner.setDelayTime(4000);
        //banner设置方法全部调用完毕时最后调用
        mBanner.start();
    }

    /**
     * Receives an index into bannerGoods rather than a banner position; a non-empty wap URL wins
     * over the goods detail screen.
     */
    private void onBannerClick(int position) {
        String wapUrl = bannerGoods.get(position).getWapUrl();
        if (!TextUtils.isEmpty(wapUrl)) {
            Intent intent = new Intent(mContext, WebViewActivity.class);
            intent.putExtra("web_url", wapUrl);
            ActivityUtils.startActivity(intent);
        } else {
            Intent intent = new Intent(mContext, GoodsDetailActivity.class);
            intent.putExtra("goods_id", bannerGoods.get(position).getGoodsId());
            ActivityUtils.startActivity(intent);
        }
    }

    @Override
    protected void initView() {
        presenter = new HomePresenter(mContext, this);
        presenter.loadHomeContent();
    }

    @Override
    public void showHomeContent(HomeContent homeContent, int totalCnt) {
        // The total is stored first so that the first load-more check compares against the server
        // count.
        this.totalCnt = totalCnt;

        List<Goods> topPart = homeContent.getTopPart();
        // Each part is optional, and a null part leaves its section untouched; the banner is built
        // only when top goods arrive.
        if (topPart != null) {
            bannerGoods.addAll(topPart);
            setupBanner();
        }

        List<Goods> middlePart = homeContent.getMiddlePart();
        if (middlePart != null) {
            recommendGoods.addAll(middlePart);
            recommendAdapter.notifyDataSetChanged();
        }

        List<Goods> hotsalePart = homeContent.getHotsalePart();
        if (hotsalePart != null) {
            hotsaleGoods.addAll(hotsalePart);
            goodsHomeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showSearchPage(SearchPage searchPage) {

    }

    @OnClick(R.id.imv_search)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imv_search:
            ActivityUtils.startActivity(SearchActivity.class);
        }
    }

    @Override
    public void showGoodsList(List<Goods> goods, int totalCount) {
        // Each page extends the grid, so results are appended rather than replacing the list.
        this.totalCnt = totalCount;
        if (goods != null) {
            hotsaleGoods.addAll(goods);
            goodsHomeAdapter.notifyDataSetChanged();
        }

        // Closes the loading footer only for responses to a paging request.
        if (loadingMore) {
            goodsHomeAdapter.loadMoreComplete();
        }
    }
}
