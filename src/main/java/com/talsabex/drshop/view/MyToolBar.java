/*
 * A Toolbar that inflates the v_toolbar layout, which holds a back image, a title and right-hand
 * text, and fills them from styled attributes. The constructor reads the attributes, then runs
 * initViews and then bindListeners. That order matters, because bindListeners uses backButton,
 * which initViews assigns. Clicking back finishes the activity that ActivityUtils reports as
 * topmost.
 */
package com.talsabex.drshop.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.TintTypedArray;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.talsabex.drshop.R;

public class MyToolBar extends Toolbar {

    private boolean hasBackIcon;
    private Drawable backIcon;
    private String titleText;
    private String rightText;
    /**
     * Set true only in initViews when rightText is present; otherwise it stays false.
     */
    private boolean hasRightText;

    private ImageView backButton;

    public MyToolBar(Context context) {
        this(context, null);
    }

    public MyToolBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("RestrictedApi")
    public MyToolBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The attributes are read and recycled before initViews uses the copied values.
        TintTypedArray ta = TintTypedArray.obtainStyledAttributes(context, attrs, R.styleable.MyToolBar, defStyleAttr, 0);
        backIcon = ta.getDrawable(R.styleable.MyToolBar_mtb_backIcon);
        titleText = ta.getString(R.styleable.MyToolBar_mtb_titleText);
        rightText = ta.getString(R.styleable.MyToolBar_mtb_rightText);
        // Defaults to false, but any backIcon attribute forces it to true in initViews.
        hasBackIcon = ta.getBoolean(R.styleable.MyToolBar_mtb_hasBack, false);
        ta.recycle();
        initViews();
        bindListeners();
    }

    /**
     * Finishes whichever activity ActivityUtils reports as topmost, not the view's own context.
     */
    private static void onBackClick(View view) {
        ActivityUtils.getTopActivity().finish();
    }

    private void bindListeners() {
        backButton.setOnClickListener(v -> onBackClick(v));
    }

    private void initViews() {
        //给当前的布局添加自定义的子布局
        @SuppressLint("InflateParams") View toolbarLayout = View.inflate(getContext(), R.layout.v_toolbar, null);
        backButton = toolbarLayout.findViewById(R.id.imv_back);
        TextView titleView = toolbarLayout.findViewById(R.id.tv_title);
        TextView tvRight = toolbarLayout.findViewById(R.id.tv_right);
        //将自定义布局添加到Toolbar中
        addView(toolbarLayout, new Toolbar.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER_HORIZONTAL));
        //若设置了Icon,则加载Icon
        if (backIcon != null) {
            backButton.setImageDrawable(backIcon);
            // Giving an icon implies showing the back button, even when mtb_hasBack is false.
            hasBackIcon = true;
        }
        //加载标题
        if (titleText != null) {
            titleView.setText(titleText);
        }
        //加载右侧内容
        if (rightText != null) {
            tvRight.setText(rightText);
            hasRightText = true;
        }
        // INVISIBLE rather than GONE keeps each hidden view's space in the layout.
        backButton.setVisibility(hasBackIcon ? VISIBLE : INVISIBLE);
        tvRight.setVisibility(hasRightText ? VISIBLE : INVISIBLE);
    }

}
