/*
 * Binds cart rows with title, spec key, pack price, the cart count in the quantity field and the
 * selection checkbox. Plus, minus and checkbox taps go to the host through the child-click
 * listener. The picture is the second main-image URL.
 */
package com.talsabex.drshop.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talsabex.drshop.R;
import com.talsabex.drshop.bean.ShopCart;
import com.talsabex.drshop.image.ImageLoader;

import java.util.List;

/**
 * 购物车
 */
public class ShopCartAdapter extends BaseQuickAdapter<ShopCart, BaseViewHolder> {
    protected void bindShopCart(BaseViewHolder helper, ShopCart item) {
        helper.setText(R.id.tv_goods_name, item.getTitle());
        helper.setText(R.id.tv_goods_desc, item.getSpecificationKey());
        helper.setText(R.id.tv_goods_price, "￥" + item.getPacPrice());
        // Appending "" passes the count as text; BaseViewHolder also has an int overload of
        // setText that reads its argument as a string resource id.
        helper.setText(R.id.et_act, item.getCartCnt() + "");
        helper.setChecked(R.id.cb_select, item.getIsSelect());

        helper.addOnClickListener(R.id.imv_add)
                .addOnClickListener(R.id.imv_minus)
                .addOnClickListener(R.id.cb_select);

        List<String> mainImgUrl = item.getMainImgUrl();
        // Lists with fewer than two URLs, or a null first entry, end binding here; the text,
        // checkbox and listeners above are already set by then.
        if (mainImgUrl == null || mainImgUrl.size() < 2 || mainImgUrl.get(0) == null)
            return;
        String pic = mainImgUrl.get(1);
        ImageView imv_goods_image = helper.getView(R.id.imv_goods_image);
        ImageLoader.loadImageWithDefault(mContext, pic, imv_goods_image);
    }

    public ShopCartAdapter(int layoutResId, List<ShopCart> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, ShopCart item) {
        bindShopCart(helper, item);
    }
}
