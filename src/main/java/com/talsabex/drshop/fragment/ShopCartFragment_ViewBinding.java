/*
 * The constructor looks up each view by id in source, stores it in a fragment field, and attaches
 * debounced click listeners to the three clickable views; unbind undoes both steps. Create it
 * after the layout is inflated and call unbind once when the view is destroyed, so the fragment
 * keeps no references to dead views.
 */
package com.talsabex.drshop.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talsabex.drshop.R;

/**
 * Binds ShopCartFragment's views by id and routes the edit toggle, select-all and action button
 * to onClick. Each clicked view is kept so unbind can detach its listener.
 */
public class ShopCartFragment_ViewBinding implements Unbinder {
	private ShopCartFragment target;

	private View tvRightView;
	private View rbSelectAllView;
	private View btnActionView;

	/**
	 * source must contain every id below; a missing one makes the Utils lookup throw
	 * IllegalStateException naming the field.
	 */
	public ShopCartFragment_ViewBinding(final ShopCartFragment fragment, View source) {
		this.target = fragment;

		View view;
		fragment.vStatus = Utils.findRequiredView(source, R.id.v_status, "field 'vStatus'");
		fragment.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
		// This view is both stored and given a listener, so it is found once and then cast. The
		// field and method text only goes into the lookup's error message.
		view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onClick'");
		fragment.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
		tvRightView = view;
		// DebouncingOnClickListener drops a second click that comes before the first has been
		// handled, so a double tap cannot run onClick twice.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				fragment.onClick(view);
			}
		});
		fragment.mRvGoods = Utils.findRequiredViewAsType(source, R.id.rv_shop_cart, "field 'mRvGoods'", RecyclerView.class);
		fragment.srlBody = Utils.findRequiredViewAsType(source, R.id.srl_body, "field 'srlBody'", SwipeRefreshLayout.class);
		fragment.llCartInfo = Utils.findRequiredViewAsType(source, R.id.ll_cart_info, "field 'llCartInfo'", LinearLayout.class);
		view = Utils.findRequiredView(source, R.id.rb_select_all, "field 'rbSelectAll' and method 'onClick'");
		fragment.rbSelectAll = Utils.castView(view, R.id.rb_select_all, "field 'rbSelectAll'", CheckBox.class);
		rbSelectAllView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				fragment.onClick(view);
			}
		});
		fragment.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
		view = Utils.findRequiredView(source, R.id.btn_action, "field 'btnAction' and method 'onClick'");
		fragment.btnAction = Utils.castView(view, R.id.btn_action, "field 'btnAction'", Button.class);
		btnActionView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				fragment.onClick(view);
			}
		});
	}

	@Override
	public void unbind() {
		ShopCartFragment target = this.target;
		// A second unbind fails loudly instead of silently doing nothing.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.vStatus = null;
		target.tvTitle = null;
		target.tvRight = null;
		target.mRvGoods = null;
		target.srlBody = null;
		target.llCartInfo = null;
		target.rbSelectAll = null;
		target.tvPrice = null;
		target.btnAction = null;

		// The listeners reference the fragment, so they are removed; otherwise views that outlive
		// this binding would keep the fragment alive.
		tvRightView.setOnClickListener(null);
		tvRightView = null;
		rbSelectAllView.setOnClickListener(null);
		rbSelectAllView = null;
		btnActionView.setOnClickListener(null);
		btnActionView = null;
	}
}
