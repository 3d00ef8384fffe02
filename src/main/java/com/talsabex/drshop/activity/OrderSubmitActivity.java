/*
 * Builds and submits one order. initData fills goodsList either from the selected shopping-cart
 * rows in the local database or from a single goods passed in the intent, and shows a locally
 * summed price and freight. The loaded address list, or an EventMsg with code 115, picks the
 * address that showAddress turns into a fresh ReqAddOrder and sends for freight; showFreight then
 * stores the returned freight and total. Submitting needs that request, sends it with the remark
 * and items to createOrder, and onOrderSubmitted clears the selected cart rows, posts event 117
 * and opens payment with the stored total.
 */
package com.talsabex.drshop.activity;

import android.content.Intent;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.talsabex.drshop.R;
import com.talsabex.drshop.adapter.GoodsAdapter;
import com.talsabex.drshop.base.BaseActivity;
import com.talsabex.drshop.bean.EventMsg;
import com.talsabex.drshop.bean.Goods;
import com.talsabex.drshop.bean.ShopCart;
import com.talsabex.drshop.callback.AddressListView;
import com.talsabex.drshop.callback.OrderSubmitView;
import com.talsabex.drshop.greendao.ShopCartDao;
import com.talsabex.drshop.greendao.manager.DaoManager;
import com.talsabex.drshop.presenter.AddressPresenter;
import com.talsabex.drshop.presenter.OrderPresenter;
import com.talsabex.drshop.reqParams.ReqAddAddress;
import com.talsabex.drshop.reqParams.ReqAddOrder;
import com.talsabex.drshop.reqParams.ReqComplaint;
import com.talsabex.drshop.view.DividerDecoration;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 订单提交界面
 */
public class OrderSubmitActivity extends BaseActivity implements OrderSubmitView {

    @BindView(R.id.tv_add_address)
    TextView tvAddAddress;
    @BindView(R.id.tv_consignee)
    TextView tvConsignee;
    @BindView(R.id.tv_mobile)
    TextView tvMobile;
    @BindView(R.id.tv_delivery_method)
    AppCompatSpinner acsDeliveryType;
    @BindView(R.id.rl_address)
    RelativeLayout rlShipAddress;
    @BindView(R.id.tv_ship_address)
    TextView tvShipAddress;
    @BindView(R.id.rv_goods)
    RecyclerView rvGoods;
    @BindView(R.id.et_buyer_msg)
    EditText etBuyerMsg;
    @BindView(R.id.tv_goods)
    TextView tvGoods;
    @BindView(R.id.tv_freight)
    TextView tvFreight;
    @BindView(R.id.tv_total_price)
    TextView tvTotalPrice;
    /**
     * Null until an address is shown; a non-null request is what lets the submit button send an
     * order.
     */
    private ReqAddOrder orderRequest;
    private List<Goods> goodsList;
    private OrderPresenter presenter;
    /**
     * These are summed from goodsList in initData; showFreight later replaces freight.
     */
    private double freight;
    private double price;
    /**
     * This is set only by showFreight and is 0 until then.
     */
    private double totalAmount;
    /**
     * Spinner position plus one, starting at 1 for the first entry; showAddress copies it into
     * each new request.
     */
    private int trackingType;
    private GoodsAdapter goodsAdapter;
    /**
     * Read from the "from_cart" extra; it decides both how goodsList is built and whether cart
     * rows are deleted after submitting.
     */
    private boolean fromCart;

    public OrderSubmitActivity() {
        goodsList = new ArrayList<>();
        trackingType = 1;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.aty_order_submit;
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    public void initData() {
        initRecyclerView();

        acsDeliveryType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 gives trackingType 1. With no request yet the value is only kept;
                // once an address exists, changing the delivery type asks for freight again.
                trackingType = position + 1;
                if (orderRequest != null) {
                    orderRequest.setTrackingType(trackingType);
                    presenter.loadFreight(orderRequest);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        fromCart = getIntent().getBooleanExtra("from_cart", false);
        int buyCount = 0;
        if (fromCart) {
            DaoManager daoManager = DaoManager.getInstance(this);
            ShopCartDao shopCartDao = daoManager.getShopCartDao();
            List<ShopCart> cartList = shopCartDao.loadAll();
            // Only rows marked selected are ordered. Price and freight are per unit and multiplied
            // by count: rows priced 10 x2 and 5 x1 with freight 3 and 0 give price 25, freight 6
            // and buyCount 3.
            for (ShopCart shopCart : cartList) {
                if (shopCart.getIsSelect()) {
                    Goods goods = new Goods();
                    goods.setGoodsId(shopCart.getGoodsId());
                    goods.setFreight(shopCart.getFreight());
                    goods.setPrice(shopCart.getPacPrice());
                    goods.setMainImgUrl(shopCart.getMainImgUrl());
                    goods.setTitle(shopCart.getTitle());
                    goods.setDescription(shopCart.getDescription());
                    goods.setSpecificationKey(shopCart.getSpecificationKey());
                    goods.setPriceAndCntId(shopCart.getPriceAndCntId());

                    long cartCnt = shopCart.getCartCnt();
                    // The long count is narrowed to int for the goods; the += into buyCount
                    // narrows the same way.
                    goods.setBuyCount((int) cartCnt);
                    goodsList.add(goods);
                    price += goods.getPrice() * cartCnt;
                    freight += goods.getFreight() * cartCnt;
                    buyCount += cartCnt;
                }
            }
        } else {
            // The "goods" extra is required, since goods.getPrice() is evaluated as the default
            // for "goods_price" even when that extra exists. In this branch price and freight are
            // used as passed, not multiplied by buyCount, and a missing "goods_price_and_count_id"
            // becomes 0.
            Goods goods = getIntent().getParcelableExtra("goods");
            buyCount = getIntent().getIntExtra("goods_buy_count", 1);
            price = getIntent().getDoubleExtra("goods_price", goods.getPrice());
            String specificationKey = getIntent().getStringExtra("goods_specification_key");
            long priceAndCntId = getIntent().getLongExtra("goods_price_and_count_id", 0);

            goods.setSpecificationKey(specificationKey);
            goods.setPriceAndCntId(priceAndCntId);
            goods.setBuyCount(buyCount);
            goods.setPrice(price);
            goodsList.add(goods);
            freight = goods.getFreight();
        }

        // goodsList was filled after the adapter was created, so the adapter must be told its list
        // changed.
        goodsAdapter.notifyDataSetChanged();
        // MessageFormat formats numbers with the default locale's grouping, so a price of 1234.5
        // shows as "1,234.5" in a US-style locale.
        tvGoods.setText(MessageFormat.format("{0}件商品：共￥{1}元", buyCount, price));
        tvFreight.setText(MessageFormat.format("运费：￥{0}元", freight));
        // This total is computed locally and is replaced when showFreight reports its own amount.
        tvTotalPrice.setText(MessageFormat.format("￥{0}元", price + freight));
    }

    @Override
    public void initView() {
        presenter = new OrderPresenter(this, this);
        AddressPresenter addressPresenter = new AddressPresenter(this, new AddressListView() {
            @Override
            public void showAddressList(List<ReqAddAddress> addresses) {
                // With no addresses the add-address prompt is shown and orderRequest stays null.
                if (addresses.size() < 1) {  //用户没有添加地址
                    tvAddAddress.setVisibility(View.VISIBLE);
                    rlShipAddress.setVisibility(View.GONE);
                } else {
                    tvAddAddress.setVisibility(View.GONE);
                    rlShipAddress.setVisibility(View.VISIBLE);
                    boolean hasDefaultAddress = false;  //用户是否设置了默认地址
                    ReqAddAddress address = null;
                    for (int index = 0; index < addresses.size(); index++) {
                        address = addresses.get(index);
                        if (address.isDefaultAddressFlag()) {
                            hasDefaultAddress = true;
                            break;
                        }
                    }
                    // The loop leaves address on the last entry when none is flagged default, so
                    // it is reset to the first; with a default, the loop stops on it.
                    if (!hasDefaultAddress) { //如果用户没有设置默认地址，默认选中第一条地址
                        address = addresses.get(0);
                    }

                    showAddress(address);
                }
            }

            @Override
            public void onAddressDeleted() {

            }

            @Override
            public void onAddressUpdated() {

            }
        });
        addressPresenter.loadShippingAddresses();
    }

    private void showAddress(ReqAddAddress address) {
        // A null address, as an event may carry, hides the address panel and keeps any earlier
        // orderRequest.
        if (address == null) {
            tvAddAddress.setVisibility(View.VISIBLE);
            rlShipAddress.setVisibility(View.GONE);
        } else {
            tvAddAddress.setVisibility(View.GONE);
            rlShipAddress.setVisibility(View.VISIBLE);

            tvConsignee.setText(address.getName());
            tvMobile.setText(address.getContactNumber());
            String shipAddress = MessageFormat.format("收货地址：{0}{1}{2}{3}",
                    address.getProvinceName(),
                    address.getCityName(),
                    address.getCountyName(),
                    address.getDetailedAddress());
            tvShipAddress.setText(shipAddress);

            // Every shown address gets a fresh request with items rebuilt from goodsList, and it
            // is sent straight to loadFreight.
            orderRequest = new ReqAddOrder();
            orderRequest.setAddressId(address.getAddressId());
            orderRequest.setTrackingType(trackingType);

            List<ReqAddOrder.OrderItemListBean> goods = new ArrayList<>();
            for (Goods good : goodsList) {
                ReqAddOrder.OrderItemListBean goodsBean = new ReqAddOrder.OrderItemListBean();
                goodsBean.setGoodsId(good.getGoodsId());
                goodsBean.setCnt(good.getBuyCount());
                goodsBean.setSpecificationKey(good.getSpecificationKey());
                goodsBean.setPriceAndCntId(good.getPriceAndCntId());
                goods.add(goodsBean);
            }
            orderRequest.setOrderItemList(goods);
            presenter.loadFreight(orderRequest);
        }
    }

    private void initRecyclerView() {
        rvGoods.setLayoutManager(new LinearLayoutManager(this));
        rvGoods.addItemDecoration(new DividerDecoration.DividerBuilder().build());
        rvGoods.setHasFixedSize(true);
        goodsAdapter = new GoodsAdapter(R.layout.item_goods, goodsList, "from_order");
        rvGoods.setAdapter(goodsAdapter);
    }

    @OnClick({R.id.rl_address, R.id.tv_batch, R.id.btn_submit, R.id.tv_add_address})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_batch:  //批量采购
                com.blankj.utilcode.util.ActivityUtils.startActivity(BatchOrderActivity.class);
                break;
            // Both views open AddressActivity with "from_order" set; a newly chosen address comes
            // back here through updateAddress when an EventMsg with code 115 is posted.
            case R.id.tv_add_address:
            case R.id.rl_address:   //重新选择地址
                Intent intent = new Intent(this, AddressActivity.class);
                intent.putExtra("from_order", true);
                com.blankj.utilcode.util.ActivityUtils.startActivity(intent);
                break;
            case R.id.btn_submit: //提交订单
                // Submitting needs an address; freight and totalAmount are whatever showFreight
                // last stored.
                if (orderRequest == null) {
                    ToastUtils.showShort("请先添加地址再下单哦");
                    return;
                }
                orderRequest.setTotalFreight(freight);
                orderRequest.setTotalAmount(totalAmount);
                // The buyer remark is trimmed and is empty when nothing was typed.
                orderRequest.setBuyerRemark(etBuyerMsg.getText().toString().trim());

                // The item list is rebuilt from goodsList at submit time, replacing the one made
                // in showAddress.
                List<ReqAddOrder.OrderItemListBean> goods = new ArrayList<>();
                for (Goods good : goodsList) {
                    ReqAddOrder.OrderItemListBean goodsBean = new ReqAddOrder.OrderItemListBean();
                    goodsBean.setGoodsId(good.getGoodsId());
                    goodsBean.setCnt(good.getBuyCount());
                    goodsBean.setSpecificationKey(good.getSpecificationKey());
                    goodsBean.setPriceAndCntId(good.getPriceAndCntId());
                    goods.add(goodsBean);
                }
                orderRequest.setOrderItemList(goods);
                presenter.createOrder(orderRequest);
                break;
        }
    }

    /**
     * 更新地址
     */
    @Subscribe
    public void updateAddress(EventMsg msg) {
        // Without a thread mode EventBus delivers on the posting thread. Only code 115 is handled;
        // its object is cast to ReqAddAddress, and a null object reaches showAddress as the
        // no-address case.
        if (msg.getCode() == 115) {
            ReqAddAddress address = (ReqAddAddress) msg.getObject();
            showAddress(address);
        }
    }

    @Override
    public void onOrderSubmitted(ReqComplaint complaint) {
        ToastUtils.showShort("提交订单成功");
        // Cart rows are deleted only when the order came from the cart, using the same selected
        // filter as initData, and event 117 is posted only in that case.
        if (fromCart) {
            DaoManager daoManager = DaoManager.getInstance(this);
            ShopCartDao shopCartDao = daoManager.getShopCartDao();
            List<ShopCart> cartList = shopCartDao.loadAll();
            for (ShopCart shopCart : cartList) {
                if (shopCart.getIsSelect()) {
                    shopCartDao.delete(shopCart);
                }
            }
            EventBus.getDefault().post(new EventMsg(117));
        }
        Intent intent = new Intent(this, PayActivity.class);
        // The payment screen gets totalAmount as last set by showFreight and the order id from the
        // returned ReqComplaint; finish keeps back navigation from returning to this form.
        intent.putExtra("order_price", totalAmount);
        intent.putExtra("order_id", complaint.getOrderId());
        com.blankj.utilcode.util.ActivityUtils.startActivity(intent);
        finish();
    }

    @Override
    public void showFreight(ReqAddOrder orderRequest) {
        // Freight and total come from the request the presenter reports, replacing the local sums;
        // the goods line keeps the text initData set.
        this.freight = orderRequest.getTotalFreight();
        this.totalAmount = orderRequest.getTotalAmount();
        tvFreight.setText(MessageFormat.format("运费：￥{0}元", freight));
        tvTotalPrice.setText(MessageFormat.format("￥{0}元", totalAmount));
    }
}
