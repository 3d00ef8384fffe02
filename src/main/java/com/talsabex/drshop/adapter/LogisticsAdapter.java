/*
 * Lists tracking events, each with its info text and a time phrase relative to now. The connector
 * line is hidden on the last row.
 */
package com.talsabex.drshop.adapter;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talsabex.drshop.R;
import com.talsabex.drshop.bean.Tracking;

import java.util.List;

public class LogisticsAdapter extends BaseQuickAdapter<Tracking.TrackingBean, BaseViewHolder> {
    protected void bindLogistics(BaseViewHolder helper, Tracking.TrackingBean item) {
        // Compares the layout position with the data size: with three events, rows 0 and 1 show
        // the line and row 2 hides it (INVISIBLE, keeping its space).
        helper.setVisible(R.id.view_inline, helper.getLayoutPosition() != mData.size() - 1);
        helper.setText(R.id.tv_info, item.getInfo());
        // Converts the event time into a span relative to the current moment; the same string is
        // logged before display.
        String time = TimeUtils.getFriendlyTimeSpanByNow(item.getTime());
        LogUtils.i(time);
        helper.setText(R.id.tv_time, time);
    }

    public LogisticsAdapter(int layoutResId, List<Tracking.TrackingBean> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, Tracking.TrackingBean item) {
        bindLogistics(helper, item);
    }
}
