/*
 * Puts each specification string into the ctv_spec view of its row. The adapter keeps no state, so
 * each row's text comes straight from the list entry.
 */
package com.talsabex.drshop.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talsabex.drshop.R;

import java.util.List;

/**
 * 商品规格流布局
 */
public class FlowAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    protected void bindFlow(BaseViewHolder helper, String item) {
        helper.setText(R.id.ctv_spec, item);
    }

    public FlowAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        bindFlow(helper, item);
    }
}
