/*
 * Looks up the six views where LogisticsActivity shows tracking and assigns them to its fields;
 * unbind empties those fields again and may run only once. No listeners are attached, since this
 * screen handles no clicks.
 */
package com.talsabex.drshop.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsabex.drshop.R;

public class LogisticsActivity_ViewBinding implements Unbinder {
    private LogisticsActivity target;

    public LogisticsActivity_ViewBinding(LogisticsActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the layout or the view has another type,
        // naming the field in the message.
        target.imvGoodsImage = Utils.findRequiredViewAsType(source, R.id.imv_goods_image, "field 'imvGoodsImage'", ImageView.class);
        target.tvLogisticsStatus = Utils.findRequiredViewAsType(source, R.id.tv_logistics_status, "field 'tvLogisticsStatus'", TextView.class);
        target.tvLogisticsCompany = Utils.findRequiredViewAsType(source, R.id.tv_logistics_company, "field 'tvLogisticsCompany'", TextView.class);
        target.tvLogisticsId = Utils.findRequiredViewAsType(source, R.id.tv_logistics_id, "field 'tvLogisticsId'", TextView.class);
        target.tvDeliveryAddress = Utils.findRequiredViewAsType(source, R.id.tv_delivery_address, "field 'tvDeliveryAddress'", TextView.class);
        target.rvLogisticsDetail = Utils.findRequiredViewAsType(source, R.id.rv_logistics_detail, "field 'rvLogisticsDetail'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        LogisticsActivity target = this.target;
        // target is nulled before the fields are cleared, so a second unbind fails at once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imvGoodsImage = null;
        target.tvLogisticsStatus = null;
        target.tvLogisticsCompany = null;
        target.tvLogisticsId = null;
        target.tvDeliveryAddress = null;
        target.rvLogisticsDetail = null;
    }
}
