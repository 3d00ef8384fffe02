/*
 * Shows messages in one of two modes chosen by the adapter-wide isFinish flag. Finished mode shows
 * the response text and only the imv_no control. Pending mode shows the action text with both
 * controls clickable. The flag covers all rows, so the host sets it with setFinish and then
 * refreshes.
 */
package com.talsabex.drshop.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talsabex.drshop.R;
import com.talsabex.drshop.bean.Message;

import java.util.List;

/**
 * 消息
 */
public class MsgAdapter extends BaseQuickAdapter<Message.MsgBean, BaseViewHolder> {
    /**
     * One flag for the whole list, not per message.
     */
    private boolean isFinish;

    protected void bindMsg(BaseViewHolder helper, Message.MsgBean item) {
        // In finished mode imv_yes is GONE and gets no click registration; the pending branch sets
        // it visible again for recycled rows.
        if (isFinish) {
            helper.setGone(R.id.imv_yes, false)
                    .addOnClickListener(R.id.imv_no)
                    .setText(R.id.tv_msg, item.getResponseMsg());
        } else {
            helper.setVisible(R.id.imv_yes, true)
                    .addOnClickListener(R.id.imv_no)
                    .addOnClickListener(R.id.imv_yes)
                    .setText(R.id.tv_msg, item.getActionMsg());
        }


    }

    public MsgAdapter(int layoutResId, List<Message.MsgBean> data) {
        super(layoutResId, data);
    }

    public void setFinish(boolean finish) {
        isFinish = finish;
    }

    public boolean isFinish() {
        return isFinish;
    }

    @Override
    protected void convert(BaseViewHolder helper, Message.MsgBean item) {
        bindMsg(helper, item);
    }
}
