/*
 * Builds the user's profile screen. It shows an avatar, a nickname, a bind-mobile prompt, a
 * message count, a banner carousel of market images and a version line, with shortcuts to the
 * account, order, address, message, friend and about screens. refreshUserInfo runs on resume, or
 * when the visible hint turns true. It fills the header from App's cached UserInfo and, when that
 * exists, asks MessagePresenter for messages and MarketPresenter for markets; the market reply
 * comes back through showMarkets. Every shortcut first passes checkLogin. MineFragment_ViewBinding
 * fills the view fields and nulls them again on unbind, which is why showMarkets checks bannerStar
 * before using it.
 */
package com.talsabex.drshop.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.talsabex.drshop.App;
import com.talsabex.drshop.R;
import com.talsabex.drshop.callback.MarketView;
import com.talsabex.drshop.callback.MessageView;
import com.talsabex.drshop.activity.AboutActivity;
import com.talsabex.drshop.activity.AccountActivity;
import com.talsabex.drshop.activity.AddressActivity;
import com.talsabex.drshop.activity.FriendsActivity;
import com.talsabex.drshop.activity.MsgActivity;
import com.talsabex.drshop.activity.OrderActivity;
import com.talsabex.drshop.activity.WebViewActivity;
import com.talsabex.drshop.base.BaseFragment;
import com.talsabex.drshop.bean.Market;
import com.talsabex.drshop.bean.Message;
import com.talsabex.drshop.bean.UserInfo;
import com.talsabex.drshop.presenter.MarketPresenter;
import com.talsabex.drshop.presenter.MessagePresenter;
import com.talsabex.drshop.image.BannerImageLoader;
import com.talsabex.drshop.image.ImageLoader;
import com.talsabex.drshop.view.HeartImageView;
import com.talsabex.drshop.view.HeartView;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

public class MineFragment extends BaseFragment implements MarketView {
    @BindView(R.id.imv_profile)
    ImageView imvProfile;
    @BindView(R.id.tv_my_nick)
    TextView tvMyNick;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.tv_msg_count)
    TextView tvMsgCount;
    @BindView(R.id.tv_bind_mobile)
    View tvBindMobile;
    /**
     * Hidden for logged-out users and made visible only when showMarkets receives markets.
     */
    @BindView(R.id.banner_star)
    Banner bannerStar;
    /**
     * Stays hidden until showHearts runs.
     */
    @BindView(R.id.main_heartview)
    HeartView heartView;

    /**
     * Takes no arguments, so the fragment needs no Bundle setup.
     */
    public static MineFragment newInstance() {
        return new MineFragment();
    }

    /**
     * Left empty; the version text is set in initData and all user-dependent views are set in
     * refreshUserInfo.
     */
    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        // The version text comes from the R.string.version format, with the value from AppUtils.getAppVersionName() as
        // its argument.
        tvVersion.setText(String.format(getString(R.string.version),
                com.blankj.utilcode.util.AppUtils.getAppVersionName()));
    }

    /**
     * Returns quietly when there is no context; otherwise each call adds two more hearts and then
     * shows the container.
     */
    public void showHearts(){
        if(mContext==null){
            return;
        }
        heartView.addHeart(new HeartImageView(mContext));
        heartView.addHeart(new HeartImageView(mContext));
        heartView.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing for logged-out users; hitsCnt is handed to the presenter unchanged and the
     * result comes back through showMarkets.
     */
    public void loadMarkets(int hitsCnt) {
        if (App.isLoggedIn()) {
            new MarketPresenter(mContext,this).loadMarkets(hitsCnt);
        }
    }

    /**
     * A null UserInfo is treated as logged out, so the else branch resets the header.
     */
    private void refreshUserInfo() {
        UserInfo userInfo = App.instance.getUserInfo();
        if (null != userInfo) {
            ImageLoader.loadImageWithDefault(
                    mContext, userInfo.getHeadImgUrl(), imvProfile);
            // An empty user name makes the nickname fall back to the mobile number.
            boolean name_isEmpty = TextUtils.isEmpty(userInfo.getUserName());
            tvMyNick.setText(name_isEmpty ? userInfo.getMobile() : userInfo.getUserName());
            boolean mobile_isEmpty = TextUtils.isEmpty(userInfo.getMobile());
            // The prompt shows when either field is empty. For example, an empty name with a
            // mobile set shows the mobile as the nickname and keeps the prompt visible.
            tvBindMobile.setVisibility(name_isEmpty||mobile_isEmpty ? View.VISIBLE : View.GONE);

            // The count is hidden before the request so an old count does not stay on screen.
            tvMsgCount.setVisibility(View.GONE);
            // Only showMessage matters here. The badge counts the entries in getFrom(): three
            // entries show "3", while a null or empty list keeps the badge hidden. onMessageSent
            // is left empty.
            new MessagePresenter(mContext, new MessageView() {
                @Override
                public void showMessage(Message message) {
                    List<Message.MsgBean> messages = message.getFrom();
                    if (null != messages && messages.size() >= 1) {
                        tvMsgCount.setVisibility(View.VISIBLE);
                        tvMsgCount.setText(String.valueOf(messages.size()));
                    } else {
                        tvMsgCount.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onMessageSent() {

                }
            }).loadMessages();

            // 加载banners
            new MarketPresenter(mContext,this).loadMarkets(0);
        } else {
            // Every header view is reset so nothing from an earlier logged-in state stays on
            // screen.
            imvProfile.setImageResource(R.mipmap.imv_default_profile);
            tvMyNick.setText(R.string.no_login);
            tvMsgCount.setVisibility(View.GONE);
            bannerStar.setVisibility(View.GONE);
            tvBindMobile.setVisibility(View.GONE);
        }
    }

    /**
     * The refresh runs only when the hint becomes true; setting it to false leaves the header as
     * it is.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            refreshUserInfo();
        }
    }

    /**
     * The refresh runs only when the fragment is the one visible to the user, so returning from a
     * launched screen updates the header.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            refreshUserInfo();
        }
    }

    @OnClick({R.id.ll_account, R.id.tv_all_order,
            R.id.tv_pending_pay, R.id.tv_delivered, R.id.tv_received,
            R.id.tv_my_address, R.id.cl_my_account, R.id.cl_my_msg,
            R.id.tv_friend, R.id.tv_about_product})
    public void onClick(View view) {
        // When checkLogin fails, no screen opens.
        if (!checkLogin())
            return;

        Intent intent = new Intent();
        switch (view.getId()) {
            // Both ids lead to the same account screen.
            case R.id.ll_account:
            case R.id.cl_my_account:
                intent.setClass(mContext, AccountActivity.class);
                ActivityUtils.startActivity(intent);
                break;
            // The all-orders entry sends no "position" extra; pending pay sends 1, delivered 2 and
            // received 3.
            case R.id.tv_all_order:
                ActivityUtils.startActivity(OrderActivity.class);
                break;
            case R.id.tv_pending_pay:
                intent.setClass(mContext, OrderActivity.class);
                intent.putExtra("position", 1);
                ActivityUtils.startActivity(intent);
                break;
            case R.id.tv_delivered:
                intent.setClass(mContext, OrderActivity.class);
                intent.putExtra("position", 2);
                ActivityUtils.startActivity(intent);
                break;
            case R.id.tv_received:
                intent.setClass(mContext, OrderActivity.class);
                intent.putExtra("position", 3);
                ActivityUtils.startActivity(intent);
                break;
            case R.id.tv_my_address:
                intent.setClass(mContext, AddressActivity.class);
                ActivityUtils.startActivity(intent);
                break;
            case R.id.cl_my_msg:
                intent.setClass(mContext, MsgActivity.class);
                ActivityUtils.startActivity(intent);
                break;
            case R.id.tv_friend:
                intent.setClass(mContext, FriendsActivity.class);
                ActivityUtils.startActivity(intent);
                break;
            case R.id.tv_about_product:
                intent.setClass(mContext, AboutActivity.class);
                ActivityUtils.startActivity(intent);
                break;
        }
    }

    @Override
    public void showMarkets(final List<Market> markets) {
        // After unbind the view fields are null, so a late market reply is dropped here instead of
        // touching a released view.
        if(bannerStar == null){
            return;
        }
        // The banner is shown even for an empty list; in that case it simply has no images.
        bannerStar.setVisibility(View.VISIBLE);

        // 设置图片加载器
        bannerStar.setImageLoader(new BannerImageLoader());
        // 设置图片集合
        final List images = new ArrayList();
        // Image URLs from every market are flattened in order. For example, markets with 2 and 1
        // URLs give 3 banner images; imageMarkets holds each image's market.
        final List<Market> imageMarkets = new ArrayList<>();
        for (Market market : markets) {
            images.addAll(market.getImgUrl());
            for (String url : market.getImgUrl()) imageMarkets.add(market);
        }
        // images and imageMarkets grow in step, so a banner position indexes both lists the same
        // way.
        bannerStar.setImages(images);
        // 设置点击监听
        bannerStar.setOnBannerListener(position -> openBannerLink(imageMarkets, position));
        // 开始轮播
        bannerStar.start();
    }

    /**
     * position comes from the banner and indexes the flattened imageMarkets list. A market with an
     * empty URL makes the click do nothing.
     */
    private void openBannerLink(List<Market> markets,int position){
        Market market = markets.get(position);
        String url = market.getUrl();
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            intent.putExtra("web_title", "个人专属");
            intent.putExtra("web_url", url);
            ActivityUtils.startActivity(intent);
        }
    }

    /**
     * The layout must contain every id bound in MineFragment_ViewBinding.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fm_mine;
    }

}
