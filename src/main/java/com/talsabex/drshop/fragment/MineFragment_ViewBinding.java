/*
 * Connects MineFragment to its inflated layout. The constructor looks up each required view by id,
 * stores it in the fragment's fields and routes clicks on ten views to MineFragment.onClick. The
 * click views are also kept here so unbind can detach their listeners. unbind is meant to run
 * once; afterwards the fragment's view fields are null, and a second call throws.
 */
package com.talsabex.drshop.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talsabex.drshop.R;
import com.talsabex.drshop.view.HeartView;
import com.youth.banner.Banner;

public class MineFragment_ViewBinding implements Unbinder {
	/**
	 * Set to null by unbind, which also serves as the marker that the bindings are already
	 * cleared.
	 */
	private MineFragment target;

	/**
	 * These views are held only so unbind can remove their click listeners.
	 */
	private View llAccountView;
	private View tvAllOrderView;
	private View tvPendingPayView;
	private View tvDeliveredView;
	private View tvReceivedView;
	private View tvMyAddressView;
	private View clMyAccountView;
	private View clMyMsgView;
	private View tvFriendView;
	private View tvAboutProductView;

	/**
	 * source is the root view of the inflated layout. The description strings passed to Utils name
	 * the field or method in the error raised when an id is missing from the layout.
	 */
	public MineFragment_ViewBinding(final MineFragment fragment, View source) {
		this.target = fragment;

		View view;
		fragment.imvProfile = Utils.findRequiredViewAsType(source, R.id.imv_profile, "field 'imvProfile'", ImageView.class);
		fragment.tvMyNick = Utils.findRequiredViewAsType(source, R.id.tv_my_nick, "field 'tvMyNick'", TextView.class);
		fragment.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
		fragment.tvMsgCount = Utils.findRequiredViewAsType(source, R.id.tv_msg_count, "field 'tvMsgCount'", TextView.class);
		// Bound as a plain View with no cast, because the fragment only toggles its visibility.
		fragment.tvBindMobile = Utils.findRequiredView(source, R.id.tv_bind_mobile, "field 'tvBindMobile'");
		fragment.bannerStar = Utils.findRequiredViewAsType(source, R.id.banner_star, "field 'bannerStar'", Banner.class);
		fragment.heartView = Utils.findRequiredViewAsType(source, R.id.main_heartview, "field 'heartView'", HeartView.class);
		view = Utils.findRequiredView(source, R.id.ll_account, "method 'onClick'");
		llAccountView = view;
		// Each listener is ButterKnife's DebouncingOnClickListener, which suppresses rapid repeat
		// taps before calling doClick.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				// All ten listeners call the same onClick, which chooses the action from
				// view.getId().
				fragment.onClick(view);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_all_order, "method 'onClick'");
		tvAllOrderView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				fragment.onClick(view);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_pending_pay, "method 'onClick'");
		tvPendingPayView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				fragment.onClick(view);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_delivered, "method 'onClick'");
		tvDeliveredView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				fragment.onClick(view);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_received, "method 'onClick'");
		tvReceivedView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				fragment.onClick(view);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_my_address, "method 'onClick'");
		tvMyAddressView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				fragment.onClick(view);
			}
		});
		view = Utils.findRequiredView(source, R.id.cl_my_account, "method 'onClick'");
		clMyAccountView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				fragment.onClick(view);
			}
		});
		view = Utils.findRequiredView(source, R.id.cl_my_msg, "method 'onClick'");
		clMyMsgView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				fragment.onClick(view);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_friend, "method 'onClick'");
		tvFriendView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				fragment.onClick(view);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_about_product, "method 'onClick'");
		tvAboutProductView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				fragment.onClick(view);
			}
		});
	}

	@Override
	public void unbind() {
		MineFragment target = this.target;
		// A second unbind fails here because target was cleared on the first call.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// target is cleared before any field is touched, so the guard above already rejects a
		// repeated call.
		this.target = null;

    	// After this, fragment code that runs later sees null views; MineFragment.showMarkets
    	// checks for that.
    	target.imvProfile = null;
    	target.tvMyNick = null;
    	target.tvVersion = null;
    	target.tvMsgCount = null;
    	target.tvBindMobile = null;
    	target.bannerStar = null;
    	target.heartView = null;

    	// The anonymous listeners capture the fragment, so removing them stops the views from
    	// keeping the fragment reachable.
    	llAccountView.setOnClickListener(null);
    	llAccountView = null;
    	tvAllOrderView.setOnClickListener(null);
    	tvAllOrderView = null;
    	tvPendingPayView.setOnClickListener(null);
    	tvPendingPayView = null;
    	tvDeliveredView.setOnClickListener(null);
    	tvDeliveredView = null;
    	tvReceivedView.setOnClickListener(null);
    	tvReceivedView = null;
    	tvMyAddressView.setOnClickListener(null);
    	tvMyAddressView = null;
    	clMyAccountView.setOnClickListener(null);
    	clMyAccountView = null;
    	clMyMsgView.setOnClickListener(null);
    	clMyMsgView = null;
    	tvFriendView.setOnClickListener(null);
    	tvFriendView = null;
    	tvAboutProductView.setOnClickListener(null);
    	tvAboutProductView = null;
	}
}
