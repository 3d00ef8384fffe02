/*
 * Binds each shipping address to a list row: consignee, phone, the full address and a
 * default-address toggle. convert hands each item to bindAddress. The three registered child views
 * report taps through the adapter's child-click listener, so the hosting screen handles
 * set-default, edit and delete.
 */
package com.talsabex.drshop.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talsabex.drshop.R;
import com.talsabex.drshop.reqParams.ReqAddAddress;

import java.util.List;

/**
 * 收货地址列表
 */
public class AddressAdapter extends BaseQuickAdapter<ReqAddAddress, BaseViewHolder> {
    protected void bindAddress(BaseViewHolder holder, ReqAddAddress item) {
        holder.setText(R.id.tv_consignee, item.getName());
        holder.setText(R.id.tv_mobile, item.getContactNumber());
        // The address parts are joined with no separators, in province, city, county, street,
        // detail order, after a fixed label.
        holder.setText(R.id.tv_ship_address, "收货地址：" + item.getProvinceName() + item.getCityName() + item.getCountyName() + item.getStreetName() + item.getDetailedAddress());
        // One flag drives both the toggle's label and its checked state, so the two can't disagree
        // on a row.
        holder.setText(R.id.rb_default, item.isDefaultAddressFlag() ? "默认地址" : "设为默认");
        holder.setChecked(R.id.rb_default, item.isDefaultAddressFlag());

        holder.addOnClickListener(R.id.rb_default)
                .addOnClickListener(R.id.tv_edit)
                .addOnClickListener(R.id.tv_delete);
    }

    public AddressAdapter(int layoutResId, List<ReqAddAddress> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, ReqAddAddress item) {
        bindAddress(helper, item);
    }
}
