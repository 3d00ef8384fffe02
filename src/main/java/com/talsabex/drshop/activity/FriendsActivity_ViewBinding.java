/*
 * Binds FriendsActivity's five view fields and its onClick handler to views in the given source
 * view. Each required lookup fails with an exception if the id is missing or the view has the
 * wrong type. tv_reset and share get no field of their own: only their click listeners are set,
 * and the views are kept so unbind can remove those listeners. unbind clears the target's fields
 * and both listeners, and a second call throws.
 */
package com.talsabex.drshop.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talsabex.drshop.R;

public class FriendsActivity_ViewBinding implements Unbinder {
    private FriendsActivity target;

    private View viewReset;
    private View viewShare;

    public FriendsActivity_ViewBinding(final FriendsActivity target, View source) {
        this.target = target;

        View view;
        target.tvRecommendMe = Utils.findRequiredViewAsType(source, R.id.recommend_me, "field 'tvRecommendMe'", TextView.class);
        target.rlRecommendMe = Utils.findRequiredViewAsType(source, R.id.rl_recommend_me, "field 'rlRecommendMe'", RelativeLayout.class);
        target.tvNickName = Utils.findRequiredViewAsType(source, R.id.nick_name, "field 'tvNickName'", TextView.class);
        target.mRvMeRecommend = Utils.findRequiredViewAsType(source, R.id.rv_me_recommend, "field 'mRvMeRecommend'", RecyclerView.class);
        target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
        // This view is looked up only to attach the click handler, and the reference is kept for
        // unbind.
        view = Utils.findRequiredView(source, R.id.tv_reset, "method 'onClick'");
        viewReset = view;
        // The debouncing listener ignores a click that arrives before the previous click's
        // handling has been re-enabled on the main thread.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.share, "method 'onClick'");
        viewShare = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        FriendsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is nulled before the fields are cleared, so a repeated unbind fails the check
        // above.
        this.target = null;

        target.tvRecommendMe = null;
        target.rlRecommendMe = null;
        target.tvNickName = null;
        target.mRvMeRecommend = null;
        target.llRoot = null;

        // Removing the listeners drops their captured reference to the activity.
        viewReset.setOnClickListener(null);
        viewReset = null;
        viewShare.setOnClickListener(null);
        viewShare = null;
    }
}
