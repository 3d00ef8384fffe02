/*
 * Assigns MsgActivity's message list and tab bar from the layout root, throwing if an id is
 * missing or its view has another type. unbind clears both fields and throws if called a second
 * time.
 */
package com.talsabex.drshop.activity;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsabex.drshop.R;

public class MsgActivity_ViewBinding implements Unbinder {
    private MsgActivity target;

    public MsgActivity_ViewBinding(MsgActivity target, View source) {
        this.target = target;

        target.rvMsg = Utils.findRequiredViewAsType(source, R.id.rv_msg, "field 'rvMsg'", RecyclerView.class);
        target.tlStatus = Utils.findRequiredViewAsType(source, R.id.tl_status, "field 'tlStatus'", TabLayout.class);
    }

    @Override
    public void unbind() {
        MsgActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvMsg = null;
        target.tlStatus = null;
    }
}
