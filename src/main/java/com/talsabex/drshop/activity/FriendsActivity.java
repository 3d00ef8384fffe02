/*
 * Shows who referred the current user and the users they referred, and lets the user cut the
 * referral link or share the app. initView asks SharePresenter for the friends data and the share
 * link. The answers land in showFriends, which fills the referrer row and the referred list, and
 * in showShareUrl, which stores the link. Cutting the link is confirmed in a dialog and sent
 * through MessagePresenter. Sharing opens a bottom popup whose two targets call WxApiHelper with
 * the FRIENDS and FRIENDS_CIRCLE share types, and the window is dimmed while the popup is open.
 */
package com.talsabex.drshop.activity;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.talsabex.drshop.App;
import com.talsabex.drshop.R;
import com.talsabex.drshop.base.BaseActivity;
import com.talsabex.drshop.callback.MessageView;
import com.talsabex.drshop.callback.ShareView;
import com.talsabex.drshop.adapter.FriendAdapter;
import com.talsabex.drshop.bean.Friends;
import com.talsabex.drshop.bean.Message;
import com.talsabex.drshop.bean.ShareUrl;
import com.talsabex.drshop.bean.UserInfo;
import com.talsabex.drshop.presenter.MessagePresenter;
import com.talsabex.drshop.presenter.SharePresenter;
import com.talsabex.drshop.reqParams.ReqAddMsg;
import com.talsabex.drshop.wxapi.WxApiHelper;

import java.util.ArrayList;
import java.util.List;

public class FriendsActivity extends BaseActivity implements ShareView {

    @BindView(R.id.recommend_me)
    TextView tvRecommendMe;
    @BindView(R.id.rl_recommend_me)
    RelativeLayout rlRecommendMe;
    @BindView(R.id.nick_name)
    TextView tvNickName;
    @BindView(R.id.rv_me_recommend)
    RecyclerView mRvMeRecommend;

    /**
     * The same list instance given to FriendAdapter; showFriends refills it in place before
     * notifying.
     */
    private List<Friends.DownUserBean> downUser = new ArrayList<>();
    private FriendAdapter friendAdapter;
    @BindView(R.id.ll_root)
    LinearLayout llRoot;
    private PopupWindow sharePopup;
    /**
     * Id of the referrer that the unlink message is sent to; it stays 0 until showFriends receives
     * a referrer.
     */
    private int toId;
    /**
     * Share link from showShareUrl; it is null until that arrives, and the share handlers pass it
     * on as it stands.
     */
    private String shareUrl;

    @Override
    public void initData() {
        mRvMeRecommend.setLayoutManager(new LinearLayoutManager(this));
        friendAdapter = new FriendAdapter(R.layout.item_recommend, downUser);
        // The adapter shows this view while the referred list is empty. It reuses a category row
        // layout, with its text swapped for a prompt.
        View emptyView = getLayoutInflater().inflate(R.layout.item_big_category, mRvMeRecommend, false);
        ((TextView) emptyView.findViewById(R.id.tv_cate_name)).setText("点击下方红色按钮去推荐好友来体验吧");
        friendAdapter.setEmptyView(emptyView);
        mRvMeRecommend.setAdapter(friendAdapter);
    }

    @Override
    public void initView() {
        // Both requests are fired back to back, and neither callback depends on the data of the
        // other.
        SharePresenter sharePresenter = new SharePresenter(this, this);
        sharePresenter.loadFriends();
        sharePresenter.loadShareUrl();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.aty_friends;
    }

    @OnClick({R.id.tv_reset, R.id.share})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_reset:
                // Asks for confirmation, then sends action 1 to toId. The row is hidden only in
                // onMessageSent; showMessage does nothing.
                new AlertDialog.Builder(this)
                        .setMessage("确定解除你们之间的关系吗？你们将失去优惠的权利哦")
                        .setPositiveButton(R.string.adr_sure, (dialog, which) -> {
                            ReqAddMsg reqAddMsg = new ReqAddMsg();
                            reqAddMsg.setAction(1);
                            reqAddMsg.setToId(toId);
                            // A new MessagePresenter with an inline MessageView handles this one
                            // request.
                            new MessagePresenter(this, new MessageView() {
                                @Override
                                public void showMessage(Message message) {

                                }

                                @Override
                                public void onMessageSent() {
                                    ToastUtils.showShort("已成功解除关系");
                                    rlRecommendMe.setVisibility(View.GONE);
                                }
                            }).sendMessage(reqAddMsg);
                        })
                        .setNegativeButton(R.string.adr_cancel, null)
                        .show();
                break;
            case R.id.share:
                showSharePopup();
                break;
        }
    }

    /**
     * Builds the popup on first use and reuses it afterwards. The nickname is read once, at that
     * build, and falls back to the mobile number when the user name is empty, so a later name
     * change is not picked up.
     */
    private void showSharePopup() {
        if (sharePopup == null) {
            View popupView = getLayoutInflater().inflate(R.layout.pw_share, llRoot, false);
            sharePopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            sharePopup.setContentView(popupView);
            TextView tvShareFriend = popupView.findViewById(R.id.tv_share_friend);
            TextView tvFriendCircle = popupView.findViewById(R.id.tv_share_circle);

            UserInfo userInfo = App.instance.getUserInfo();
            final String nickname = TextUtils.isEmpty(userInfo.getUserName())
                    ? userInfo.getMobile()
                    : userInfo.getUserName();

            tvShareFriend.setOnClickListener(view -> shareToFriends(nickname, view));
            tvFriendCircle.setOnClickListener(view -> shareToCircle(nickname, view));
            sharePopup.setOutsideTouchable(true);
            sharePopup.setFocusable(true);
            // Sets a transparent background drawable so outside touches dismiss the popup.
            sharePopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            sharePopup.setOnDismissListener(this::onSharePopupDismissed);
        }
        // Dims the whole window to 30% while the popup is open. The dismiss listener puts it back
        // to 1.0 however the popup closes, whether by a share tap or an outside touch.
        setWindowAlpha(0.3f);
        sharePopup.showAtLocation(llRoot, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Shares the link with the FRIENDS type and then dismisses the popup, which also restores the
     * window alpha through the dismiss listener.
     */
    private void shareToFriends(String nickname, View view) {
        WxApiHelper.getInstance().shareWebpage(
                shareUrl,
                nickname,
                "生活远不止一种味道，快来星禾体验新高度",
                WxApiHelper.ShareType.FRIENDS,
                null
        );
        sharePopup.dismiss();
    }

    /**
     * Works like shareToFriends, but with the FRIENDS_CIRCLE type.
     */
    private void shareToCircle(String nickname, View view) {
        WxApiHelper.getInstance().shareWebpage(
                shareUrl,
                nickname,
                "生活远不止一种味道，快来星禾体验新高度",
                WxApiHelper.ShareType.FRIENDS_CIRCLE,
                null
        );
        sharePopup.dismiss();
    }

    private void onSharePopupDismissed() {
        setWindowAlpha(1.0f);
    }

    /**
     * A null referrer leaves the referrer views as they are, and a null referred list leaves the
     * current list, so the empty view can remain. A non-null list replaces the old contents.
     */
    @Override
    public void showFriends(Friends friends) {
        Friends.UpUserBean upUser = friends.getUpUser();
        if (upUser != null) {
            tvRecommendMe.setVisibility(View.VISIBLE);
            rlRecommendMe.setVisibility(View.VISIBLE);
            tvNickName.setText(upUser.getMobile());
            toId = upUser.getUpUserId();
        }
        List<Friends.DownUserBean> downUserBeans = friends.getDownUser();
        if (downUserBeans != null) {
            downUser.clear();
            downUser.addAll(downUserBeans);
            friendAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showShareUrl(ShareUrl shareUrl) {
        this.shareUrl = shareUrl.getShareAppUrl();
    }

    /**
     * Changes the alpha of the activity's whole window; the modified attributes take effect only
     * once they are written back with setAttributes.
     */
    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = alpha;
        getWindow().setAttributes(params);
    }

}
