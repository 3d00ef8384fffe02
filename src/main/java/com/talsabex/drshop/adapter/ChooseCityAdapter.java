/*
 * Lists region names for address picking. The entry whose select flag is set is colored with the
 * primary color, and the rest get the mine_text_color color. Highlighting follows only the flag
 * stored in each Address.
 */
package com.talsabex.drshop.adapter;

import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talsabex.drshop.R;
import com.talsabex.drshop.bean.Address;

import java.util.List;

/**
 * 地址选择
 */
public class ChooseCityAdapter extends BaseQuickAdapter<Address, BaseViewHolder> {
    protected void bindCity(BaseViewHolder helper, Address item) {
        helper.setText(R.id.city_name, item.getName());
        helper.setTextColor(R.id.city_name, ContextCompat.getColor(mContext, item.isSelect() ? R.color.colorPrimary : R.color.mine_text_color));
    }

    public ChooseCityAdapter(int layoutResId, List<Address> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, Address item) {
        bindCity(helper, item);
    }
}
