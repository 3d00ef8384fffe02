/*
 * Binds LoginActivity's two input fields and four clickable views from the layout root, and routes
 * every click to the activity's single onClick, which switches on the view id. Each clickable view
 * is kept in a field only so that unbind can detach its listener. The binding is built with the
 * activity and its content view. unbind may run once; it empties both the activity's fields and
 * this object's references.
 */
package com.talsabex.drshop.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talsabex.drshop.R;

public class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target;

    private View btnLoginView;
    private View goRegisterView;
    private View forgetPswView;
    private View otherLoginView;

    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        View view;
        // Throws when the id is missing from the layout or the view has another type; the quoted
        // text names the member in that error.
        target.etMobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'etMobile'", EditText.class);
        target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_login, "method 'onClick'");
        btnLoginView = view;
        // The debouncing listener ignores a click that arrives before its previous click has been
        // reset, so a quick double tap calls onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_go_register, "method 'onClick'");
        goRegisterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_forget_psw, "method 'onClick'");
        forgetPswView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_other_login, "method 'onClick'");
        otherLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        LoginActivity target = this.target;
        // target is nulled first, so a second unbind throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etMobile = null;
        target.etPassword = null;

        // Listeners are removed so the views no longer reach the activity through these anonymous
        // classes.
        btnLoginView.setOnClickListener(null);
        btnLoginView = null;
        goRegisterView.setOnClickListener(null);
        goRegisterView = null;
        forgetPswView.setOnClickListener(null);
        forgetPswView = null;
        otherLoginView.setOnClickListener(null);
        otherLoginView = null;
    }
}
