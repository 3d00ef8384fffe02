/*
 * Static helpers that load any Glide model into an ImageView. A null Context falls back to
 * App.instance.
 */
package com.talsabex.drshop.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.talsabex.drshop.App;
import com.talsabex.drshop.R;

public class ImageLoader {

    public static void loadImage(Context context, Object model, ImageView imageView) {
        GlideHelper.with(null == context ? App.instance : context)
                   .load(model)
                   .into(imageView);

    }

    /**
     * Shows the default profile image both while loading and on failure, and crops the result to a
     * circle. These per-request placeholder and error settings replace the defaults from
     * MyAppGlideModule.
     */
    public static void loadImageWithDefault(Context context, Object model, ImageView imageView) {
        GlideHelper.with(null == context ? App.instance : context)
                   .load(model)
                   .applyPlaceholder(R.mipmap.imv_default_profile)
                   .applyErrorImage(R.mipmap.imv_default_profile)
                   .applyBitmapTransform(new CircleCrop())
                   .into(imageView);
    }
}
