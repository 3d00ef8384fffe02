/*
 * An AppCompatEditText that shows a clear icon on the right while it has text and, optionally, an
 * arrow icon on the left. Releasing a touch over the right icon area empties the field. Releasing
 * one over the left drawable area finishes the top activity. Icons come from styled attributes,
 * and a text watcher calls updateDrawables after every edit so the clear icon appears and
 * disappears with the text.
 */
package com.talsabex.drshop.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.talsabex.drshop.R;

/**
 * describe：带有清除图标的EditText
 */
public class ClearEditText extends AppCompatEditText {
    //清空按钮
    private Drawable clearIcon;
    //属性按钮
    private Drawable arrowIcon;
    /**
     * Read once in init; arrowIcon stays null when this is false.
     */
    private boolean hasArrow;

    public ClearEditText(Context context) {
        super(context);
        // A null AttributeSet makes obtainStyledAttributes return the declared defaults.
        init(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        //获取自定义的小图标
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ClearEditText);
        // The clear icon falls back to lib_update_app_close.
        int iconId = ta.getResourceId(R.styleable.ClearEditText_cet_clearIcon, R.mipmap.lib_update_app_close);
        clearIcon = getResources().getDrawable(iconId);
        // Defaults to no arrow when the attribute is absent.
        hasArrow = ta.getBoolean(R.styleable.ClearEditText_cet_arrow, false);
        //是否有属性图标
        if (hasArrow) {
            arrowIcon = ContextCompat.getDrawable(context, R.mipmap.ic_arrow);
        }
        // Runs once here so that a field with initial text shows the clear icon before any edit.
        updateDrawables();
        ta.recycle();
        // Sets a 10dp gap between the text and each compound drawable.
        setCompoundDrawablePadding(ConvertUtils.dp2px(10.0F));
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Emptying the field, including setText("") from onTouchEvent, removes the clear
                // icon again.
                updateDrawables();
            }
        });
    }

    /**
     * 刷新图标
     */
    public void updateDrawables() {
        // The order is left, top, right, bottom. Top and bottom are kept, and so is left when
        // there is no arrow.
        Drawable[] drawables = getCompoundDrawables();
        if (length() > 0) {
            // With text "ab" and hasArrow false, the existing left drawable stays and clearIcon
            // goes into the right slot.
            setCompoundDrawablesWithIntrinsicBounds(hasArrow ? arrowIcon : drawables[0], drawables[1], clearIcon, drawables[3]);
        } else {
            setCompoundDrawablesWithIntrinsicBounds(hasArrow ? arrowIcon : drawables[0], drawables[1], null, drawables[3]);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        /**判断触摸到的是否是删除图标，以及弹起事件*/
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Only checks the clear area while the right slot is filled, which is only while there
            // is text.
            if (getCompoundDrawables()[2] != null) {
                int eventX = (int) event.getX();
                // getCompoundPaddingRight covers the right padding, the icon and the drawable
                // padding, so the hit zone is that strip at the right edge.
                if (eventX >= (getWidth() - getCompoundPaddingRight()) && eventX < (getWidth())) {
                    this.setText("");
                    // The event is consumed and super is not called, so the clear tap does not
                    // reach EditText's own handling.
                    return true;
                }
            }
            // Lifting over the left drawable finishes the top activity. The left compound padding
            // already covers the icon and its padding. The event still goes on to super afterwards.
            if (getCompoundDrawables()[0] != null) {
                int eventX = (int) event.getX();
                if (eventX < getCompoundPaddingLeft()) {
                    ActivityUtils.getTopActivity().finish();
                }
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Swaps the clear icon and refreshes at once, so the change shows even while text is present.
     */
    public void setIconClear(int resId) {
        clearIcon = getResources().getDrawable(resId);
        updateDrawables();
    }
}
