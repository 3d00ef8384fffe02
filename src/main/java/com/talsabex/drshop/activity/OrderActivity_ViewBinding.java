/*
 * Binds OrderActivity's tab bar and order list: the constructor finds each required view by id in
 * source and stores it in the activity's field, and unbind clears both fields. A second unbind
 * throws because target is already null.
 */
package com.talsabex.drshop.activity;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsabex.drshop.R;

public class OrderActivity_ViewBinding implements Unbinder {
  private OrderActivity target;

  public OrderActivity_ViewBinding(OrderActivity target, View source) {
    this.target = target;

    target.tbCategory = Utils.findRequiredViewAsType(source, R.id.tb_category, "field 'tbCategory'", TabLayout.class);
    target.rvOrders = Utils.findRequiredViewAsType(source, R.id.rv_orders, "field 'rvOrders'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    OrderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbCategory = null;
    target.rvOrders = null;
  }
}
