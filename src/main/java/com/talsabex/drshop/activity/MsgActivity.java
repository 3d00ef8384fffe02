/*
 * Lists messages in two tabs that share one adapter: tab 0 shows fromMessages, tab 1 shows
 * toMessages, and the adapter's finish flag records which is on screen. initView loads both lists
 * through MessagePresenter, and showMessage appends to them. Tapping an item's yes or no icon
 * opens a snackbar whose action sends a ReqAddMsg with action code 3, 4 or 5. The tapped position
 * is saved, and onMessageSent removes that row from the visible list once the presenter reports
 * the send.
 */
package com.talsabex.drshop.activity;

import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.blankj.utilcode.util.SnackbarUtils;
import com.talsabex.drshop.R;
import com.talsabex.drshop.adapter.MsgAdapter;
import com.talsabex.drshop.base.BaseActivity;
import com.talsabex.drshop.bean.Message;
import com.talsabex.drshop.callback.MessageView;
import com.talsabex.drshop.presenter.MessagePresenter;
import com.talsabex.drshop.reqParams.ReqAddMsg;

import java.util.ArrayList;
import java.util.List;

public class MsgActivity extends BaseActivity implements MessageView {

    @BindView(R.id.tl_status)
    TabLayout tlStatus;
    @BindView(R.id.rv_msg)
    RecyclerView rvMsg;
    private MessagePresenter presenter;
    private MsgAdapter msgAdapter;
    /**
     * Position of the latest child tap; onMessageSent removes the row at this index from whichever
     * list the finish flag selects.
     */
    private int selectedPosition;

    /**
     * The adapter is created on fromMessages and later switched between these two lists by
     * setNewData, so the fields must keep the same list objects rather than be reassigned.
     */
    private List<Message.MsgBean> fromMessages = new ArrayList<>();
    private List<Message.MsgBean> toMessages = new ArrayList<>();

    @Override
    public void initData() {
        rvMsg.setLayoutManager(new LinearLayoutManager(this));
        rvMsg.setHasFixedSize(true);

        msgAdapter = new MsgAdapter(R.layout.item_msg, fromMessages);

        View emptyView = getLayoutInflater().inflate(R.layout.v_empty_msg, rvMsg, false);
        msgAdapter.setEmptyView(emptyView);

        rvMsg.setAdapter(msgAdapter);

        // The request is created at tap time; the snackbar action then fills in the action code
        // and msgId.
        msgAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            selectedPosition = position;
            ReqAddMsg reqAddMsg = new ReqAddMsg();
            switch (view.getId()) {
                case R.id.imv_yes:
                    // toId is taken from the sender id of the tapped fromMessages item.
                    reqAddMsg.setToId(fromMessages.get(position).getFromId());
                    SnackbarUtils.with(rvMsg)
                            .setMessage("确定要执行同意操作吗？")
                            .setAction("", v -> agree(reqAddMsg, position, v))
                            .setDuration(Snackbar.LENGTH_LONG)
                            .show();
                    break;
                case R.id.imv_no:
                    // When the finish flag is set (tab 1), the no icon leads to markAsRead and no
                    // toId is set; otherwise it leads to reject with the sender's id.
                    if (msgAdapter.isFinish()) {
                        SnackbarUtils.with(rvMsg)
                                .setMessage("确定设置为已读吗？")
                                .setAction("", v -> markAsRead(reqAddMsg, position, v))
                                .setDuration(Snackbar.LENGTH_LONG)
                                .showWarning();
                    } else {
                        reqAddMsg.setToId(fromMessages.get(position).getFromId());
                        SnackbarUtils.with(rvMsg)
                                .setMessage("确定要执行拒绝操作吗？")
                                .setAction("", v -> reject(reqAddMsg, position, v))
                                .setDuration(Snackbar.LENGTH_LONG)
                                .showWarning();
                    }
                    break;
                default:
                    break;
            }
        });

        tlStatus.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The list and the flag are swapped together, so the click handler and
                // onMessageSent both work on the list the adapter shows.
                int position = tab.getPosition();
                if (position == 0) {
                    msgAdapter.setFinish(false);
                    msgAdapter.setNewData(fromMessages);
                } else if (position == 1) {
                    msgAdapter.setFinish(true);
                    msgAdapter.setNewData(toMessages);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Action 5, with the msgId read from toMessages at the tapped position.
     */
    private void markAsRead(ReqAddMsg reqAddMsg, int position, View v) {
        reqAddMsg.setAction(5);
        reqAddMsg.setMsgId(toMessages.get(position).getMsgId());
        presenter.sendMessage(reqAddMsg);
    }

    /**
     * Action 4; the caller has already set toId from the same fromMessages item.
     */
    private void reject(ReqAddMsg reqAddMsg, int position, View v) {
        reqAddMsg.setAction(4);
        reqAddMsg.setMsgId(fromMessages.get(position).getMsgId());
        presenter.sendMessage(reqAddMsg);
    }

    /**
     * Action 3, reading the msgId from fromMessages, like reject.
     */
    private void agree(ReqAddMsg reqAddMsg, int position, View v) {
        reqAddMsg.setAction(3);
        reqAddMsg.setMsgId(fromMessages.get(position).getMsgId());
        presenter.sendMessage(reqAddMsg);
    }

    @Override
    public void initView() {
        presenter = new MessagePresenter(this, this);
        presenter.loadMessages();
    }

    @Override
    public void showMessage(Message message) {
        // Both lists are appended to, and a null side leaves its list unchanged. One notify
        // refreshes whichever list is on screen.
        List<Message.MsgBean> fromMsg = message.getFrom();
        List<Message.MsgBean> toMsg = message.getTo();
        if (fromMsg != null) {
            fromMessages.addAll(fromMsg);
        }
        if (toMsg != null) {
            toMessages.addAll(toMsg);
        }
        msgAdapter.notifyDataSetChanged();
    }

    @Override
    public void onMessageSent() {
        // The finish flag picks the list now shown, so the removal matches the rows the adapter
        // displays.
        if (msgAdapter.isFinish()) {
            toMessages.remove(selectedPosition);
        } else {
            fromMessages.remove(selectedPosition);
        }
        SnackbarUtils.dismiss();
        // Notifies only that one row, so the other items are not rebound.
        msgAdapter.notifyItemRemoved(selectedPosition);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.aty_msg;
    }
}
