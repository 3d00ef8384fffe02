/*
 * Binds AccountActivity's views. The constructor looks up each required view in source and assigns
 * the two TextView fields on the target. It also gives three views a debouncing click listener,
 * and each listener forwards to target.onClick. Those clickable views are kept in fields so unbind
 * can detach their listeners and null every reference.
 */
package com.talsabex.drshop.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talsabex.drshop.R;

public class AccountActivity_ViewBinding implements Unbinder {
  private AccountActivity target;

  private View llMobile;
  private View tvLogout;
  private View tvChangePsw;

  public AccountActivity_ViewBinding(AccountActivity target, View source) {
    this.target = target;

    target.tvMobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tvMobile'", TextView.class);
    target.tvWchar = Utils.findRequiredViewAsType(source, R.id.tv_wchar, "field 'tvWchar'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ll_mobile, "method 'onClick'");
    llMobile = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_logout, "method 'onClick'");
    tvLogout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_changePsw, "method 'onClick'");
    tvChangePsw = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    AccountActivity target = this.target;
    // A second call fails fast, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMobile = null;
    target.tvWchar = null;

    llMobile.setOnClickListener(null);
    llMobile = null;
    tvLogout.setOnClickListener(null);
    tvLogout = null;
    tvChangePsw.setOnClickListener(null);
    tvChangePsw = null;
  }
}
