/*
 * Shows one goods item and lets the user share it, buy it now or add it to the cart. initView
 * reads the "goods_id" extra and asks GoodsDetailPresenter to load it. showGoodsDetail then stores
 * the GoodsDetail that every later handler reads, and fills the banner, the texts and the list of
 * introduction pictures. The share popup and the spec popup are each built on first use and then
 * reused; while either is open the window alpha is 0.3, and its dismiss listener sets it back to
 * 1. In the spec popup the checked options form a ";"-joined key that selects a PriceAndCntBean.
 * Its stock bounds buyCount, and its id goes either into an OrderSubmitActivity intent or into a
 * greenDAO cart row.
 */
package com.talsabex.drshop.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jzvd.JZVideoPlayerStandard;
import cn.jzvd.JZVideoPlayer;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talsabex.drshop.R;
import com.talsabex.drshop.callback.GoodsDetailView;
import com.talsabex.drshop.adapter.GoodsDetailPicAdapter;
import com.talsabex.drshop.adapter.SpecAdapter;
import com.talsabex.drshop.base.BaseActivity;
import com.talsabex.drshop.bean.EventMsg;
import com.talsabex.drshop.bean.Goods;
import com.talsabex.drshop.bean.GoodsDetail;
import com.talsabex.drshop.bean.ShopCart;
import com.talsabex.drshop.bean.SpecSection;
import com.talsabex.drshop.presenter.GoodsDetailPresenter;
import com.talsabex.drshop.greendao.ShopCartDao;
import com.talsabex.drshop.greendao.manager.DaoManager;
import com.talsabex.drshop.image.BannerImageLoader;
import com.talsabex.drshop.image.ImageLoader;
import com.talsabex.drshop.wxapi.WxApiHelper;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.youth.banner.Banner;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 商品详情页面
 */
public class GoodsDetailActivity extends BaseActivity implements GoodsDetailView {
    @BindView(R.id.cl_root)
    LinearLayoutCompat clRoot;
    @BindView(R.id.divide)
    View divideView;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    //头部轮播
    @BindView(R.id.banner)
    Banner mBanner;
    @BindView(R.id.imv_play)
    ImageView imvPlay;
    //内容部分
    @BindView(R.id.tv_goods_name)
    TextView mTvGoodsName;
    @BindView(R.id.tv_goods_desc)
    TextView mTvGoodsDesc;
    @BindView(R.id.tv_goods_price)
    TextView mTvGoodsPrice;
    @BindView(R.id.tv_month_sale)
    TextView mTvMonthSale;
    @BindView(R.id.tv_origin)
    TextView mTvOrigin;
    @BindView(R.id.rv_goods_pic)
    RecyclerView mRvGoodsPic;
    /**
     * Built by showSpecPopup on its first call and reused after that, so the chosen spec, the
     * shown price and the count all survive closing and reopening the popup.
     */
    private PopupWindow specPopup;
    private GoodsDetail goodsDetail;
    /**
     * Flat list fed to SpecAdapter. Each specification group gives one header entry followed by
     * one entry per value; a value entry keeps its text in t and its group key in header.
     */
    private List<SpecSection> specSections;
    private PopupWindow sharePopup;
    // 当前选中规格的价格和库存
    private GoodsDetail.PriceAndCntBean selectedPriceAndCnt;
    /**
     * Shared by the plus, minus and confirm handlers. It starts at 1 and is never reset when the
     * popup closes, so the count carries over to the next opening.
     */
    private int buyCount = 1;
    /**
     * Set by onClick just before the shared spec popup opens. onSpecConfirm reads it to choose
     * between order submission (true) and the cart (false).
     */
    private boolean buyNow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature can only be requested before content is added, so this call comes
        // before super.onCreate.
        requestWindowFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.aty_goods_detail;
    }

    @Override
    public void initData() {
        divideView.setVisibility(View.GONE);
        tvTitle.setVisibility(View.GONE);
    }

    @Override
    public void initView() {
        // A missing extra gives 0, which is passed to the presenter as is.
        long goodId = getIntent().getLongExtra("goods_id", 0);
        new GoodsDetailPresenter(this, this).loadGoodsDetail(goodId);
    }

    @Override
    public void showGoodsDetail(GoodsDetail goodsDetail) {
        // Kept for the popups, the share handlers, the video title and the cart code. All of them
        // read it later, so they depend on this method having run first.
        this.goodsDetail = goodsDetail;

        mBanner.setImageLoader(new BannerImageLoader());
        Goods goods = goodsDetail.getGoods();
        List<String> picUrls = goods.getMainImgUrl();
        mBanner.setImages(picUrls);
        // The minimum height equals the screen width, so a full-width banner is at least square.
        mBanner.setMinimumHeight(ScreenUtils.getScreenWidth());
        mBanner.setDelayTime(4000);
        mBanner.isAutoPlay(false);
        // An ArrayList copy of the main URLs, handed to the gallery after a raw cast in the banner
        // click listener.
        final List<String> imageList = new ArrayList<>();
        for (String picUrl : picUrls) {
            imageList.add(picUrl);
            LogUtils.d(imageList);
        }
        // Index 0 is read directly, so the main image list must hold at least one entry. This
        // first URL may be a video.
        final String firstImgUrl = this.goodsDetail.getGoods().getMainImgUrl().get(0);
        // banner 绑定监听
        mBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int pos) {
                // Only page 0 can be a video. The play icon shows there when its URL ends in
                // ".mp4" and is hidden on every other page.
                if (pos == 0 && firstImgUrl.endsWith(".mp4")) {
                    imvPlay.setVisibility(View.VISIBLE);
                } else {
                    imvPlay.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // The banner click goes through the same first-URL ".mp4" test, so a video page plays
        // instead of opening the gallery.
        mBanner.setOnBannerListener(position -> openImagePreview(firstImgUrl, (ArrayList) imageList, position));

        mBanner.start();
        mTvGoodsName.setText(goods.getTitle());
        mTvGoodsDesc.setText(goods.getDescription());
        mTvGoodsPrice.setText(MessageFormat.format("￥ {0}", goods.getPrice()));
        mTvMonthSale.setText(String.format(getString(R.string.month_sale), goods.getCntOfSpecification()));
        mTvOrigin.setText(goods.getOrigin());
        mRvGoodsPic.setLayoutManager(new LinearLayoutManager(this));
        List<String> introPicUrls = goods.getIntroduceImgUrl();
        GoodsDetailPicAdapter goodsDetailPicAdapter = new GoodsDetailPicAdapter(R.layout.item_goods_detail_pic, introPicUrls);
        mRvGoodsPic.setAdapter(goodsDetailPicAdapter);
        // Nested scrolling is turned off for the picture list, so it does not dispatch nested
        // scroll events to a scrolling parent.
        mRvGoodsPic.setNestedScrollingEnabled(false);
        // 给商品图片绑定点击监听
        goodsDetailPicAdapter.setOnItemClickListener((adapter, view, position) -> onIntroPicClick(introPicUrls, adapter, view, position));
    }

    /**
     * 打开大图预览或视频
     *
     * @param firstImgUrl 第一个图片URL
     * @param imageList   图片列表
     * @param position    点击位置
     */
    private void openImagePreview(String firstImgUrl, ArrayList imageList, int position) {
        // Same rule as onPageSelected: position 0 with a ".mp4" URL plays full screen. Any other
        // position opens the gallery.
        if (position == 0 && firstImgUrl.endsWith(".mp4")) {
            playVideo(firstImgUrl);
        } else {
            imvPlay.setVisibility(View.GONE);
            // The gallery gets the whole main list, the video URL included. It opens at the
            // clicked position, and checkable(false) makes it view-only.
            com.yanzhenjie.album.Album.gallery(this)
                    .checkedList(imageList)
                    .currentPosition(position)
                    .checkable(false)
                    .widget(com.yanzhenjie.album.api.widget.Widget.newDarkBuilder(this)
                            .title("商品主图")
                            .build())
                    .start();
        }
    }

    /**
     * 预览介绍里的图片
     *
     * @param datas    图片列表
     * @param position 点击位置
     */
    private void onIntroPicClick(List datas, BaseQuickAdapter adapter, View view, int position) {
        // The list is cast to ArrayList, so the list from getIntroduceImgUrl must be an ArrayList
        // at runtime; otherwise the cast throws ClassCastException.
        com.yanzhenjie.album.Album.gallery(this)
                .checkedList((ArrayList) datas)
                .currentPosition(position)
                .checkable(false)
                .widget(com.yanzhenjie.album.api.widget.Widget.newDarkBuilder(this)
                        .title("商品介绍")
                        .build())
                .start();
    }

    /**
     * 点击视频,播放视频
     *
     * @param videoUrl 视频地址
     */
    private void playVideo(String videoUrl) {
        String thumbUrl = "http://video.example/c6e3dc12a1154626b3476d9bf3bd7266/6b56c5f0dc31428083757a45764763b0-5287d2089db37e62345123a1be272f8b.mp4";
        ThumbnailUtils.createVideoThumbnail(thumbUrl, MediaStore.Video.Thumbnails.MINI_KIND);
        // The player title is read from goodsDetail, so showGoodsDetail must have run first.
        JZVideoPlayerStandard.startFullscreen(this, JZVideoPlayerStandard.class, videoUrl, goodsDetail.getGoods().getTitle());
    }

    @OnClick({R.id.share, R.id.tv_buy_now, R.id.imv_shop_cart})
    public void onClick(View v) {
        // Both purchase buttons open the same spec popup and differ only in the buyNow flag they
        // set.
        switch (v.getId()) {
            case R.id.share:
                showSharePopup();
                break;
            case R.id.tv_buy_now:
                buyNow = true;
                showSpecPopup();
                break;
            case R.id.imv_shop_cart:
                buyNow = false;
                showSpecPopup();
                break;
            default:
                break;
        }
    }

    /**
     * 显示选择分享到什么平台的弹窗
     */
    private void showSharePopup() {
        // Built only once, so its click lambdas keep the Goods that was loaded when the popup was
        // first shown.
        if (sharePopup == null) {
            View shareView = getLayoutInflater().inflate(R.layout.pw_share, clRoot, false);
            sharePopup = new PopupWindow(shareView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            sharePopup.setContentView(shareView);
            TextView tvShareFriend = shareView.findViewById(R.id.tv_share_friend);
            TextView tvShareCircle = shareView.findViewById(R.id.tv_share_circle);
            Goods goods = goodsDetail.getGoods();
            tvShareFriend.setOnClickListener(v -> shareToFriends(goods, v));
            tvShareCircle.setOnClickListener(v -> shareToCircle(goods, v));
            sharePopup.setOutsideTouchable(true);
            sharePopup.setFocusable(true);
            sharePopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            sharePopup.setOnDismissListener(this::onSharePopupDismiss);
        }
        // Dims the activity window while the popup shows. onSharePopupDismiss restores full
        // opacity.
        setWindowAlpha(0.3f);
        sharePopup.showAtLocation(clRoot, Gravity.BOTTOM, 0, 0);
    }

    private void shareToFriends(Goods goods, View view) {
        // 分享给好友
        WxApiHelper.getInstance().shareWebpage(goods.getShareUrl(), goods.getTitle(), goods.getDescription(),
                WxApiHelper.ShareType.FRIENDS, null);
        // Dismissing fires onSharePopupDismiss, which also undoes the dimming.
        sharePopup.dismiss();
    }

    private void shareToCircle(Goods goods, View view) {
        // 分享到朋友圈
        WxApiHelper.getInstance().shareWebpage(goods.getShareUrl(), goods.getTitle(), goods.getDescription(),
                WxApiHelper.ShareType.FRIENDS_CIRCLE, null);
        // Same dismissal as in shareToFriends; only the share type passed differs.
        sharePopup.dismiss();
    }

    /**
     * 分享面板关闭的监听
     */
    private void onSharePopupDismiss() {
        // Resets the alpha set by showSharePopup; 1f means fully opaque.
        setWindowAlpha(1f);
    }


    /*****************************以下为选择规格面板弹窗pw_spec********************************/

    /**
     * 显示选择规格,数量弹窗
     */
    private void showSpecPopup() {
        // Only set inside the first-build branch. On later calls the popup is just shown again
        // with its existing state.
        GoodsDetail.PriceAndCntBean curSpec;
        if (specPopup == null) {
            View popupView = getLayoutInflater().inflate(R.layout.pw_spec, clRoot, false);
            specPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            AppCompatImageView imvGoodsImage = popupView.findViewById(R.id.imv_goods_image);
            TextView tvGoodsName = popupView.findViewById(R.id.tv_goods_name);
            TextView tvGoodsPrice = popupView.findViewById(R.id.tv_goods_price);
            RecyclerView rvSpec = popupView.findViewById(R.id.rv_spec);
            ImageView imvMinus = popupView.findViewById(R.id.imv_minus);
            TextView tvBuyCount = popupView.findViewById(R.id.et_act);
            ImageView imvAdd = popupView.findViewById(R.id.imv_add);
            AppCompatButton btnConfirm = popupView.findViewById(R.id.btn_add_address);
            Goods goods = goodsDetail.getGoods();
            List<String> goodsImgUrl = goods.getMainImgUrl();
            // Shows the second main image. With fewer than two main images, the image view is left
            // as it was inflated.
            if (goodsImgUrl != null && goodsImgUrl.size() > 1) {
                ImageLoader.loadImage(this, goodsImgUrl.get(1), imvGoodsImage);
            }
            tvGoodsName.setText(goods.getTitle());

            List<GoodsDetail.SpecificationBean> specifications = goodsDetail.getSpecification();
            specSections = new ArrayList<>();
            // 组装规格列表,每组默认选中第一个选项
            for (int i = 0; i < specifications.size(); i++) {
                GoodsDetail.SpecificationBean specification = specifications.get(i);
                String specHeader = specification.getSftKey();
                SpecSection headerTitle = new SpecSection(true, specHeader);
                specSections.add(headerTitle);
                List<String> value = specification.getValueList();
                for (int position = 0; position < value.size(); position++) {
                    boolean checked = false;
                    if (position == 0) {
                        checked = true;
                    }
                    SpecSection tmpSection = new SpecSection(value.get(position), specHeader, checked);
                    specSections.add(tmpSection);
                }
            }

            // This single buffer is captured by the confirm and item-click lambdas.
            // joinCheckedSpecs refills it in place, so both lambdas always read the current key.
            StringBuffer specificationKey = new StringBuffer();
            joinCheckedSpecs(specificationKey);

            Map<String, GoodsDetail.PriceAndCntBean> priceMap = new HashMap<>();
            List<GoodsDetail.PriceAndCntBean> priceAndCntBeans = goodsDetail.getPriceAndCnt();
            // 转换成易于查找的Map
            for (int i = 0; i < priceAndCntBeans.size(); i++) {
                GoodsDetail.PriceAndCntBean priceAndCntBean = priceAndCntBeans.get(i);
                priceMap.put(priceAndCntBean.getSpecificationKey(), priceAndCntBean);
            }

            // A key with no matching entry gives null here; the goods' own price shows then.
            curSpec = priceMap.get(specificationKey.toString());
            selectedPriceAndCnt = curSpec;
            // With the defaults above the key is "red;S". If priceMap has no entry for it, the
            // goods' base price shows and selectedPriceAndCnt stays null.
            tvGoodsPrice.setText(MessageFormat.format("￥ {0}", curSpec == null ? goods.getPrice() : curSpec.getPacPrice()));

            imvAdd.setOnClickListener(v -> increaseBuyCount(tvBuyCount, v));
            imvMinus.setOnClickListener(v -> decreaseBuyCount(tvBuyCount, v));
            btnConfirm.setOnClickListener(v -> onSpecConfirm(specificationKey, v));
            rvSpec.setLayoutManager(new FlexboxLayoutManager(this));
            SpecAdapter specAdapter = new SpecAdapter(R.layout.item_spec_box, R.layout.item_city_name, specSections);
            // This lambda keeps the priceMap and the popup's price view from the first build for
            // the whole life of the popup.
            specAdapter.setOnItemClickListener((adapter, view, position) -> onSpecItemClick(specAdapter, specificationKey, priceMap, tvGoodsPrice, adapter, view, position));
            rvSpec.setAdapter(specAdapter);
            specPopup.setFocusable(true);
            specPopup.setOutsideTouchable(true);
            specPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            specPopup.setOnDismissListener(this::onSpecPopupDismiss);
        }
        setWindowAlpha(0.3f);
        // Dims the window the same way as the share popup; onSpecPopupDismiss undoes it.
        specPopup.showAtLocation(clRoot, Gravity.BOTTOM, 0, 0);
    }

    /**
     * The key joins the checked values in group order with ";". For example, color [red, blue] and
     * size [S, M] give "red;S". It must match the format of PriceAndCnt's specificationKey to find a
     * price. The buffer is refilled in place.
     */
    private void joinCheckedSpecs(StringBuffer specificationKey) {
        // setLength(0) empties the buffer first, so a rebuild never adds to the old key.
        specificationKey.setLength(0);
        for (int position = 0; position < specSections.size(); position++) {
            SpecSection tmpSection = specSections.get(position);
            if (tmpSection.isChecked()) {
                // The separator goes only between values, never before the first one or after the
                // last.
                if (specificationKey.length() > 0) {
                    specificationKey.append(";");
                }
                specificationKey.append(tmpSection.t);
            }
        }
    }

    /**
     * 点击加号,增加数量
     *
     * @param tvBuyCount 显示数量的控件
     */
    private void increaseBuyCount(TextView tvBuyCount, View view) {
        // The upper limit is the stock of the currently selected spec; a combination without an
        // entry has none.
        if (selectedPriceAndCnt == null || buyCount + 1 > selectedPriceAndCnt.getPacCnt()) {
            // Example: stock 3 and count 3. Pressing plus would give 4 > 3, so the toast shows and
            // the count stays 3. With no selected spec, nothing can be added.
            ToastUtils.showShort("库存不足,别太贪心哦");
            return;
        }
        buyCount++;
        // The popup's count view is updated only after the field changes, so the two stay in step.
        tvBuyCount.setText(String.valueOf(buyCount));
    }

    /**
     * 点击减号,数量减一
     *
     * @param tvBuyCount 显示数量的控件
     */
    private void decreaseBuyCount(TextView tvBuyCount, View view) {
        // The lower bound is 1: at 1, pressing minus only shows the toast.
        if (buyCount <= 1) {
            ToastUtils.showShort("少侠住手,数量不能小于1");
            return;
        }
        buyCount--;
        tvBuyCount.setText(String.valueOf(buyCount));
    }

    private void onSpecConfirm(StringBuffer specificationKey, View view) {
        // The count may have been raised under a spec with more stock than the one now selected.
        if (selectedPriceAndCnt == null || buyCount > selectedPriceAndCnt.getPacCnt()) {
            ToastUtils.showShort("库存不足,别太贪心哦");
            return;
        }
        if (buyNow) {
            // 先登录
            if (checkLogin()) {
                // Only reached when checkLogin returns true. Otherwise nothing is started and the
                // popup stays open.
                Intent intent = new Intent();
                intent.putExtra("goods", goodsDetail.getGoods());
                intent.putExtra("goods_buy_count", buyCount);
                intent.putExtra("goods_specification_key", specificationKey.toString());
                intent.putExtra("goods_price_and_count_id", selectedPriceAndCnt.getPriceAndCntId());
                // The price sent is the selected spec's price, not the goods' base price shown on
                // the page.
                intent.putExtra("goods_price", selectedPriceAndCnt.getPacPrice());
                intent.setClass(this, OrderSubmitActivity.class);
                ActivityUtils.startActivity(intent);
                // The popup closes only after the order screen is started; the cart branch closes
                // it inside addToCart.
                specPopup.dismiss();
            }
        } else {
            // The check above ensures selectedPriceAndCnt is not null here, and addToCart relies
            // on that.
            addToCart();
        }
    }

    /**
     * 点击商品规格选项
     *
     * @param specAdapter      规格适配器
     * @param specificationKey 当前选中的规格组合
     * @param priceMap         规格组合对应的价格和库存
     * @param tvGoodsPrice     显示价格的控件
     * @param position         点击位置
     */
    private void onSpecItemClick(SpecAdapter specAdapter, StringBuffer specificationKey, Map<String, GoodsDetail.PriceAndCntBean> priceMap, TextView tvGoodsPrice, BaseQuickAdapter adapter, View view, int position) {
        // position indexes specSections directly, because the adapter was built on this same list.
        SpecSection clickItem = specSections.get(position);
        // Clicks on group headers are ignored.
        if (!clickItem.isHeader) {
            // 筛选出同一个header(类型)里的被勾选的选项
            for (int i = 0; i < specSections.size(); i++) {
                SpecSection specSection = specSections.get(i);
                if (specSection.isChecked() && specSection.header.equals(clickItem.header)) {
                    if (clickItem.t.equals(specSection.t)) {
                        // 点击的是已经选择了的选项
                    } else {
                        // Moves the check from the old value to the clicked one, so each group
                        // still has exactly one checked value.
                        clickItem.setChecked(true);
                        specSection.setChecked(false);
                        // 刷新适配器
                        specAdapter.notifyItemChanged(position);
                        specAdapter.notifyItemChanged(i);
                        // 修改specificationKey: rebuilt from the checked values, so a value that
                        // holds another's text is not hit
                        joinCheckedSpecs(specificationKey);
                        // Example: red and S checked, the user taps M; the key becomes "red;M". If
                        // the map has no such entry, the result is null: the base price shows, and
                        // plus and confirm both refuse.
                        selectedPriceAndCnt = priceMap.get(specificationKey.toString());
                        // 修改显示的价格
                        tvGoodsPrice.setText(MessageFormat.format("￥ {0}", selectedPriceAndCnt == null ? goodsDetail.getGoods().getPrice() : selectedPriceAndCnt.getPacPrice()));
                        // Stops after the first swap, because a group has only one checked value
                        // to replace.
                        return;
                    }
                }
            }
        }
    }

    /**
     * 选择规格面板关闭的监听
     */
    private void onSpecPopupDismiss() {
        setWindowAlpha(1f);
    }

    /**
     * 加入购物车
     */
    private void addToCart() {
        // Without loaded details there is nothing to store.
        if (goodsDetail == null) {
            return;
        }
        Goods goods = goodsDetail.getGoods();
        // 选中的规格
        long priceAndCntId = selectedPriceAndCnt.getPriceAndCntId();
        // selectedPriceAndCnt is not null here, because onSpecConfirm checks it before calling
        // this method.
        ShopCartDao shopCartDao = DaoManager.getInstance(getApplicationContext()).getShopCartDao();
        // Matches on both the goods id and the spec id, so the same goods in another spec gets its
        // own cart row.
        List<ShopCart> list = shopCartDao.queryBuilder().where(ShopCartDao.Properties.GoodsId.eq(goods.getGoodsId()),
                ShopCartDao.Properties.PriceAndCntId.eq(priceAndCntId))//同一商品同一规格
                .limit(1)//只取一条数据
                .list();

        if (list != null && list.size() > 0) {
            ShopCart shopCart = list.get(0);
            // An existing row adds to its count. For example, 2 stored plus 3 chosen gives 5.
            shopCart.setCartCnt(shopCart.getCartCnt() + buyCount);
            shopCartDao.update(shopCart);
        } else {
            ShopCart shopCart = new ShopCart();
            shopCart.setPacPrice(selectedPriceAndCnt.getPacPrice());
            shopCart.setCartCnt(buyCount);
            shopCart.setDescription(goods.getDescription());
            shopCart.setFreight(goods.getFreight());
            shopCart.setGoodsId(goods.getGoodsId());
            shopCart.setTitle(goods.getTitle());
            shopCart.setMainImgUrl(goods.getMainImgUrl());
            shopCart.setSaleStatus(goods.isSaleStatus());
            // Stores the selected spec's stock at the time of insertion as the row's goods count.
            shopCart.setGoodsCnt(selectedPriceAndCnt.getPacCnt());
            shopCart.setPriceAndCntId(priceAndCntId);
            shopCart.setSpecificationKey(selectedPriceAndCnt.getSpecificationKey());
            shopCartDao.insert(shopCart);
        }

        // Closes the spec popup before the confirmation dialog, which restores the window alpha
        // through onSpecPopupDismiss.
        specPopup.dismiss();

        new AlertDialog.Builder(this)
                .setMessage(goods.getTitle() + "加入购物车成功")
                .setPositiveButton("去结算", (dialog, which) -> {
                    // Posts event 112 before finishing back to MainActivity. The dismiss listener
                    // below also posts 117, because the dialog is dismissed on any close.
                    EventBus.getDefault().post(new EventMsg(112));
                    // 回到主页面
                    ActivityUtils.finishToActivity(MainActivity.class, false);
                })
                .setNegativeButton("确定", null)
                .setCancelable(true)
                .show()
                .setOnDismissListener(dialog -> {
                    // 弹窗关闭时发送事件
                    EventBus.getDefault().post(new EventMsg(117));
                });
    }

    /**
     * 按返回键时先交给视频播放器处理
     */
    @Override
    public void onBackPressed() {
        // JZVideoPlayer.backPress returns true when the player handled the back press, so the
        // activity stays open.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();
        // All players are released when the activity pauses, so a video does not keep playing in
        // the background.
        JZVideoPlayer.releaseAllVideos();
    }

    /**
     * 设置屏幕背景透明度
     * Activity中的getWindow()方法可以获取到当前窗口，而Window的LayoutParams可以自由的改变窗口的大小、位置等特性。
     * 用setAttributes(attrs)的方式把修改后的属性重新设置到Window上。
     *
     * @param alpha 透明度
     */
    public void setWindowAlpha(float alpha) {
        //获取当前窗口
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        //设置窗口透明值
        attrs.alpha = alpha;
        //使设置生效
        getWindow().setAttributes(attrs);
    }
}
