/*
 * Returns Glide's request manager cast to GlideRequests, so chains reach the custom apply methods.
 */
package com.talsabex.drshop.image;

import android.content.Context;

import com.bumptech.glide.Glide;

public final class GlideHelper {

  public static GlideRequests with(Context context) {
    return (GlideRequests) Glide.with(context);
  }
}
