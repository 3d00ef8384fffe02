/*
 * Shows a two-pane category browser: a vertical list of top-level categories, a three-column grid
 * of their sub-categories and an ad image. initView creates the CategoryPresenter and asks for top
 * categories. The presenter answers through showFirstLevelCategories, which marks the first entry
 * selected and at once requests that entry's sub-categories; those arrive through
 * showSecondLevelCategories. Tapping a different top category moves the selection flag and reloads
 * the sub-categories. Tapping a sub-category opens CategoryActivity, and tapping the ad opens the
 * goods detail for the id taken from the first sub-category.
 */
package com.talsabex.drshop.fragment;

import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BarUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talsabex.drshop.R;
import com.talsabex.drshop.activity.CategoryActivity;
import com.talsabex.drshop.activity.GoodsDetailActivity;
import com.talsabex.drshop.adapter.BigCategoryAdapter;
import com.talsabex.drshop.adapter.SmallCategoryAdapter;
import com.talsabex.drshop.base.BaseFragment;
import com.talsabex.drshop.bean.Category;
import com.talsabex.drshop.callback.CategoryView;
import com.talsabex.drshop.presenter.CategoryPresenter;
import com.talsabex.drshop.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类
 */

public class CategoryFragment extends BaseFragment implements CategoryView {

    @BindView(R.id.v_status)
    View vStatus;

    @BindView(R.id.rv_big_cate)
    RecyclerView rvBigCate;

    @BindView(R.id.imv_ad)
    AppCompatImageView imvAd;

    @BindView(R.id.rv_small_cate)
    RecyclerView rvSmallCate;

    private BigCategoryAdapter bigCategoryAdapter;
    private SmallCategoryAdapter smallCategoryAdapter;
    private CategoryPresenter presenter;

    /**
     * Both lists are handed to their adapters once in initData, so they are cleared and refilled
     * in place rather than replaced; assigning a new list would leave the adapters showing the old
     * one.
     */
    private List<Category> bigCategories = new ArrayList<>();
    private List<Category> smallCategories = new ArrayList<>();
    /**
     * Goods opened by the ad image, copied from the first sub-category of the latest load; it
     * stays 0 until sub-categories arrive.
     */
    private long goodsId;

    /**
     * Index into bigCategories of the entry whose select flag is on; it starts at 0, the same
     * entry that showFirstLevelCategories selects.
     */
    private int selectedBigPosition;

    @Override
    protected int getLayoutId() {
        return R.layout.fm_category;
    }

    public static CategoryFragment newInstance() {
        return new CategoryFragment();
    }

    @Override
    protected void initView() {
        presenter = new CategoryPresenter(mContext, this);
        presenter.loadTopCategories();
    }

    @Override
    protected void initData() {
        // Sizes the placeholder view to the status bar height so the content below it is not drawn
        // under the bar.
        vStatus.setLayoutParams(new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,
                BarUtils.getStatusBarHeight()));

        rvBigCate.setLayoutManager(new LinearLayoutManager(mContext));
        rvBigCate.setHasFixedSize(true);
        bigCategoryAdapter = new BigCategoryAdapter(R.layout.item_big_category, bigCategories);
        rvBigCate.setAdapter(bigCategoryAdapter);
        bigCategoryAdapter.setOnItemClickListener(this::onBigCategorySelected);

        rvSmallCate.setLayoutManager(new GridLayoutManager(mContext, 3));
        rvSmallCate.setHasFixedSize(true);
        smallCategoryAdapter = new SmallCategoryAdapter(R.layout.item_goods_recommand, smallCategories);
        rvSmallCate.setAdapter(smallCategoryAdapter);
        smallCategoryAdapter.setOnItemClickListener(this::onSmallCategoryClick);
    }

    private void onBigCategorySelected(BaseQuickAdapter adapter, View view, int position) {
        // Re-tapping the current entry returns early, so no sub-category request is sent.
        if (selectedBigPosition == position) {
            return;
        }

        // Clears the old flag, sets the new one, then redraws only those two rows; for example,
        // moving from 0 to 3 refreshes rows 0 and 3 and nothing else.
        bigCategories.get(selectedBigPosition).setSelect(false);
        bigCategories.get(position).setSelect(true);
        bigCategoryAdapter.notifyItemChanged(selectedBigPosition);
        bigCategoryAdapter.notifyItemChanged(position);

        presenter.loadSubCategories(bigCategories.get(position).getCode());

        // Stored only after the request so that the next tap knows which row to unselect.
        selectedBigPosition = position;
    }

    private void onSmallCategoryClick(BaseQuickAdapter ad, View view, int pos) {
        Intent categoryIntent = new Intent(mContext, CategoryActivity.class);
        // CategoryActivity receives the tapped sub-category's code and its description as the
        // title text.
        categoryIntent.putExtra("category_tag", smallCategories.get(pos).getCode());
        categoryIntent.putExtra("category_name", smallCategories.get(pos).getDescription());
        ActivityUtils.startActivity(categoryIntent);
    }

    @OnClick(R.id.imv_ad)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imv_ad:
            // Uses whatever goodsId the latest showSecondLevelCategories stored.
            Intent intent = new Intent(mContext, GoodsDetailActivity.class);
            intent.putExtra("goods_id", goodsId);
            ActivityUtils.startActivity(intent);
        }
    }

    @Override
    public void showFirstLevelCategories(List<Category> topCat) {
        // The first category becomes the default selection, and its code drives the first
        // sub-category request; a null first element returns before the list or adapter is
        // touched.
        Category cat = topCat.get(0);
        if (cat == null) {
            return;
        }

        cat.setSelect(true);
        bigCategories.clear();
        bigCategories.addAll(topCat);
        bigCategoryAdapter.notifyDataSetChanged();

        presenter.loadSubCategories(cat.getCode());
    }

    @Override
    public void showSecondLevelCategories(List<Category> secondCat) {
        // The first sub-category also supplies the ad: its first long image is shown in imvAd and
        // its goods id becomes the ad's target.
        Category cat = secondCat.get(0);
        if (cat == null) {
            return;
        }

        smallCategories.clear();
        smallCategories.addAll(secondCat);
        smallCategoryAdapter.notifyDataSetChanged();

        List<String> mainLongImgUrl = cat.getMainLongImgUrl();
        // With no images the ad keeps its previous picture, but goodsId below is still replaced.
        if (mainLongImgUrl != null && mainLongImgUrl.size() > 0) {
            ImageLoader.loadImage(mContext, mainLongImgUrl.get(0), imvAd);
        }

        goodsId = cat.getGoodsId();
    }
}
