/*
 * Binds ComplaintActivity's annotated fields and its click handler to views found in the given
 * source view. The constructor looks up each id, fails with an exception if a required view is
 * missing or has the wrong type, and routes clicks on rv_images and btn_submit to target.onClick.
 * unbind reverses this by clearing the fields and listeners, and a second call throws.
 */
package com.talsabex.drshop.activity;

import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talsabex.drshop.R;

public class ComplaintActivity_ViewBinding implements Unbinder {
    private ComplaintActivity target;

    /**
     * Views that got listeners are kept here so unbind can detach them after the target reference
     * is cleared.
     */
    private View viewRvImages;
    private View viewBtnSubmit;

    public ComplaintActivity_ViewBinding(final ComplaintActivity target, View source) {
        this.target = target;

        View view;
        target.etIssue = Utils.findRequiredViewAsType(source, R.id.et_issue, "field 'etIssue'", EditText.class);
        target.mRvReasons = Utils.findRequiredViewAsType(source, R.id.rv_reasons, "field 'mRvReasons'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.rv_images, "field 'mRvImages' and method 'onClick'");
        target.mRvImages = Utils.castView(view, R.id.rv_images, "field 'mRvImages'", RecyclerView.class);
        viewRvImages = view;
        // Butter Knife's debouncing listener ignores a click that arrives before the previous
        // click's handling has been re-enabled on the main thread.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_submit, "field 'mBtnSubmit' and method 'onClick'");
        target.mBtnSubmit = Utils.castView(view, R.id.btn_submit, "field 'mBtnSubmit'", AppCompatButton.class);
        viewBtnSubmit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ComplaintActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is nulled before anything else, so any later call to unbind fails the check above
        // instead of clearing twice.
        this.target = null;

        target.etIssue = null;
        target.mRvReasons = null;
        target.mRvImages = null;
        target.mBtnSubmit = null;

        // Detaching the listeners drops their references to the activity held through the captured
        // target.
        viewRvImages.setOnClickListener(null);
        viewRvImages = null;
        viewBtnSubmit.setOnClickListener(null);
        viewBtnSubmit = null;
    }
}
