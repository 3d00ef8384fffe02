/*
 * Lets the banner library load its slides through the app's Glide wrapper, passing each untyped
 * path on as the Glide model.
 */
package com.talsabex.drshop.image;

import android.content.Context;
import android.widget.ImageView;

public class BannerImageLoader extends com.youth.banner.loader.ImageLoader {

    public void displayImage(Context context, Object path, ImageView imageView) {
        com.talsabex.drshop.image.ImageLoader.loadImage(context, path, imageView);
    }
}
