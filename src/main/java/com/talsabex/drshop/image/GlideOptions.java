/*
 * RequestOptions subclass whose overrides each call the parent setter and cast the result back to
 * GlideOptions, so chained option calls keep this type and its final methods. The casts succeed
 * only while the parent returns this object or a copy of the same runtime class. GlideRequest and
 * GlideRequests depend on this to keep the options they store as GlideOptions.
 */
package com.talsabex.drshop.image;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;

public final class GlideOptions extends RequestOptions implements Cloneable {

  @Override
  public final GlideOptions sizeMultiplier(float sizeMultiplier) {
    return (GlideOptions) super.sizeMultiplier(sizeMultiplier);
  }

  @Override
  public final GlideOptions downsample(DownsampleStrategy strategy) {
    return (GlideOptions) super.downsample(strategy);
  }

  @Override
  public final GlideOptions skipMemoryCache(boolean skipMemoryCache) {
    return (GlideOptions) super.skipMemoryCache(skipMemoryCache);
  }

  @Override
  public final GlideOptions priority(Priority priority) {
    return (GlideOptions) super.priority(priority);
  }

  /**
   * placeholder and error take drawable resource ids. GlideRequest.applyPlaceholder and
   * applyErrorImage reach them, for example with the default profile mipmap that ImageLoader
   * passes.
   */
  @Override
  public final GlideOptions placeholder(int resourceId) {
    return (GlideOptions) super.placeholder(resourceId);
  }

  @Override
  public final GlideOptions error(int errorId) {
    return (GlideOptions) super.error(errorId);
  }

  @Override
  public final GlideOptions onlyRetrieveFromCache(boolean isCacheable) {
    return (GlideOptions) super.onlyRetrieveFromCache(isCacheable);
  }

  @Override
  public final GlideOptions override(int width, int height) {
    return (GlideOptions) super.override(width, height);
  }

  @Override
  public final GlideOptions diskCacheStrategy(DiskCacheStrategy strategy) {
    return (GlideOptions) super.diskCacheStrategy(strategy);
  }

  @Override
  public final GlideOptions signature(Key key) {
    return (GlideOptions) super.signature(key);
  }

  /**
   * Object.clone keeps the runtime class, so the copy is a GlideOptions and the cast holds.
   */
  @Override
  public final GlideOptions clone() {
    return (GlideOptions) super.clone();
  }

  @Override
  public final <T> GlideOptions set(Option<T> key,
      T value) {
    return (GlideOptions) super.set(key, value);
  }

  @Override
  public final GlideOptions decode(Class<?> decodeClass) {
    return (GlideOptions) super.decode(decodeClass);
  }

  @Override
  public final GlideOptions optionalCenterCrop() {
    return (GlideOptions) super.optionalCenterCrop();
  }

  @Override
  public final GlideOptions optionalFitCenter() {
    return (GlideOptions) super.optionalFitCenter();
  }

  @Override
  public final GlideOptions fitCenter() {
    return (GlideOptions) super.fitCenter();
  }

  /**
   * GlideRequest.applyBitmapTransform calls this, for example with the CircleCrop that ImageLoader
   * uses for round profile images.
   */
  @Override
  public final GlideOptions transform(Transformation<Bitmap> transformation) {
    return (GlideOptions) super.transform(transformation);
  }

  @Override
  public final GlideOptions centerCrop() {
    return (GlideOptions) super.centerCrop();
  }

  /**
   * Copies the settings of o onto this object. GlideRequest and GlideRequests call it on a new
   * GlideOptions to turn plain RequestOptions into this subclass while keeping their values.
   */
  @Override
  public final GlideOptions apply(RequestOptions o) {
    return (GlideOptions) super.apply(o);
  }

  @Override
  public final GlideOptions optionalCenterInside() {
    return (GlideOptions) super.optionalCenterInside();
  }

  @Override
  public final GlideOptions centerInside() {
    return (GlideOptions) super.centerInside();
  }
}
