/*
 * Draws a horizontal progress bar made of a reached segment, an optional text label and an
 * unreached segment, all centred vertically in the view. Styling comes from the
 * UpdateAppNumberProgressBar attributes in init and falls back to the default fields. onDraw uses
 * the three Paint objects built from those values, so every colour or size setter must also update
 * its Paint. On each draw the rectangles and text position are recomputed from the current width,
 * padding, progress and max, using either the text layout or the text-free layout. State is saved
 * to and restored from a Bundle so the bar survives recreation.
 */
package com.talsabex.drshop.downUpdate;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import com.talsabex.drshop.R;

/**
 *
 * 横线型， 可设置进度条颜色、大小、偏移等属性
 */
public class NumberProgressBar extends View {
    /**
     * 已完成进度条的颜色
     */
    private int reachedBarColor;
    /**
     * 未完成进度条的颜色
     */
    private int unreachedBarColor;
    /**
     * 进度条上的字体颜色
     */
    private int textColor;
    /**
     * 进度条上的字体大小
     */
    private float textSize;
    /**
     * 已完成进度条所占的高度
     */
    private float reachedBarHeight;
    /**
     * 未完成进度条所占的高度
     */
    private float unreachedBarHeight;
    /**
     * 最大的进度
     */
    private int max = 100;
    /**
     * 当前进度
     */
    private int progress = 0;
    /**
     * 后缀
     */
    private String suffix = "%";
    /**
     * 前缀
     */
    private String prefix = "";

    //默认的一些属性值
    private final int defaultTextColor = Color.rgb(66, 145, 241);
    private final int defaultReachedBarColor = Color.rgb(66, 145, 241);
    private final int defaultUnreachedBarColor = Color.rgb(204, 204, 204);
    /**
     * Field initializers like this one run after the View super constructor and before init, so
     * getResources is already available to dpToPx and spToPx.
     */
    private final float defaultReachedHeight = dpToPx(1.5f);
    private final float defaultUnreachedHeight = dpToPx(1.0f);
    private final float defaultTextSize = spToPx(10);
    private final float defaultTextOffset = dpToPx(3.0f);
    private Paint reachedPaint;
    private Paint unreachedPaint;
    private Paint textPaint;

    private float textWidth;
    private float textY;
    private float textX;
    /**
     * 转换后的进度值字符串
     */
    private String text;

    /**
     * 所占区域（进度值+已完成已经未完成）
     */
    private RectF unreachedRect = new RectF(0, 0, 0, 0);
    private RectF reachedRect = new RectF(0, 0, 0, 0);

    /**
     * 进度条和进度值之间的间距
     */
    private float textOffset;

    /**
     * 是否画出已完成的进度条
     */
    private boolean drawReachedBar = true;

    /**
     * 是否画出未完成的进度条
     */
    private boolean drawUnreachedBar = true;

    /**
     * 是否画出进度值
     */
    private boolean textVisible = true;


    /**
     * 文字是否可见的枚举类型
     */
    public enum TextVisibility {
        VISIBLE, INVISIBLE
    }

    /**
     * 监听接口
     */
    private OnProgressBarListener listener;

    public NumberProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    public float dpToPx(float value) {
        // Adds 0.5 before returning a float, so the value is half a pixel larger than the plain
        // product; with density 2, 1.5dp gives 3.5.
        return value * getResources().getDisplayMetrics().density + 0.5f;
    }

    public float spToPx(float sp) {
        // Unlike dpToPx there is no half-pixel offset, and scaledDensity follows the user's
        // font-size setting.
        return sp * getResources().getDisplayMetrics().scaledDensity;
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.UpdateAppNumberProgressBar, defStyleAttr, 0);
        reachedBarColor = attributes.getColor(R.styleable.UpdateAppNumberProgressBar_progress_reached_color, defaultReachedBarColor);
        unreachedBarColor = attributes.getColor(R.styleable.UpdateAppNumberProgressBar_progress_unreached_color, defaultUnreachedBarColor);
        textColor = attributes.getColor(R.styleable.UpdateAppNumberProgressBar_progress_text_color, defaultTextColor);
        textSize = attributes.getDimension(R.styleable.UpdateAppNumberProgressBar_progress_text_size, defaultTextSize);
        reachedBarHeight = attributes.getDimension(R.styleable.UpdateAppNumberProgressBar_progress_reached_bar_height, defaultReachedHeight);
        unreachedBarHeight = attributes.getDimension(R.styleable.UpdateAppNumberProgressBar_progress_unreached_bar_height, defaultUnreachedHeight);
        textOffset = attributes.getDimension(R.styleable.UpdateAppNumberProgressBar_progress_text_offset, defaultTextOffset);
        // Only 0 keeps the text visible; any other value hides it.
        int textVisibility = attributes.getInt(R.styleable.UpdateAppNumberProgressBar_progress_text_visibility, 0);
        if (textVisibility != 0) {
            this.textVisible = false;
        }
        // Max is set before progress so progress is checked against the styled max: with max 50, a
        // styled progress of 80 is rejected and progress stays 0.
        setMax(attributes.getInt(R.styleable.UpdateAppNumberProgressBar_progress_max, 100));
        setProgress(attributes.getInt(R.styleable.UpdateAppNumberProgressBar_progress_current, 0));
        attributes.recycle();
        // Paints are built last because they read the colours and text size just resolved.
        initPaints();
    }

    public NumberProgressBar(Context context) {
        // The one- and two-argument constructors chain down to the three-argument one, passing
        // null attributes and a zero default style.
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected int getSuggestedMinimumWidth() {
        // The text size doubles as the minimum width, so an unconstrained bar is at least textSize
        // pixels wide plus padding.
        return (int) textSize;
    }

    @Override
    protected int getSuggestedMinimumHeight() {
        return Math.max((int) textSize, Math.max((int) reachedBarHeight, (int) unreachedBarHeight));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureDimension(widthMeasureSpec, true), measureDimension(heightMeasureSpec, false));
    }

    private int measureDimension(int measureSpec, boolean isWidth) {
        int result;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        // Padding is added only in the non-exact branch; an exact size is used as given.
        int padding = isWidth ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom();
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            result = padding + (isWidth ? getSuggestedMinimumWidth() : getSuggestedMinimumHeight());
            if (specMode == MeasureSpec.AT_MOST) {
                if (isWidth) {
                    // Under AT_MOST the width grows to fill the whole offered size while the
                    // height stays at the content size; with 300 offered and 40 needed, the width
                    // is 300 and the height is 40.
                    result = Math.max(result, specSize);
                } else {
                    result = Math.min(result, specSize);
                }
            }
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (textVisible) {
            // Rectangles are rebuilt on every draw because they depend on the current width,
            // padding, progress and text size, none of which is cached between frames.
            updateRectsWithText();
        } else {
            updateRectsWithoutText();
        }
        // draw reached bar
        if (drawReachedBar) {
            canvas.drawRect(reachedRect, reachedPaint);
        }
        // draw unreached bar
        if (drawUnreachedBar) {
            canvas.drawRect(unreachedRect, unreachedPaint);
        }

        // draw text
        if (textVisible) {
            canvas.drawText(text, textX, textY, textPaint);
        }
    }

    private void initPaints() {
        reachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        reachedPaint.setColor(reachedBarColor);

        unreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        unreachedPaint.setColor(unreachedBarColor);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
    }

    private void updateRectsWithoutText() {
        // draw reached rect
        reachedRect.left = getPaddingLeft();
        reachedRect.top = getHeight() / 2.0f - reachedBarHeight / 2.0f;
        // The reached end is the padded width scaled by progress/max; with width 220, padding 10
        // on each side, max 100 and progress 25, the right edge is 200 / 100 * 25 + 10 = 60.
        reachedRect.right = (getWidth() - getPaddingLeft() - getPaddingRight()) / (getMax() * 1.0f) * getProgress() + getPaddingLeft();
        reachedRect.bottom = getHeight() / 2.0f + reachedBarHeight / 2.0f;
        // draw unreached rect
        unreachedRect.left = reachedRect.right;
        unreachedRect.right = getWidth() - getPaddingRight();
        unreachedRect.top = getHeight() / 2.0f + -unreachedBarHeight / 2.0f;
        unreachedRect.bottom = getHeight() / 2.0f + unreachedBarHeight / 2.0f;
    }

    private void updateRectsWithText() {
        // draw text
        text = String.format("", getProgress() * 100 / getMax());
        text = prefix + text + suffix;
        // The measured width drives both the text clamp and the start of the unreached bar below.
        textWidth = textPaint.measureText(text);
        // draw reached bar
        if (getProgress() == 0) {
            // At zero progress no reached bar is drawn and the text sits against the left padding.
            drawReachedBar = false;
            textX = getPaddingLeft();
        } else {
            drawReachedBar = true;
            reachedRect.left = getPaddingLeft();
            reachedRect.top = getHeight() / 2.0f - reachedBarHeight / 2.0f;
            // The bar stops textOffset short of the scaled position so the text, placed textOffset
            // further on, starts right at that position.
            reachedRect.right = (getWidth() - getPaddingLeft() - getPaddingRight()) / (getMax() * 1.0f) * getProgress() - textOffset + getPaddingLeft();
            reachedRect.bottom = getHeight() / 2.0f + reachedBarHeight / 2.0f;
            textX = reachedRect.right + textOffset;
        }
        // Subtracting half of descent plus ascent, where ascent is negative, centres the glyphs on
        // the midline; with height 40, ascent -10 and descent 3 the baseline is 20 + 3.5 = 23.5,
        // truncated to 23.
        textY = (int) (getHeight() / 2.0f - (textPaint.descent() + textPaint.ascent()) / 2.0f);
        // correct text position
        if (textX + textWidth >= getWidth() - getPaddingRight()) {
            // Near full progress the text would pass the right padding, so it is pinned to the
            // right edge and the reached bar is shortened to keep the offset gap.
            textX = getWidth() - getPaddingRight() - textWidth;
            reachedRect.right = textX - textOffset;
        }
        // draw unreached bar
        float unreachedBarStart = textX + textWidth + textOffset;
        // If the text leaves no room before the right padding, the unreached bar is hidden rather
        // than drawn with zero or negative width.
        if (unreachedBarStart >= getWidth() - getPaddingRight()) {
            drawUnreachedBar = false;
        } else {
            drawUnreachedBar = true;
            unreachedRect.left = unreachedBarStart;
            unreachedRect.right = getWidth() - getPaddingRight();
            unreachedRect.top = getHeight() / 2.0f + -unreachedBarHeight / 2.0f;
            unreachedRect.bottom = getHeight() / 2.0f + unreachedBarHeight / 2.0f;
        }
    }

    /**
     * getter and setter
     */
    public int getTextColor() {
        return textColor;
    }

    public float getProgressTextSize() {
        return textSize;
    }

    public void setProgressTextSize(float textSize) {
        this.textSize = textSize;
        this.textPaint.setTextSize(this.textSize);
        invalidate();
    }

    public int getUnreachedBarColor() {
        return unreachedBarColor;
    }

    public void setUnreachedBarColor(int barColor) {
        this.unreachedBarColor = barColor;
        this.unreachedPaint.setColor(this.unreachedBarColor);
        invalidate();
    }

    public int getReachedBarColor() {
        return reachedBarColor;
    }

    public void setReachedBarColor(int progressColor) {
        this.reachedBarColor = progressColor;
        this.reachedPaint.setColor(reachedBarColor);
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        // Out-of-range values are ignored, not clamped, so the bar keeps its previous progress.
        if (progress <= getMax() && progress >= 0) {
            this.progress = progress;
            invalidate();
        }
    }

    public int getMax() {
        return max;
    }

    public void setMax(int maxProgress) {
        // Zero and negative values are ignored, which keeps the divisions by max in the layout
        // code from dividing by zero.
        if (maxProgress > 0) {
            this.max = maxProgress;
            invalidate();
        }
    }

    public float getReachedBarHeight() {
        return reachedBarHeight;
    }

    public void setReachedBarHeight(float height) {
        this.reachedBarHeight = height;
    }

    public float getUnreachedBarHeight() {
        return unreachedBarHeight;
    }

    public void setUnreachedBarHeight(float height) {
        this.unreachedBarHeight = height;
    }

    public void setProgressTextColor(int textColor) {
        this.textColor = textColor;
        this.textPaint.setColor(this.textColor);
        invalidate();
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        // Null becomes an empty string so the concatenation in updateRectsWithText never inserts
        // the text "null".
        if (suffix == null) {
            this.suffix = "";
        } else {
            this.suffix = suffix;
        }
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        if (prefix == null) {
            this.prefix = "";
        } else {
            this.prefix = prefix;
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        // The View's own state is nested under its own key so onRestoreInstanceState can hand it
        // back to super unchanged.
        bundle.putParcelable("saved_instance", super.onSaveInstanceState());
        bundle.putInt("text_color", getTextColor());
        bundle.putFloat("text_size", getProgressTextSize());
        bundle.putFloat("reached_bar_height", getReachedBarHeight());
        bundle.putFloat("unreached_bar_height", getUnreachedBarHeight());
        bundle.putInt("reached_bar_color", getReachedBarColor());
        bundle.putInt("unreached_bar_color", getUnreachedBarColor());
        bundle.putInt("max", getMax());
        bundle.putInt("progress", getProgress());
        bundle.putString("suffix", getSuffix());
        bundle.putString("prefix", getPrefix());
        bundle.putBoolean("text_visibility", getProgressTextVisibility());
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            final Bundle bundle = (Bundle) state;
            textColor = bundle.getInt("text_color");
            textSize = bundle.getFloat("text_size");
            reachedBarHeight = bundle.getFloat("reached_bar_height");
            unreachedBarHeight = bundle.getFloat("unreached_bar_height");
            reachedBarColor = bundle.getInt("reached_bar_color");
            unreachedBarColor = bundle.getInt("unreached_bar_color");
            // Paints are rebuilt after the colours and text size are restored, since onDraw reads
            // only the Paints.
            initPaints();
            // As in init, max comes before progress so the saved progress is validated against the
            // saved max.
            setMax(bundle.getInt("max"));
            setProgress(bundle.getInt("progress"));
            setPrefix(bundle.getString("prefix"));
            setSuffix(bundle.getString("suffix"));
            setProgressTextVisibility(bundle.getBoolean("text_visibility") ? NumberProgressBar.TextVisibility.VISIBLE : NumberProgressBar.TextVisibility.INVISIBLE);
            super.onRestoreInstanceState(bundle.getParcelable("saved_instance"));
            return;
        }
        // Any state that is not this class's Bundle goes straight to the View.
        super.onRestoreInstanceState(state);
    }

    public boolean getProgressTextVisibility() {
        return textVisible;
    }

    public void setProgressTextVisibility(TextVisibility textVisibility) {
        // Only VISIBLE turns the text on; INVISIBLE or null turns it off.
        textVisible = textVisibility == TextVisibility.VISIBLE;
        invalidate();
    }

    public void setOnProgressBarListener(OnProgressBarListener listener) {
        this.listener = listener;
    }

    public interface OnProgressBarListener {
    }
}
