/*
 * Binds RegisterActivity's eight view fields and sends taps on the code label, the action button
 * and the agreement link to onClick through debounced listeners. tv_gain_code and btn_register are
 * both a field and a click source, so each is looked up once as a View and then cast to its field
 * type. unbind nulls all eight fields, removes the three listeners and throws on a second call.
 */
package com.talsabex.drshop.activity;

import android.support.v7.widget.LinearLayoutCompat;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talsabex.drshop.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  private View viewTvGainCode;

  private View viewBtnRegister;

  private View viewTvPact;

  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.etMobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'etMobile'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    target.etVerifyCode = Utils.findRequiredViewAsType(source, R.id.et_verify_code, "field 'etVerifyCode'", EditText.class);
    // Fetched as a plain View first, because the same view is also kept in viewTvGainCode as the
    // click source.
    view = Utils.findRequiredView(source, R.id.tv_gain_code, "field 'tvGainCode' and method 'onClick'");
    // castView fails if the view is not a TextView.
    target.tvGainCode = Utils.castView(view, R.id.tv_gain_code, "field 'tvGainCode'", TextView.class);
    viewTvGainCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_register, "field 'btnAction' and method 'onClick'");
    // The btn_register view fills the field named btnAction, matching the @BindView on that field.
    target.btnAction = Utils.castView(view, R.id.btn_register, "field 'btnAction'", Button.class);
    viewBtnRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.cbRead = Utils.findRequiredViewAsType(source, R.id.cb_read, "field 'cbRead'", CheckBox.class);
    target.llPact = Utils.findRequiredViewAsType(source, R.id.ll_pact, "field 'llPact'", LinearLayoutCompat.class);
    // tv_pact has a click handler but no field, so it is only kept in viewTvPact.
    view = Utils.findRequiredView(source, R.id.tv_pact, "method 'onClick'");
    viewTvPact = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target here makes any later unbind fail the check above.
    this.target = null;

    target.tvTitle = null;
    target.etMobile = null;
    target.etPassword = null;
    target.etVerifyCode = null;
    target.tvGainCode = null;
    target.btnAction = null;
    target.cbRead = null;
    target.llPact = null;

    // Listeners are removed from the kept views so taps no longer reach the unbound activity.
    viewTvGainCode.setOnClickListener(null);
    viewTvGainCode = null;
    viewBtnRegister.setOnClickListener(null);
    viewBtnRegister = null;
    viewTvPact.setOnClickListener(null);
    viewTvPact = null;
  }
}
