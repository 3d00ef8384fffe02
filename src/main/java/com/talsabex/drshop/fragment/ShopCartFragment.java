/*
 * Runs a shopping cart screen backed by the local greenDAO ShopCart table. cartList is loaded from
 * ShopCartDao and shown in a RecyclerView. Each count change or deletion is written to the DAO
 * first and then pushed through CartPresenter.refreshCart. Server cart entries come back through
 * showCart, which merges them into the table and reloads the list. A footer shows the total of the
 * selected items, and the 编辑/完成 toggle switches the action button between deleting the selected
 * items and going to order submission.
 */
package com.talsabex.drshop.fragment;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talsabex.drshop.R;
import com.talsabex.drshop.callback.CartView;
import com.talsabex.drshop.activity.GoodsDetailActivity;
import com.talsabex.drshop.activity.OrderSubmitActivity;
import com.talsabex.drshop.adapter.ShopCartAdapter;
import com.talsabex.drshop.base.BaseFragment;
import com.talsabex.drshop.bean.EventMsg;
import com.talsabex.drshop.bean.ShopCart;
import com.talsabex.drshop.greendao.ShopCartDao;
import com.talsabex.drshop.greendao.manager.DaoManager;
import com.talsabex.drshop.presenter.CartPresenter;
import com.talsabex.drshop.view.DividerDecoration;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class ShopCartFragment extends BaseFragment implements CartView {
    @BindView(R.id.v_status)
    View vStatus;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.rv_shop_cart)
    RecyclerView mRvGoods;
    @BindView(R.id.srl_body)
    SwipeRefreshLayout srlBody;
    @BindView(R.id.ll_cart_info)
    LinearLayout llCartInfo;
    @BindView(R.id.rb_select_all)
    CheckBox rbSelectAll;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.btn_action)
    Button btnAction;

    private ShopCartAdapter cartAdapter;
    /**
     * The adapter is given this same object in initRecycler, so later reloads clear and refill it
     * in place instead of assigning a new list.
     */
    private List<ShopCart> cartList = new ArrayList<>();
    private ShopCartDao cartDao;
    private CartPresenter cartPresenter;

    public static ShopCartFragment newInstance() {
        return new ShopCartFragment();
    }

    @Override
    public void initView() {
        // Must run before initData: initRecycler builds the adapter over the cartList loaded here,
        // and its callbacks use cartDao.
        cartDao = DaoManager.getInstance(mContext).getShopCartDao();
        cartList = cartDao.loadAll();
        cartPresenter = new CartPresenter(mContext, this);
    }

    @Override
    public void initData() {
        // Gives the spacer view the status bar's height so the title sits below the status bar.
        vStatus.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, com.blankj.utilcode.util.BarUtils.getStatusBarHeight()));
        updateCartInfo();
        initRecycler();
        srlBody.setColorSchemeColors(ContextCompat.getColor(mContext, R.color.colorPrimary));
        srlBody.setOnRefreshListener(() -> reloadCart());
    }

    /**
     * With zero items the title reads "购物车（0）", the edit toggle becomes INVISIBLE (it keeps its
     * space) and the bottom bar is GONE.
     */
    private void updateCartInfo() {
        int size = cartList.size();
        tvTitle.setText(MessageFormat.format("购物车（{0}）", size));
        tvRight.setVisibility(size > 0 ? View.VISIBLE : View.INVISIBLE);
        llCartInfo.setVisibility(size > 0 ? View.VISIBLE : View.GONE);
    }

    private void initRecycler() {
        mRvGoods.setLayoutManager(new LinearLayoutManager(mContext));
        mRvGoods.addItemDecoration(new DividerDecoration.DividerBuilder().build());
        mRvGoods.setHasFixedSize(true);
        cartAdapter = new ShopCartAdapter(R.layout.item_shop_cart, cartList);
        mRvGoods.setAdapter(cartAdapter);

        View emptyView = getLayoutInflater().inflate(R.layout.v_empty_shop_cart, mRvGoods, false);
        cartAdapter.setEmptyView(emptyView);
        // One Intent is shared by all item clicks; each click overwrites its goods_id extra before
        // starting the detail screen.
        final Intent intent = new Intent(mContext, GoodsDetailActivity.class);
        cartAdapter.setOnItemClickListener((adapter, v, position) -> {
            openGoodsDetail(intent, adapter, position);
        });
        cartAdapter.setOnItemChildClickListener((adapter, v, position) -> {
            onCartChildClick(adapter, v, position);
        });
    }

    private void openGoodsDetail(Intent intent, BaseQuickAdapter adapter, int position) {
        ShopCart cart = cartList.get(position);
        intent.putExtra("goods_id", cart.getGoodsId());
        ActivityUtils.startActivity(intent);
    }

    /**
     * Handles the select box and the plus and minus buttons inside a cart row; position indexes
     * cartList directly.
     */
    private void onCartChildClick(BaseQuickAdapter adapter, View v, int position) {
        ShopCart shopCart = cartList.get(position);
        long cartCnt = shopCart.getCartCnt();

        // The stock count caps how many of this item the cart may hold.
        long maxCnt = shopCart.getGoodsCnt();
        switch (v.getId()) {
            case R.id.cb_select:
                // Only the in-memory selection flag changes here; the total is recomputed at the
                // end of the method.
                shopCart.setIsSelect(((CheckBox) v).isChecked());
                break;
            case R.id.imv_add:
                cartCnt++;
                // With a count of 3 and a stock of 3, the count would become 4, which is over the
                // limit, so a toast is shown and nothing is saved.
                if (cartCnt > maxCnt) {
                    ToastUtils.showShort( "库存不足,别太贪心哦");
                    return;
                }
                shopCart.setCartCnt(cartCnt);
                cartDao.insertOrReplace(shopCart);
                adapter.notifyItemChanged(position);
                syncCart();
                break;
            case R.id.imv_minus:
                cartCnt--;
                // A count of 1 would drop to 0, so the click is ignored; the count never goes
                // below 1 through this button.
                if (cartCnt <= 0) {
                    return;
                }
                shopCart.setCartCnt(cartCnt);
                cartDao.insertOrReplace(shopCart);
                adapter.notifyItemChanged(position);
                syncCart();
                break;
        }

        // Reached only by the select case and by valid plus or minus clicks; rejected clicks
        // return earlier.
        updateTotalPrice();
    }

    /**
     * Rebuilds the list from the table, then refreshes the rows, the title, the bottom bar and the
     * total.
     */
    private void reloadCart() {
        srlBody.setRefreshing(true);
        cartList.clear();
        cartList.addAll(cartDao.loadAll());
        cartAdapter.notifyDataSetChanged();
        updateCartInfo();
        updateTotalPrice();
        srlBody.setRefreshing(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up cart changes made on other screens.
        reloadCart();
    }

    /**
     * 更新总价
     */
    private void updateTotalPrice() {
        // Only selected rows count. For example, 2 × 12.5 plus 1 × 3 gives 28.0.
        double total = 0;
        for (ShopCart cart : cartList) {
            if (cart.getIsSelect()) {
                total += cart.getPacPrice() * cart.getCartCnt();
            }
        }
        // MessageFormat renders the double through the default number format, so 28.0 prints as
        // "￥28" and large totals get grouping separators.
        tvPrice.setText(MessageFormat.format("￥{0}", total));
    }

    @OnClick({R.id.tv_right, R.id.rb_select_all, R.id.btn_action})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right:
                // The edit mode is held only in the toggle's text, and btn_action reads its own
                // label to decide what to do.
                boolean isEdit = tvRight.getText().toString().equals("编辑");
                tvRight.setText(isEdit ? "完成" : "编辑");
                btnAction.setText(isEdit ? "删除" : "去结算");
                break;
            case R.id.rb_select_all:
                // Copies the select-all box's state onto every item.
                for (ShopCart cart : cartList) {
                    cart.setIsSelect(rbSelectAll.isChecked());
                }
                cartAdapter.notifyDataSetChanged();
                updateTotalPrice();
                break;
            case R.id.btn_action:
                if (btnAction.getText().toString().equals("删除")) {
                    // After removing index i the next item shifts down into i, so i-- keeps it
                    // from being skipped. With two selected items A and B, A is removed at 0, B
                    // moves to 0, and the next pass checks index 0 again.
                    for (int i = 0; i < cartList.size(); i++) {
                        ShopCart cart = cartList.get(i);
                        if (cart.getIsSelect()) {
                            cartDao.delete(cart);
                            cartList.remove(i);
                            cartAdapter.notifyItemRemoved(i);
                            i--;
                        }
                    }
                    updateTotalPrice();
                    updateCartInfo();
                    syncCart();
                } else {
                    // Checkout needs at least one selected item; the toast and return happen
                    // before any login check.
                    boolean isCheck = false;
                    for (ShopCart cart : cartList) {
                        if (cart.getIsSelect()) {
                            isCheck = true;
                            break;
                        }
                    }
                    if (!isCheck) {
                        ToastUtils.showShort("请先选择商品");
                        return;
                    }
                    // OrderSubmitActivity receives from_cart=true.
                    if (checkLogin()) {
                        Intent intent = new Intent(mContext, OrderSubmitActivity.class);
                        intent.putExtra("from_cart", true);
                        ActivityUtils.startActivity(intent);
                    }
                }
                break;
        }
    }

    /**
     * 同步购物车
     */
    private void syncCart() {
        cartPresenter.refreshCart();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fm_shop_cart;
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    /**
     * Registered because useEventBus returns true. Code 114 reloads the cart list through the
     * presenter, and code 117 runs the same refresh as syncCart; any other code is ignored.
     */
    @Subscribe
    public void updateShopCart(EventMsg eventMsg) {
        if (eventMsg.getCode() == 114) {
            cartPresenter.loadCartList();
        }

        if (eventMsg.getCode() == 117) {
            cartPresenter.refreshCart();
        }
    }

    /**
     * Merges server entries into the table. A row matching both goodsId and priceAndCntId gets the
     * two counts added; an entry with no match is inserted as is.
     */
    @Override
    public void showCart(List<ShopCart> serverCarts) {
        for (int i = 0; i < serverCarts.size(); i++) {
            ShopCart cart = serverCarts.get(i);
            List<ShopCart> carts = cartDao.queryBuilder()
                    .where(ShopCartDao.Properties.GoodsId.eq(cart.getGoodsId()),
                            ShopCartDao.Properties.PriceAndCntId.eq(cart.getPriceAndCntId())
                    )
                    .limit(1)
                    .list();
            if (null != carts && carts.size() > 0) {
                ShopCart shopCart = carts.get(0);
                // With a local count of 2, a server count of 3 and a stock of 4, the sum of 5 is
                // capped to 4.
                long cnt = shopCart.getCartCnt() + cart.getCartCnt();
                if (cnt > shopCart.getGoodsCnt()) {
                    cnt = shopCart.getGoodsCnt();
                }
                shopCart.setCartCnt(cnt);
                cartDao.update(shopCart);
            } else {
                cartDao.insert(cart);
            }
        }

        // cartList is refilled in place from the table so the adapter shows the merged rows, and
        // the title and bottom bar follow the new size.
        cartList.clear();
        cartList.addAll(cartDao.loadAll());
        cartAdapter.notifyDataSetChanged();
        updateCartInfo();
    }
}
