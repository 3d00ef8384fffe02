/*
 * Shows each goods-detail image URL through GlideHelper. It caches on disk with
 * DiskCacheStrategy.ALL, shows a loading placeholder while fetching and an error image on failure,
 * and center-crops into the view. convert only delegates to bindDetailPic.
 */
package com.talsabex.drshop.adapter;

import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talsabex.drshop.R;
import com.talsabex.drshop.image.GlideHelper;

import java.util.List;

/**
 * 商品详情图片条目
 */
public class GoodsDetailPicAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    protected void bindDetailPic(BaseViewHolder helper, String item) {
        ImageView imv_detail_pic = helper.getView(R.id.imv_detail_pic);

        // The request uses the image view's own context rather than the adapter's mContext field.
        GlideHelper.with(imv_detail_pic.getContext()).load(item)
                .applyDiskCacheStrategy(DiskCacheStrategy.ALL).applyPlaceholder(R.mipmap.imv_placeholder_loading).applyErrorImage(R.mipmap.imv_placeholder_error)
                .applyCenterCrop().into(imv_detail_pic);
    }

    public GoodsDetailPicAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, String item) {
        bindDetailPic(helper, item);
    }
}
