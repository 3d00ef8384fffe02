/*
 * Drives a sectioned spec picker. Header entries put their header text into the city_name view of
 * the header layout. Item entries put the spec value t into a checkable view whose checked state
 * comes from the section's own flag. The base section adapter chooses the header or item layout
 * for each entry and calls convertHead or convert to match.
 */
package com.talsabex.drshop.adapter;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talsabex.drshop.R;
import com.talsabex.drshop.bean.SpecSection;

import java.util.List;

/**
 * 商品规格列表
 */
public class SpecAdapter extends BaseSectionQuickAdapter<SpecSection, BaseViewHolder> {

    protected void bindSpec(BaseViewHolder helper, SpecSection item) {
        // The checked state is set on every bind, so a recycled view takes the state of its
        // current SpecSection.
        helper.setText(R.id.ctv_spec, item.t)
                .setChecked(R.id.ctv_spec, item.isChecked());
    }

    protected void bindHeader(BaseViewHolder helper, SpecSection item) {
        helper.setText(R.id.city_name, item.header);
    }

    public SpecAdapter(int layoutResId, int headResId, List<SpecSection> data) {
        super(layoutResId, headResId, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, SpecSection item) {
        bindSpec(helper, item);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, SpecSection item) {
        bindHeader(helper, item);
    }
}
