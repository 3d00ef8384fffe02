/*
 * Glide configuration module that sets the default options for requests: a square loading image as
 * placeholder and a square error image on failure. Per-request settings, such as ImageLoader's
 * profile images, take precedence.
 */
package com.talsabex.drshop.image;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;
import com.talsabex.drshop.R;

public class MyAppGlideModule extends AppGlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        super.applyOptions(context, builder);
        builder.setDefaultRequestOptions(new RequestOptions().placeholder(R.mipmap.imv_square_loading)
                                          .error(R.mipmap.imv_square_error));
    }
}
