/*
 * Connects the address list layout to its activity: the constructor stores the list and add button
 * in the activity's fields and sends taps on the add button and back arrow to onClick; unbind
 * clears those fields and detaches both listeners. unbind must follow construction and run only
 * once.
 */
package com.talsabex.drshop.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talsabex.drshop.R;

public class AddressActivity_ViewBinding implements Unbinder {
    private AddressActivity target;

    private View addAddressView;
    private View backView;

    public AddressActivity_ViewBinding(final AddressActivity target, View source) {
        this.target = target;

        View view;
        target.rvAddress = Utils.findRequiredViewAsType(source, R.id.rv_address, "field 'rvAddress'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.btn_add_address, "field 'btnAddAddress' and method 'onClick'");
        target.btnAddAddress = Utils.castView(view, R.id.btn_add_address, "field 'btnAddAddress'", Button.class);
        addAddressView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The back arrow is looked up only for its click handler, so no activity field receives
        // it.
        view = Utils.findRequiredView(source, R.id.imv_back, "method 'onClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        AddressActivity target = this.target;
        // A second unbind finds target already null and fails instead of touching views it cleared
        // the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvAddress = null;
        target.btnAddAddress = null;

        // Detaching both listeners stops the kept views from calling into the activity after
        // unbind.
        addAddressView.setOnClickListener(null);
        addAddressView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
