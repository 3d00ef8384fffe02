/*
 * Renders goods rows in a mode picked by the source string. "from_goods" hides the buy count and
 * shows the description, while "from_order" shows the spec key and a quantity. In order mode,
 * OrderAdapter passes the order's item list through setOrderItems, and price and count then come
 * from that list by row position. The picture is the second main-image URL.
 */
package com.talsabex.drshop.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talsabex.drshop.R;
import com.talsabex.drshop.bean.Goods;
import com.talsabex.drshop.bean.Order;
import com.talsabex.drshop.image.ImageLoader;

import java.util.List;

/**
 * 商品条目
 */
public class GoodsAdapter extends BaseQuickAdapter<Goods, BaseViewHolder> {
    /**
     * Compared with equals, so it must be non-null; values other than the two modes bind only
     * name, price and image.
     */
    private String source;
    private List<Order.OrderItemBean> orderItems;

    protected void bindGoods(BaseViewHolder helper, Goods item) {
        helper.setText(R.id.tv_goods_name, item.getTitle());
        helper.setText(R.id.tv_goods_price, "￥" + item.getPrice());
        if (source.equals("from_goods")) {
            helper.getView(R.id.tv_buy_count).setVisibility(View.GONE);
            helper.setText(R.id.tv_goods_desc, item.getDescription());
        }
        if (source.equals("from_order")) {
            helper.setText(R.id.tv_goods_desc, item.getSpecificationKey());
            // With no order items, the count comes from Goods; otherwise row 2 reads
            // orderItems.get(2), so both lists must line up one to one.
            if (orderItems == null) {
                helper.setText(R.id.tv_buy_count, "x" + item.getBuyCount());
            } else {
                helper.setText(R.id.tv_goods_price, "￥" + orderItems.get(helper.getLayoutPosition()).getPacPrice());
                helper.setText(R.id.tv_buy_count, "x" + orderItems.get(helper.getLayoutPosition()).getCnt());
            }
        }
        List<String> mainImgUrl = item.getMainImgUrl();
        // Lists with fewer than two URLs, or a null first entry, end binding here before the image
        // view is touched.
        if (mainImgUrl == null || mainImgUrl.size() < 2 || mainImgUrl.get(0) == null)
            return;
        String pic = mainImgUrl.get(1);
        ImageView imv_goods_image = helper.getView(R.id.imv_goods_image);
        ImageLoader.loadImageWithDefault(mContext, pic, imv_goods_image);
    }

    public GoodsAdapter(int layoutResId, List<Goods> data, String source) {
        super(layoutResId, data);
        this.source = source;
    }

    void setOrderItems(List<Order.OrderItemBean> orderItems) {
        this.orderItems = orderItems;
    }

    @Override
    protected void convert(BaseViewHolder helper, Goods item) {
        bindGoods(helper, item);
    }
}
