/*
 * Fills the second-level category grid with each category's description and its first image URL,
 * loaded through ImageLoader.loadImage. Each Category must carry at least one image URL, since
 * index 0 is read directly. The row registers no clicks.
 */
package com.talsabex.drshop.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talsabex.drshop.R;
import com.talsabex.drshop.bean.Category;
import com.talsabex.drshop.image.ImageLoader;

import java.util.List;

/**
 * 商品分类列表之 二级分类
 */
public class SmallCategoryAdapter extends BaseQuickAdapter<Category, BaseViewHolder> {
    protected void bindSmallCategory(BaseViewHolder helper, Category item) {
        helper.setText(R.id.tv_goods_name, item.getDescription());
        String pic = item.getImageUrl().get(0);
        ImageView imv_goods_image = helper.getView(R.id.imv_goods_image);
        ImageLoader.loadImage(mContext, pic, imv_goods_image);
    }

    public SmallCategoryAdapter(int layoutResId, List<Category> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, Category item) {
        bindSmallCategory(helper, item);
    }
}
