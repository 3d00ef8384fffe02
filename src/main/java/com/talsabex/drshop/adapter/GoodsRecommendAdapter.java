/*
 * Shows recommended goods as picture-only tiles. The name view is hidden, and the second
 * main-image URL is loaded into the image view. Price and description are not bound here.
 */
package com.talsabex.drshop.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talsabex.drshop.R;
import com.talsabex.drshop.bean.Goods;
import com.talsabex.drshop.image.ImageLoader;

import java.util.List;

/**
 * 商品条目: 推荐商品
 */
public class GoodsRecommendAdapter extends BaseQuickAdapter<Goods, BaseViewHolder> {
    protected void bindGoodsRecommend(BaseViewHolder helper, Goods item) {
        // setGone(id, false) makes the view GONE; passing true would show it.
        helper.setGone(R.id.tv_goods_name, false);

        List<String> mainImgUrl = item.getMainImgUrl();
        // Lists with fewer than two URLs, or a null first entry, stop binding before any image
        // request is made.
        if (mainImgUrl == null || mainImgUrl.size() < 2 || mainImgUrl.get(0) == null)
            return;
        String pic = mainImgUrl.get(1);
        ImageView imv_goods_image = helper.getView(R.id.imv_goods_image);
        ImageLoader.loadImage(mContext, pic, imv_goods_image);
    }

    public GoodsRecommendAdapter(int layoutResId, List<Goods> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, Goods item) {
        bindGoodsRecommend(helper, item);
    }
}
