/*
 * Draws a heart bitmap filled with a chosen colour. The bitmap is decoded from a default resource
 * at construction and can be swapped with setBitmapHeart, which only replaces the field. onMeasure
 * sizes the view to that bitmap, and setColor builds a tinted copy and shows it as the image, so
 * setColor is what makes a new bitmap visible.
 */
package com.talsabex.drshop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.talsabex.drshop.R;

public class HeartImageView extends AppCompatImageView {

    private Bitmap heartBitmap = null;

    public void setBitmapHeart(int heart) {
        this.heartBitmap = BitmapFactory.decodeResource(getResources(), heart);
    }

    public HeartImageView(Context context) {
        this(context, null);
    }

    public HeartImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeartImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        heartBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.heart);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Ignores the measure specs, so the view is always exactly the source bitmap's pixel size;
        // for example, a 96x96 heart gives a 96x96 view whatever the parent allows.
        setMeasuredDimension(heartBitmap.getWidth(), heartBitmap.getHeight());
    }

    public void setColor(int color) {
        setImageBitmap(createTintedBitmap(color));
    }

    private Bitmap createTintedBitmap(int color) {
        // ARGB_8888 keeps an alpha channel, so the transparent area around the heart stays
        // transparent after tinting.
        Bitmap bitmap = Bitmap.createBitmap(heartBitmap.getWidth(), heartBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        canvas.drawBitmap(heartBitmap, 0, 0, paint);
        // SRC_ATOP paints the colour only where the heart already has alpha, so the shape
        // survives: an opaque pixel takes the tint and a fully transparent pixel stays empty.
        canvas.drawColor(color, PorterDuff.Mode.SRC_ATOP);
        // Detaches the canvas from the bitmap before the bitmap is returned.
        canvas.setBitmap(null);
        return bitmap;
    }

}
