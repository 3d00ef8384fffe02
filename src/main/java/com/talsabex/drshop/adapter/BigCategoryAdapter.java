/*
 * Renders the top-level category column. The item whose select flag is set gets an indicator view
 * and the primary text color, and the rest get the normal text color. Selection lives in each
 * Category, so the host moves the highlight by changing those flags and refreshing the list.
 */
package com.talsabex.drshop.adapter;

import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talsabex.drshop.R;
import com.talsabex.drshop.bean.Category;

import java.util.List;

/**
 * 商品分类列表之 一级分类
 */
public class BigCategoryAdapter extends BaseQuickAdapter<Category, BaseViewHolder> {
    protected void bindBigCategory(BaseViewHolder helper, Category item) {
        boolean isSelect = item.isSelect();
        // Visibility and color are set for both states so a recycled row carries no old highlight.
        helper.setVisible(R.id.v_select, isSelect)
                .setText(R.id.tv_cate_name, item.getDescription())
                .setTextColor(R.id.tv_cate_name, ContextCompat.getColor(mContext, isSelect ? R.color.colorPrimary : R.color.text));
    }

    public BigCategoryAdapter(int layoutResId, List<Category> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Category item) {
        bindBigCategory(helper, item);
    }
}
