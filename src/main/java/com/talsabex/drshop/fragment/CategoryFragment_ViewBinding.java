/*
 * Connects CategoryFragment's view fields to the inflated layout by id and sends clicks on the ad
 * image to the fragment's onClick through a debouncing listener. The constructor fills all four
 * fields. unbind clears them and detaches the listener; it works once, and a second call throws
 * IllegalStateException.
 */
package com.talsabex.drshop.fragment;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talsabex.drshop.R;

public class CategoryFragment_ViewBinding implements Unbinder {
  private CategoryFragment target;

  /**
   * Kept so unbind can detach the click listener after the fragment's field has been nulled.
   */
  private View imvAdClickView;

  public CategoryFragment_ViewBinding(final CategoryFragment target, View source) {
    this.target = target;

    View view;
    target.vStatus = Utils.findRequiredView(source, R.id.v_status, "field 'vStatus'");
    target.rvBigCate = Utils.findRequiredViewAsType(source, R.id.rv_big_cate, "field 'rvBigCate'", RecyclerView.class);
    // The ad view is looked up once and serves both as the field value and as the click source;
    // the text names the field and method in the error raised if the id is absent.
    view = Utils.findRequiredView(source, R.id.imv_ad, "field 'imvAd' and method 'onClick'");
    target.imvAd = Utils.castView(view, R.id.imv_ad, "field 'imvAd'", AppCompatImageView.class);
    imvAdClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.rvSmallCate = Utils.findRequiredViewAsType(source, R.id.rv_small_cate, "field 'rvSmallCate'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CategoryFragment target = this.target;
    // this.target is nulled next, so any later call fails this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vStatus = null;
    target.rvBigCate = null;
    target.imvAd = null;
    target.rvSmallCate = null;

    imvAdClickView.setOnClickListener(null);
    imvAdClickView = null;
  }
}
