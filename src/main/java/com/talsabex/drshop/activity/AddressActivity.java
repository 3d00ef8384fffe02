/*
 * Lists the user's shipping addresses and lets them add, edit, delete or make one the default.
 * initView asks the presenter for the list, and showAddressList fills addressList, which the
 * adapter renders. Row taps record selectedPosition before calling the presenter, and the
 * onAddressDeleted and onAddressUpdated callbacks then patch that row in place instead of
 * reloading. With the from_order extra, picking a row or pressing back posts an address as an
 * event with code 115 and closes; an event with code 113 reloads the list.
 */
package com.talsabex.drshop.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talsabex.drshop.R;
import com.talsabex.drshop.adapter.AddressAdapter;
import com.talsabex.drshop.base.BaseActivity;
import com.talsabex.drshop.bean.EventMsg;
import com.talsabex.drshop.callback.AddressListView;
import com.talsabex.drshop.presenter.AddressPresenter;
import com.talsabex.drshop.reqParams.ReqAddAddress;
import com.talsabex.drshop.view.DividerDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AddressActivity extends BaseActivity implements AddressListView {

    @BindView(R.id.rv_address)
    RecyclerView rvAddress;
    @BindView(R.id.btn_add_address)
    Button btnAddAddress;

    private AddressAdapter adapter;
    private AddressPresenter presenter;
    /**
     * The adapter was built on this same list instance, so it is changed in place and never
     * replaced.
     */
    private List<ReqAddAddress> addressList = new ArrayList<>();
    /**
     * Row of the last child click. onAddressDeleted and onAddressUpdated act on this row, so it
     * must be set before the presenter call they answer.
     */
    private int selectedPosition;
    private boolean fromOrder;

    @Override
    public void initData() {
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        rvAddress.setLayoutManager(new LinearLayoutManager(this));
        rvAddress.addItemDecoration(new DividerDecoration.DividerBuilder().build());
        rvAddress.setHasFixedSize(true);
        adapter = new AddressAdapter(R.layout.item_address, addressList);
        rvAddress.setAdapter(adapter);
        // The adapter shows this view while the list is empty; its link opens the same add screen
        // as the bottom button, which is hidden then.
        View emptyView = getLayoutInflater().inflate(R.layout.v_empty_address,rvAddress,false);
        adapter.setEmptyView(emptyView);
        emptyView.findViewById(R.id.tv_add_address).setOnClickListener(this::onAddAddressClick);

        // when opened from an order, tapping an address picks it for that order
        fromOrder = getIntent().getBooleanExtra("from_order", false);
        if (fromOrder){
            adapter.setOnItemClickListener(this::returnSelectedAddress);
        }
        adapter.setOnItemChildClickListener(this::onItemChildClick);
    }

    private void onAddAddressClick(View view) {
        Intent intent = new Intent(this, AddAddressActivity.class);
        ActivityUtils.startActivity(intent);
    }

    private void returnSelectedAddress(BaseQuickAdapter adapter, View itemView, int position) {
        // Subscribers to code 115 receive the tapped address, and finish closes the list right
        // after posting.
        EventMsg msg = new EventMsg(115);
        msg.setObject(addressList.get(position));
        EventBus.getDefault().post(msg);
        finish();
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        ReqAddAddress address = addressList.get(position);
        int addressId = address.getAddressId();
        selectedPosition = position;
        switch (view.getId()){
            case R.id.tv_edit:
                Intent intent = new Intent(this, AddAddressActivity.class);
                intent.putExtra("address",address);
                ActivityUtils.startActivity(intent);
                break;
            case R.id.rb_default:
                // Tapping the default row's check box would uncheck it, so it is forced back on
                // and no request is sent.
                if (address.isDefaultAddressFlag()){
                    // the default address stays checked
                    ((CheckBox)view).setChecked(true);
                }else {
                    // Resends every field of the row unchanged except the default flag, now true;
                    // the reply arrives in onAddressUpdated.
                    presenter.updateAddress(addressId, address.getName(), address.getContactNumber(), address.getDetailedAddress(),
                            true, address.getProvinceCode(), address.getCityCode(), address.getCountyCode(), address.getStreetCode());
                }
                break;
            case R.id.tv_delete:
                // The address id is captured now, so confirming deletes the row that was tapped.
                new AlertDialog.Builder(this)
                        .setMessage("确定刪除？")
                        .setPositiveButton(R.string.adr_sure, (dialog, which) -> deleteAddress(addressId, dialog, which))
                        .setNegativeButton(R.string.adr_cancel, null)
                        .show();
                break;
        }
    }

    /**
     * The dialog and button arguments only fit the listener shape; the row leaves the list in
     * onAddressDeleted.
     */
    private void deleteAddress(int addressId, DialogInterface dialog, int which) {
        presenter.deleteAddress(addressId);
    }

    @Override
    public void initView() {
        // The null check lets refreshList call this again to reload without making a second
        // presenter.
        if (presenter == null){
            presenter = new AddressPresenter(this,this);
        }
        presenter.loadShippingAddresses();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.aty_address;
    }

    @OnClick({R.id.btn_add_address, R.id.imv_back})
    public void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()){
            case R.id.btn_add_address:
                intent.setClass(this,AddAddressActivity.class);
                ActivityUtils.startActivity(intent);
                break;
            case R.id.imv_back:
                // Leaving from an order still hands back the first address; an empty list sends
                // nothing.
                if (fromOrder && addressList.size() > 0){
                    EventMsg msg = new EventMsg(115);
                    msg.setObject(addressList.get(0));
                    EventBus.getDefault().post(msg);
                }
                finish();
                break;
        }
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Subscribe
    public void refreshList(EventMsg msg) {
        if (msg.getCode() == 113){
            initView();
        }
    }

    @Override
    public void showAddressList(List<ReqAddAddress> list) {
        addressList.clear();
        addressList.addAll(list);
        adapter.notifyDataSetChanged();
        // The bottom add button shows only when there are addresses.
        btnAddAddress.setVisibility(list.size() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onAddressDeleted() {
        // Removes by position, not id, so the list must not change between the tap and the reply.
        addressList.remove(selectedPosition);
        adapter.notifyItemRemoved(selectedPosition);
    }

    @Override
    public void onAddressUpdated() {
        // Clears every row flagged default and redraws it; e.g. with row 0 default and row 2
        // tapped, row 0 is cleared here and row 2 is set below.
        for (int i = 0; i < addressList.size(); i++) {
            ReqAddAddress address = addressList.get(i);
            if (address.isDefaultAddressFlag()){
                address.setDefaultAddressFlag(false);
                adapter.notifyItemChanged(i);
            }
        }
        addressList.get(selectedPosition).setDefaultAddressFlag(true);
        adapter.notifyItemChanged(selectedPosition);
    }
}
