package com.talsabex.drshop.image;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * RequestOptions subclass whose overrides only narrow the return type, so chained calls keep
 * returning GlideOptions.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {

  /**
   * Every override delegates to super and casts. The cast assumes the base method returns this
   * object or an object of the same class.
   */
  @Override
  public final GlideOptions sizeMultiplier(float sizeMultiplier) {
    return (GlideOptions) super.sizeMultiplier(sizeMultiplier);
  }

  @Override
  public final GlideOptions downsample(DownsampleStrategy strategy) {
    return (GlideOptions) super.downsample(strategy);
  }

  @Override
  public final GlideOptions aU(boolean skipMemoryCache) {
    return (GlideOptions) super.aU(skipMemoryCache);
  }

  @Override
  public final GlideOptions priority(Priority priority) {
    return (GlideOptions) super.priority(priority);
  }

  @Override
  public final GlideOptions placeholder(int resourceId) {
    return (GlideOptions) super.placeholder(resourceId);
  }

  @Override
  public final GlideOptions error(int errorId) {
    return (GlideOptions) super.error(errorId);
  }

  @Override
  public final GlideOptions aV(boolean isCacheable) {
    return (GlideOptions) super.aV(isCacheable);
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
   * Object.clone keeps the runtime class, so the copy can be cast back to GlideOptions.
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
  public final GlideOptions vm() {
    return (GlideOptions) super.vm();
  }

  @Override
  public final GlideOptions vn() {
    return (GlideOptions) super.vn();
  }

  @Override
  public final GlideOptions vo() {
    return (GlideOptions) super.vo();
  }

  @Override
  public final GlideOptions a(Transformation<Bitmap> transformation) {
    return (GlideOptions) super.a(transformation);
  }

  @Override
  public final GlideOptions vp() {
    return (GlideOptions) super.vp();
  }

  /**
   * GlideRequest and GlideRequests use this to copy a plain RequestOptions into a new GlideOptions
   * without losing its settings.
   */
  @Override
  public final GlideOptions apply(RequestOptions o) {
    return (GlideOptions) super.apply(o);
  }

  @Override
  public final GlideOptions vq() {
    return (GlideOptions) super.vq();
  }

  @Override
  public final GlideOptions vr() {
    return (GlideOptions) super.vr();
  }
}
