/*
 * Binds OrderSubmitActivity's views and click handlers. The constructor finds each required view
 * by id in source and stores it in the activity's field, and for the four clickable views
 * (add-address text, address panel, batch link, submit button) installs a
 * DebouncingOnClickListener that forwards to target.onClick. Those four views are also kept here
 * so that unbind can detach their listeners after clearing the activity's fields.
 */
package com.talsabex.drshop.activity;

import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talsabex.drshop.R;

public class OrderSubmitActivity_ViewBinding implements Unbinder {
  private OrderSubmitActivity target;

  /**
   * Held only so unbind can remove each clickable view's listener; the batch and submit views have
   * no field in the activity.
   */
  private View addAddressView;

  private View shipAddressView;

  private View batchView;

  private View submitView;

  public OrderSubmitActivity_ViewBinding(final OrderSubmitActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source, and castView throws if the view is
    // not the named class; the description strings appear in those errors.
    view = Utils.findRequiredView(source, R.id.tv_add_address, "field 'tvAddAddress' and method 'onClick'");
    target.tvAddAddress = Utils.castView(view, R.id.tv_add_address, "field 'tvAddAddress'", TextView.class);
    addAddressView = view;
    // Butterknife's debouncing listener ignores further clicks on any debounced view until the
    // main thread runs the re-enable it posts, so a double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvConsignee = Utils.findRequiredViewAsType(source, R.id.tv_consignee, "field 'tvConsignee'", TextView.class);
    target.tvMobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tvMobile'", TextView.class);
    target.acsDeliveryType = Utils.findRequiredViewAsType(source, R.id.tv_delivery_method, "field 'acsDeliveryType'", AppCompatSpinner.class);
    view = Utils.findRequiredView(source, R.id.rl_address, "field 'rlShipAddress' and method 'onClick'");
    target.rlShipAddress = Utils.castView(view, R.id.rl_address, "field 'rlShipAddress'", RelativeLayout.class);
    shipAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvShipAddress = Utils.findRequiredViewAsType(source, R.id.tv_ship_address, "field 'tvShipAddress'", TextView.class);
    target.rvGoods = Utils.findRequiredViewAsType(source, R.id.rv_goods, "field 'rvGoods'", RecyclerView.class);
    target.etBuyerMsg = Utils.findRequiredViewAsType(source, R.id.et_buyer_msg, "field 'etBuyerMsg'", EditText.class);
    target.tvGoods = Utils.findRequiredViewAsType(source, R.id.tv_goods, "field 'tvGoods'", TextView.class);
    target.tvFreight = Utils.findRequiredViewAsType(source, R.id.tv_freight, "field 'tvFreight'", TextView.class);
    target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'tvTotalPrice'", TextView.class);
    // The batch link and submit button are only click targets, so only their listeners are set.
    view = Utils.findRequiredView(source, R.id.tv_batch, "method 'onClick'");
    batchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onClick'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    OrderSubmitActivity target = this.target;
    // A second unbind throws because the first set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAddAddress = null;
    target.tvConsignee = null;
    target.tvMobile = null;
    target.acsDeliveryType = null;
    target.rlShipAddress = null;
    target.tvShipAddress = null;
    target.rvGoods = null;
    target.etBuyerMsg = null;
    target.tvGoods = null;
    target.tvFreight = null;
    target.tvTotalPrice = null;

    // Listeners are removed before the references are dropped so these views no longer call into
    // the activity.
    addAddressView.setOnClickListener(null);
    addAddressView = null;
    shipAddressView.setOnClickListener(null);
    shipAddressView = null;
    batchView.setOnClickListener(null);
    batchView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
