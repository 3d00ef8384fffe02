/*
 * Binds home-page goods rows with title, description and a yuan-prefixed price, then loads the
 * second main-image URL. It uses ImageLoader.loadImage rather than the loadImageWithDefault
 * variant used by GoodsAdapter. There is no source mode, so every row binds the same way.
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
 * 商品条目: 商品首页
 */
public class GoodsHomeAdapter extends BaseQuickAdapter<Goods, BaseViewHolder> {
    protected void bindGoodsHome(BaseViewHolder helper, Goods item) {
        helper.setText(R.id.tv_goods_name, item.getTitle());
        helper.setText(R.id.tv_goods_desc, item.getDescription());

        helper.setText(R.id.tv_goods_price, "￥" + item.getPrice());
        List<String> mainImgUrl = item.getMainImgUrl();
        // Lists with fewer than two URLs, or a null first entry, return before the image view is
        // touched; index 1 is the picture loaded.
        if (mainImgUrl == null || mainImgUrl.size() < 2 || mainImgUrl.get(0) == null)
            return;
        String pic = mainImgUrl.get(1);
        ImageView imv_goods_image = helper.getView(R.id.imv_goods_image);
        ImageLoader.loadImage(mContext, pic, imv_goods_image);
    }

    public GoodsHomeAdapter(int layoutResId, List<Goods> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, Goods item) {
        bindGoodsHome(helper, item);
    }
}
