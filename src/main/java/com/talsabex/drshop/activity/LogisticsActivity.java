/*
 * Shows shipping details for one order. initView reads the order id and goods image from the
 * intent, loads the image, and asks a TrackingPresenter for tracking data. The presenter hands its
 * result to showTracking. That method sets the address and header labels and adds the tracking
 * entries to the list the adapter was built on.
 */
package com.talsabex.drshop.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.talsabex.drshop.R;
import com.talsabex.drshop.adapter.LogisticsAdapter;
import com.talsabex.drshop.base.BaseActivity;
import com.talsabex.drshop.bean.Tracking;
import com.talsabex.drshop.callback.TrackingView;
import com.talsabex.drshop.image.ImageLoader;
import com.talsabex.drshop.presenter.TrackingPresenter;
import com.talsabex.drshop.reqParams.ReqAddAddress;

import java.util.ArrayList;
import java.util.List;

public class LogisticsActivity extends BaseActivity implements TrackingView {
    @BindView(R.id.imv_goods_image)
    ImageView imvGoodsImage;
    @BindView(R.id.tv_logistics_status)
    TextView tvLogisticsStatus;
    @BindView(R.id.tv_logistics_company)
    TextView tvLogisticsCompany;
    @BindView(R.id.tv_logistics_id)
    TextView tvLogisticsId;
    @BindView(R.id.tv_delivery_address)
    TextView tvDeliveryAddress;
    @BindView(R.id.rv_logistics_detail)
    RecyclerView rvLogisticsDetail;
    /**
     * The adapter is built on this same list object, so new entries are added to it and followed
     * by a notify, rather than replacing the list.
     */
    private List<Tracking.TrackingBean> trackingList = new ArrayList<>();
    private LogisticsAdapter adapter;

    @Override
    public void initData() {
        rvLogisticsDetail.setLayoutManager(new LinearLayoutManager(this));
        adapter = new LogisticsAdapter(R.layout.item_logistics, trackingList);
        rvLogisticsDetail.setAdapter(adapter);

        TextView emptyView = new TextView(this);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setText("暂时还没有物流信息");
        // The empty view shows while trackingList has no entries.
        adapter.setEmptyView(emptyView);
    }

    @Override
    public void initView() {
        String orderId = getIntent().getStringExtra("order_id");
        String orderGoodsImg = getIntent().getStringExtra("order_goods_img");
        ImageLoader.loadImageWithDefault(this, orderGoodsImg, imvGoodsImage);
        // The presenter is not kept in a field; this activity is its TrackingView and receives
        // showTracking.
        new TrackingPresenter(this, this).loadTracking(orderId);
    }

    @Override
    public void showTracking(Tracking tracking) {
        // The address is set before the early return, so it appears even when there are no
        // tracking entries; getAddress must not return null here.
        ReqAddAddress address = tracking.getAddress();
        tvDeliveryAddress.setText(String.format("", address.getProvinceName(),
                address.getCityName(), address.getCountyName(), address.getStreetName(), address.getDetailedAddress()));
        List<Tracking.TrackingBean> trackings = tracking.getTracking();
        // With a null or empty list, the status, company and number labels keep their layout text
        // and the list stays empty.
        if (trackings == null || trackings.size() < 1) {
            return;
        }

        // The status comes only from the first entry.
        tvLogisticsStatus.setText(String.format("", trackings.get(0).getDeliveryStatus()));
        tvLogisticsCompany.setText(String.format("", tracking.getTrackingInfo().getTrackName()));
        tvLogisticsId.setText(String.format("", tracking.getTrackingInfo().getTrackingNumber()));

        // Entries go into the adapter's own list, then a full refresh redraws it.
        trackingList.addAll(trackings);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.aty_logistics;
    }
}
