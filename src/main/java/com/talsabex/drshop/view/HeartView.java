/*
 * A RelativeLayout that launches heart views from its bottom centre. Each heart gets a random
 * colour, is added invisible and, once it has been posted, scales and fades in over 500 ms. It
 * then flies for 1000 ms along a random cubic Bézier while fading out, and is removed when the
 * flight ends. Control and end points are drawn from the view's cached width and height, so hearts
 * can only be added after onSizeChanged has run.
 */
package com.talsabex.drshop.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.ConvertUtils;

import java.util.Random;

public class HeartView extends RelativeLayout {
    /**
     * Cached by onSizeChanged; until then both are zero, and the random ranges in addHeart would
     * be invalid.
     */
    int width = 0;
    int height = 0;
    /**
     * Seven colours, picked with equal chance for each heart.
     */
    int[] colors = new int[]{Color.RED, Color.YELLOW, Color.GRAY, Color.GREEN, Color.BLUE, Color.CYAN, Color.LTGRAY};
    Context context;

    public HeartView(Context context) {
        this(context, null);
    }

    public HeartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // addHeart relies on these cached sizes, so it must only run after this view has been
        // sized. width / 2 - ConvertUtils.dp2px(50) and height / 2 - ConvertUtils.dp2px(50) must be positive for nextInt.
        width = getMeasuredWidth();
        height = getMeasuredHeight();
    }

    /**
     * 添加心形
     */
    public void addHeart(final HeartImageView heart) {
        RelativeLayout.LayoutParams params = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Together with CENTER_HORIZONTAL, this places the heart at the bottom centre before any
        // animation moves it.
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(CENTER_HORIZONTAL);
        heart.setColor(colors[new Random().nextInt(colors.length)]);
        // Kept hidden until the intro animation starts, so it does not show at its laid-out spot
        // first.
        heart.setVisibility(INVISIBLE);
        addView(heart, params);
        // Deferred with post so that heart.getWidth and getHeight, used for the start point, are
        // read after addView's layout request has had a chance to run.
        heart.post(new Runnable() {
            @Override
            public void run() {
                // The x of each control point lies in [0, width/2 - ConvertUtils.dp2px(50)) or in [width/2 +
                // ConvertUtils.dp2px(50), width - 1]. This leaves an empty band around the centre.
                int[] side = new int[]{
                        0, 1
                };
                //控制点1坐标  x轴随机分布在左侧或右侧，y轴基本分布在height/2-height
                int S1x = side[new Random().nextInt(2)] == 0 ? new Random().nextInt(width / 2 - ConvertUtils.dp2px(50))
                        : new Random().nextInt(width / 2 - ConvertUtils.dp2px(50)) + (width / 2 + ConvertUtils.dp2px(50));
                // S1y lies between height/2 + ConvertUtils.dp2px(50) and about height - 1, which is the lower
                // half.
                int S1y = new Random().nextInt(height / 2 - ConvertUtils.dp2px(50)) + (height / 2 + ConvertUtils.dp2px(50));
                //控制点2坐标   x轴随机分布在左侧或右侧，y轴不大于控制点1的y
                int S2x = side[new Random().nextInt(2)] == 0 ? new Random().nextInt(width / 2 - ConvertUtils.dp2px(50))
                        : new Random().nextInt(width / 2 - ConvertUtils.dp2px(50)) + (width / 2 + ConvertUtils.dp2px(50));
                // S2y lies in (0, S1y]: with S1y=1500 and a random 400, S2y=1100. nextInt is valid
                // because S1y is at least height/2 plus 50dp.
                int S2y = -new Random().nextInt(S1y) + S1y;
                //结束坐标
                int Ox = new Random().nextInt(ConvertUtils.dp2px(100)) + (width / 2 - ConvertUtils.dp2px(100));
                // Oy lies in (0, S2y], and S2y is at least 1, so nextInt(S2y) always gets a
                // positive bound.
                int Oy = -new Random().nextInt(S2y) + S2y;

                // The start point is offset by half the heart's width and its full height, so the
                // heart begins centred on the bottom edge; the curve ends at (Ox, Oy).
                ValueAnimator bezierValueAnimator = ValueAnimator.ofObject(new BezierEvaluator(new PointF(S1x, S1y), new PointF(S2x, S2y)),
                        new PointF(width / 2 - heart.getWidth() / 2, height - heart.getHeight()),
                        new PointF(Ox, Oy));
                bezierValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        PointF pointF = (PointF) animation.getAnimatedValue();
                        // setX and setY override the position set by the layout rules on every
                        // frame.
                        heart.setX(pointF.x);
                        heart.setY(pointF.y);
                    }
                });
                bezierValueAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // Removal is tied to the path animator, so every heart leaves the layout
                        // when its flight ends.
                        removeView(heart);
                    }
                });
                TimeInterpolator[] interpolators = new TimeInterpolator[]{
                        new LinearInterpolator(),
                        new AccelerateDecelerateInterpolator(),
                        new DecelerateInterpolator(),
                        new AccelerateInterpolator()
                };
                //随机差值器
                TimeInterpolator randomInterpolator = interpolators[new Random().nextInt(interpolators.length)];
                // Only the path's timing varies between hearts; the fade-out below always
                // decelerates.
                bezierValueAnimator.setInterpolator(randomInterpolator);
                // Fades from fully opaque to transparent while the heart travels.
                ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(heart, View.ALPHA, 1f, 0f);
                alphaAnimator.setInterpolator(new DecelerateInterpolator());
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(bezierValueAnimator, alphaAnimator);
                // The set's duration overrides both children, so path and fade each last 1000 ms.
                animatorSet.setDuration(1000);

                // The heart grows from half size to full size while its alpha rises from 0.5 to 1.
                ObjectAnimator animatorInX = ObjectAnimator.ofFloat(heart, View.SCALE_X, 0.5f, 1f);
                ObjectAnimator animatorInY = ObjectAnimator.ofFloat(heart, View.SCALE_Y, 0.5f, 1f);
                ObjectAnimator alphaIn = ObjectAnimator.ofFloat(heart, View.ALPHA, 0.5f, 1f);
                AnimatorSet animatorSetIn = new AnimatorSet();
                animatorSetIn.playTogether(animatorInX, animatorInY, alphaIn);
                animatorSetIn.setDuration(500);
                animatorSetIn.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        // Made visible exactly when the intro starts, matching the hide in
                        // addHeart.
                        heart.setVisibility(VISIBLE);
                    }
                });

                AnimatorSet animatorSetAll = new AnimatorSet();
                // Intro first, then flight: 500 ms plus 1000 ms, so each heart lives about 1.5
                // seconds.
                animatorSetAll.playSequentially(animatorSetIn, animatorSet);
                animatorSetAll.start();
            }
        });
    }

    /**
     * 路径（三阶贝塞尔曲线）
     */
    private class BezierEvaluator implements TypeEvaluator<PointF> {
        /**
         * Inner control points. Start and end arrive as the animator's start and end values.
         */
        PointF S1;
        PointF S2;

        BezierEvaluator(PointF point1, PointF point2) {
            this.S1 = point1;
            this.S2 = point2;
        }

        @Override
        public PointF evaluate(float fraction, PointF startValue, PointF endValue) {
            // Computes B(t) = (1-t)³P0 + 3(1-t)²tS1 + 3(1-t)t²S2 + t³P3. At t=0.5 the weights are
            // 0.125, 0.375, 0.375 and 0.125.
            float oneMinusFraction = 1 - fraction;
            // A new PointF is returned on every frame, so the animator's values are never shared.
            PointF point = new PointF();
            point.x = oneMinusFraction * oneMinusFraction * oneMinusFraction * (startValue.x)
                    + 3 * oneMinusFraction * oneMinusFraction * fraction * (S1.x) +
                    3 * oneMinusFraction * fraction * fraction * (S2.x) +
                    fraction * fraction * fraction * (endValue.x);
            point.y = oneMinusFraction * oneMinusFraction * oneMinusFraction * (startValue.y)
                    + 3 * oneMinusFraction * oneMinusFraction * fraction * (S1.y) +
                    3 * oneMinusFraction * fraction * fraction * (S2.y) +
                    fraction * fraction * fraction * (endValue.y);
            return point;
        }
    }
}
