/*
 * Connects GoodsDetailActivity's bound fields to views found under a source view. Clicks on the
 * cart, buy-now and share views are routed to target.onClick through debouncing listeners. unbind
 * nulls those fields, removes the listeners and can run only once.
 */
package com.talsabex.drshop.activity;

import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talsabex.drshop.R;
import com.youth.banner.Banner;

public class GoodsDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as already cleared.
   */
  private GoodsDetailActivity target;

  /**
   * The three click views are kept so unbind can remove their listeners.
   */
  private View viewShopCart;

  private View viewBuyNow;

  private View viewShare;

  public GoodsDetailActivity_ViewBinding(final GoodsDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails at bind time, using the given description, if the id is missing
    // or the view has another type.
    target.clRoot = Utils.findRequiredViewAsType(source, R.id.cl_root, "field 'clRoot'", LinearLayoutCompat.class);
    target.divideView = Utils.findRequiredView(source, R.id.divide, "field 'divideView'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", Banner.class);
    target.imvPlay = Utils.findRequiredViewAsType(source, R.id.imv_play, "field 'imvPlay'", ImageView.class);
    target.mTvGoodsName = Utils.findRequiredViewAsType(source, R.id.tv_goods_name, "field 'mTvGoodsName'", TextView.class);
    target.mTvGoodsDesc = Utils.findRequiredViewAsType(source, R.id.tv_goods_desc, "field 'mTvGoodsDesc'", TextView.class);
    target.mTvGoodsPrice = Utils.findRequiredViewAsType(source, R.id.tv_goods_price, "field 'mTvGoodsPrice'", TextView.class);
    target.mTvMonthSale = Utils.findRequiredViewAsType(source, R.id.tv_month_sale, "field 'mTvMonthSale'", TextView.class);
    target.mTvOrigin = Utils.findRequiredViewAsType(source, R.id.tv_origin, "field 'mTvOrigin'", TextView.class);
    target.mRvGoodsPic = Utils.findRequiredViewAsType(source, R.id.rv_goods_pic, "field 'mRvGoodsPic'", RecyclerView.class);
    // The cart, buy-now and share views all call the same onClick, which switches on the view id.
    view = Utils.findRequiredView(source, R.id.imv_shop_cart, "method 'onClick'");
    viewShopCart = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks before it calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_buy_now, "method 'onClick'");
    viewBuyNow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.share, "method 'onClick'");
    viewShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    GoodsDetailActivity target = this.target;
    // A second unbind throws instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.clRoot = null;
    target.divideView = null;
    target.tvTitle = null;
    target.mBanner = null;
    target.imvPlay = null;
    target.mTvGoodsName = null;
    target.mTvGoodsDesc = null;
    target.mTvGoodsPrice = null;
    target.mTvMonthSale = null;
    target.mTvOrigin = null;
    target.mRvGoodsPic = null;

    // Removing the listeners stops the views from keeping the activity reachable through target.
    viewShopCart.setOnClickListener(null);
    viewShopCart = null;
    viewBuyNow.setOnClickListener(null);
    viewBuyNow = null;
    viewShare.setOnClickListener(null);
    viewShare = null;
  }
}
