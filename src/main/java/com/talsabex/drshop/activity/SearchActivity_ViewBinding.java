/*
 * Connects SearchActivity's view fields to views found by id inside a source view, and routes
 * clicks on the hot image and the search button to SearchActivity.onClick. The constructor does
 * all lookups and listener setup, and unbind undoes them exactly once.
 */
package com.talsabex.drshop.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talsabex.drshop.R;
import com.talsabex.drshop.view.ClearEditText;

public class SearchActivity_ViewBinding implements Unbinder {
    private SearchActivity target;

    /**
     * These views are kept only so unbind can detach their click listeners.
     */
    private View imvHotView;
    private View searchButtonView;

    public SearchActivity_ViewBinding(SearchActivity target, View source) {
        this.target = target;

        target.etInput = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'etInput'", ClearEditText.class);
        target.tvLabHot = Utils.findRequiredViewAsType(source, R.id.lab_hot, "field 'tvLabHot'", TextView.class);
        // The hot image is needed both as a field and as a click source, so it is found once and
        // then cast. A missing id makes the lookup throw with the given description.
        View view = Utils.findRequiredView(source, R.id.imv_hot, "field 'imvHot' and method 'onClick'");
        target.imvHot = Utils.castView(view, R.id.imv_hot, "field 'imvHot'", ImageView.class);
        imvHotView = view;
        // The listener forwards each click to doClick, which hands the view to the activity's
        // onClick switch on view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.rvKeywords = Utils.findRequiredViewAsType(source, R.id.rv_tab, "field 'rvKeywords'", RecyclerView.class);
        target.rvResult = Utils.findRequiredViewAsType(source, R.id.rv_search_result, "field 'rvResult'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.btn_search, "method 'onClick'");
        searchButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        SearchActivity target = this.target;
        // Clearing target first makes a second unbind call throw instead of clearing the fields
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etInput = null;
        target.tvLabHot = null;
        target.imvHot = null;
        target.rvKeywords = null;
        target.rvResult = null;

        imvHotView.setOnClickListener(null);
        imvHotView = null;
        searchButtonView.setOnClickListener(null);
        searchButtonView = null;
    }
}
