/*
 * Binds order cards with the number, add time, item count and total amount. Each card also gets a
 * set of action buttons chosen by status and a nested RecyclerView listing the order's goods
 * through GoodsAdapter in "from_order" mode. Button taps reach the host through this adapter's
 * child-click listener. A tap on a nested goods row opens GoodsDetailActivity for that goods id. A
 * fresh nested adapter is built on every bind and paired with the order's item list.
 */
package com.talsabex.drshop.adapter;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talsabex.drshop.R;
import com.talsabex.drshop.activity.GoodsDetailActivity;
import com.talsabex.drshop.bean.Order;

import java.util.List;
import java.util.Locale;

/**
 * 订单
 */
public class OrderAdapter extends BaseQuickAdapter<Order, BaseViewHolder> {
    protected void bindOrder(BaseViewHolder helper, Order item) {
        helper.setText(R.id.tv_order_num, "订单编号：" + item.getOrder().getOrderId());
        // The add date is read as epoch milliseconds and formatted by millis2String with its
        // default pattern.
        helper.setText(R.id.tv_time, TimeUtils.millis2String(item.getOrder().getAddDate()));
        // goods_count is a format string filled with the order's item count, for example 3 for an
        // order with three items.
        helper.setText(R.id.tv_goods_count, String.format(Locale.CANADA, mContext.getString(R.string.goods_count), item.getOrderItem().size()));
        helper.setText(R.id.tv_order_price, "￥" + item.getOrder().getTotalAmount());
        // setGone(id, true) shows a view and false makes it GONE. Status 1 shows delete and pay, 3
        // shows logistics and receipt, 4 shows complaint. Each listed status sets all six views
        // explicitly.
        switch (item.getOrder().getStatus()) {
            case 1:
                helper.setGone(R.id.rv_action, true)
                        .setGone(R.id.btn_delete, true)
                        .setGone(R.id.btn_logistics, false)
                        .setGone(R.id.btn_order_complaint, false)
                        .setGone(R.id.btn_receipt, false)
                        .setGone(R.id.btn_go_pay, true);
                break;
            case 3:
                helper.setGone(R.id.rv_action, true)
                        .setGone(R.id.btn_delete, false)
                        .setGone(R.id.btn_logistics, true)
                        .setGone(R.id.btn_order_complaint, false)
                        .setGone(R.id.btn_receipt, true)
                        .setGone(R.id.btn_go_pay, false);
                break;
            case 4:
                helper.setGone(R.id.rv_action, true)
                        .setGone(R.id.btn_delete, false)
                        .setGone(R.id.btn_logistics, false)
                        .setGone(R.id.btn_order_complaint, true)
                        .setGone(R.id.btn_receipt, false)
                        .setGone(R.id.btn_go_pay, false);
                break;
            // Other statuses offer no action, like status 5; a recycled row must not keep the
            // buttons it was last bound with.
            case 5:
            default:
                helper.setGone(R.id.rv_action, false);
                break;
        }

        // All five buttons are registered whatever the status; hidden ones simply receive no taps.
        helper.addOnClickListener(R.id.btn_order_complaint)
                .addOnClickListener(R.id.btn_logistics)
                .addOnClickListener(R.id.btn_delete)
                .addOnClickListener(R.id.btn_receipt)
                .addOnClickListener(R.id.btn_go_pay);


        RecyclerView rv_goods = helper.getView(R.id.rv_goods);
        // A new vertical LinearLayoutManager is set on each bind, replacing the one left on this
        // recycled view by its previous order.
        rv_goods.setHasFixedSize(true);
        rv_goods.setLayoutManager(new LinearLayoutManager(mContext));
        // The goods list and the item list come from the same Order, and GoodsAdapter reads both
        // at the same row position.
        GoodsAdapter goodsAdapter = new GoodsAdapter(R.layout.item_goods, item.getGoods(), "from_order");
        goodsAdapter.setOrderItems(item.getOrderItem());
        rv_goods.setAdapter(goodsAdapter);

        //点击商品，查看商品详情
        goodsAdapter.setOnItemClickListener((adapter, view, position) -> openGoodsDetail(item, adapter, view, position));
    }

    /**
     * position is the nested row index. It picks the goods from the goods list of the order this
     * row was bound with, captured when the lambda was created, and passes its id as "goods_id".
     */
    private void openGoodsDetail(Order item, BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(mContext, GoodsDetailActivity.class);
        intent.putExtra("goods_id", item.getGoods().get(position).getGoodsId());
        ActivityUtils.startActivity(intent);
    }


    public OrderAdapter(int layoutResId, List<Order> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, Order item) {
        bindOrder(helper, item);
    }
}
