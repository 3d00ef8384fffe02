/*
 * Connects the add-address screen's layout to its activity: the constructor finds each required
 * view, stores it in the activity's fields and sends taps on the street field and save button to
 * the activity's onClick. unbind reverses this, clearing every field it set and detaching both
 * listeners. It may run only once.
 */
package com.talsabex.drshop.activity;

import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talsabex.drshop.R;

public class AddAddressActivity_ViewBinding implements Unbinder {
    private AddAddressActivity target;

    /**
     * The street and save views are kept because they carry listeners that unbind must detach; the
     * other views carry none.
     */
    private View streetView;
    private View saveView;

    public AddAddressActivity_ViewBinding(final AddAddressActivity target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.llRootView = Utils.findRequiredViewAsType(source, R.id.ll_root_view, "field 'llRootView'", FrameLayout.class);
        target.etConsignee = Utils.findRequiredViewAsType(source, R.id.et_consignee, "field 'etConsignee'", AppCompatEditText.class);
        target.etMobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'etMobile'", AppCompatEditText.class);
        target.etDetailAddress = Utils.findRequiredViewAsType(source, R.id.et_detail_address, "field 'etDetailAddress'", AppCompatEditText.class);
        // The description string only feeds the error raised when the id is missing from the
        // layout; the view is found and cast in separate steps so the same reference can also take
        // a listener.
        view = Utils.findRequiredView(source, R.id.tv_street, "field 'tvStreet' and method 'onClick'");
        target.tvStreet = Utils.castView(view, R.id.tv_street, "field 'tvStreet'", TextView.class);
        streetView = view;
        // The debouncing listener drops a tap that follows too closely on another, so a double tap
        // reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.swSetDefault = Utils.findRequiredViewAsType(source, R.id.sw_set_default, "field 'swSetDefault'", Switch.class);
        view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'onClick'");
        target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", AppCompatButton.class);
        saveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        AddAddressActivity target = this.target;
        // A null target means unbind already ran; failing here keeps it from touching views it
        // already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.llRootView = null;
        target.etConsignee = null;
        target.etMobile = null;
        target.etDetailAddress = null;
        target.tvStreet = null;
        target.swSetDefault = null;
        target.btnSave = null;

        // Detaching listeners stops these views from calling onClick on the activity after
        // unbinding.
        streetView.setOnClickListener(null);
        streetView = null;
        saveView.setOnClickListener(null);
        saveView = null;
    }
}
