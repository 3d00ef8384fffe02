/*
 * Backs an image picker grid. The entry equal to "ADD_PIC" shows the add icon with the delete
 * control hidden, and any other string is loaded as an image with a visible delete control. Only
 * real image rows register the delete click, so the host gets delete taps from those rows alone.
 */
package com.talsabex.drshop.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talsabex.drshop.R;
import com.talsabex.drshop.image.ImageLoader;

import java.util.List;

/**
 * 选择图片/显示图片
 */
public class ImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    protected void bindImage(BaseViewHolder helper, String item) {
        // The delete icon is hidden explicitly in this branch because the same view holder may
        // earlier have shown an image row.
        if (item.equals("ADD_PIC")) {
            helper.setImageResource(R.id.imv_select, R.mipmap.ic_add_pic);
            helper.setVisible(R.id.imv_delete, false);
        } else {
            ImageView imageView = helper.getView(R.id.imv_select);
            ImageLoader.loadImage(mContext, item, imageView);
            helper.setVisible(R.id.imv_delete, true);
            helper.addOnClickListener(R.id.imv_delete);
        }
    }

    public ImageAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, String item) {
        bindImage(helper, item);
    }
}
