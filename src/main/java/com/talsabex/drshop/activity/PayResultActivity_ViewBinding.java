/*
 * Binds PayResultActivity's recommendation list and sends taps on its two buttons to onClick
 * through debounced listeners. The constructor keeps both button views so that unbind can remove
 * their listeners. unbind also clears the list field and throws if called a second time.
 */
package com.talsabex.drshop.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talsabex.drshop.R;

public class PayResultActivity_ViewBinding implements Unbinder {
  private PayResultActivity target;

  private View viewBtnGoHome;

  private View viewBtnGoOrder;

  public PayResultActivity_ViewBinding(final PayResultActivity target, View source) {
    this.target = target;

    View view;
    // The RecyclerView must be in the layout with this id and type, or binding fails.
    target.mRvRecommendGoods = Utils.findRequiredViewAsType(source, R.id.rv_recommend_goods, "field 'mRvRecommendGoods'", RecyclerView.class);
    // The description string is used in the error message if the view is missing.
    view = Utils.findRequiredView(source, R.id.btn_go_home, "method 'onClick'");
    viewBtnGoHome = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_go_order, "method 'onClick'");
    viewBtnGoOrder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    PayResultActivity target = this.target;
    // target is cleared on the next line, so this check makes any later unbind call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvRecommendGoods = null;

    // Removing the listeners stops the buttons from calling an activity that has been unbound.
    viewBtnGoHome.setOnClickListener(null);
    viewBtnGoHome = null;
    viewBtnGoOrder.setOnClickListener(null);
    viewBtnGoOrder = null;
  }
}
