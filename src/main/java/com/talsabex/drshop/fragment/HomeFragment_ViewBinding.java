/*
 * Connects HomeFragment's five view fields to the inflated layout by id and sends debounced clicks
 * on the search icon to the fragment's onClick. The constructor fills the fields and attaches the
 * listener. unbind nulls every field, detaches the listener and throws IllegalStateException if it
 * is called after the bindings are already cleared.
 */
package com.talsabex.drshop.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talsabex.drshop.R;
import com.youth.banner.Banner;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  /**
   * Kept so unbind can still reach the search view and remove its listener after imvSearch is
   * nulled.
   */
  private View imvSearchClickView;

  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    target.vStatus = Utils.findRequiredView(source, R.id.v_status, "field 'vStatus'");
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", Banner.class);
    // The search view is found once and used both as the field value and as the view that takes
    // the click listener.
    view = Utils.findRequiredView(source, R.id.imv_search, "field 'imvSearch' and method 'onClick'");
    target.imvSearch = Utils.castView(view, R.id.imv_search, "field 'imvSearch'", ImageView.class);
    imvSearchClickView = view;
    // The debouncing listener ignores quick repeat clicks, so a double tap opens the search screen
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mRvGoods = Utils.findRequiredViewAsType(source, R.id.rv_goods, "field 'mRvGoods'", RecyclerView.class);
    target.rvRecommend = Utils.findRequiredViewAsType(source, R.id.rv_recommend, "field 'rvRecommend'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // this.target is cleared just after this check, so a second unbind always reaches the
    // exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vStatus = null;
    target.mBanner = null;
    target.imvSearch = null;
    target.mRvGoods = null;
    target.rvRecommend = null;

    imvSearchClickView.setOnClickListener(null);
    imvSearchClickView = null;
  }
}
