/*
 * Lists selectable reasons. A checkbox shows the first description string, a detail text shows the
 * second, and an expand icon toggles the detail. Checkbox taps reach the host through the
 * child-click listener, while the expand toggle is handled inside the row.
 */
package com.talsabex.drshop.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talsabex.drshop.R;
import com.talsabex.drshop.bean.Reason;

import java.util.List;

/**
 * 原因列表
 */
public class ReasonAdapter extends BaseQuickAdapter<Reason, BaseViewHolder> {
    protected void bindReason(BaseViewHolder helper, Reason item) {
        // Description must hold at least two strings: index 0 labels the checkbox, and index 1 is
        // the expandable detail.
        helper.setText(R.id.cb_1, item.getDescription().get(0));
        helper.setText(R.id.tv_desc, item.getDescription().get(1));
        helper.setChecked(R.id.cb_1, item.isSelect())
                .addOnClickListener(R.id.cb_1);
        helper.getView(R.id.imv_expand).setOnClickListener(v -> toggleDescription(helper, v));
    }

    /**
     * Flips the detail: if it is GONE, setGone(true) shows it; otherwise it becomes GONE. The
     * state is kept in the view, not in the Reason.
     */
    private static void toggleDescription(BaseViewHolder helper, View v) {
        helper.setGone(R.id.tv_desc, helper.getView(R.id.tv_desc).getVisibility() == View.GONE);
    }


    public ReasonAdapter(int layoutResId, List<Reason> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, Reason item) {
        bindReason(helper, item);
    }
}
