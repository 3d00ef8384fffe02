/*
 * Binds PayActivity's money label and two check boxes to its fields, and routes taps on the two
 * labels and the confirm button to PayActivity.onClick. The constructor fills the target's fields
 * and keeps the three clickable views so unbind can remove their listeners. unbind can succeed
 * only once.
 */
package com.talsabex.drshop.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talsabex.drshop.R;

public class PayActivity_ViewBinding implements Unbinder {
  private PayActivity target;

  private View viewTextView5;

  private View viewTextView6;

  private View viewBtnSure;

  public PayActivity_ViewBinding(final PayActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is missing or of another type, so a layout without
    // these views fails at bind time.
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    target.cbWx = Utils.findRequiredViewAsType(source, R.id.cb_wx, "field 'cbWx'", CheckBox.class);
    target.cbAlipay = Utils.findRequiredViewAsType(source, R.id.cb_alipay, "field 'cbAlipay'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.textView5, "method 'onClick'");
    viewTextView5 = view;
    // DebouncingOnClickListener drops taps that follow another too quickly, so a fast double tap
    // on confirm reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.textView6, "method 'onClick'");
    viewTextView6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sure, "method 'onClick'");
    viewBtnSure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    PayActivity target = this.target;
    // target is nulled just below, so a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMoney = null;
    target.cbWx = null;
    target.cbAlipay = null;

    // Listeners are removed from the kept views so they no longer call into the unbound activity.
    viewTextView5.setOnClickListener(null);
    viewTextView5 = null;
    viewTextView6.setOnClickListener(null);
    viewTextView6 = null;
    viewBtnSure.setOnClickListener(null);
    viewBtnSure = null;
  }
}
