/*
 * RequestBuilder subclass that adds chainable apply methods for disk cache strategy, placeholder,
 * error image, bitmap transform and center crop. Each one writes into the builder's options and
 * returns this. Every apply method ends with requestOptions holding a GlideOptions, and it first
 * copies plain RequestOptions into a new one when needed. The remaining overrides only narrow
 * return types so that chains keep this class.
 */
package com.talsabex.drshop.image;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
  /**
   * Package-private: instances are built by GlideRequests.as, which supplies its own glide,
   * manager and context.
   */
  GlideRequest(Glide glide, RequestManager requestManager,
      Class<TranscodeType> transcodeClass, Context context) {
    super(glide, requestManager, transcodeClass, context);
  }

  public GlideRequest<TranscodeType> applyDiskCacheStrategy(DiskCacheStrategy strategy) {
    // If the editable options from getMutableOptions are already GlideOptions, the setter edits
    // them directly. Otherwise the current requestOptions are copied into a new GlideOptions, so
    // earlier settings survive alongside the new one. Assigning the result keeps the edited object
    // as this request's options.
    if (this.getMutableOptions() instanceof GlideOptions) {
      requestOptions = ((GlideOptions) this.getMutableOptions()).diskCacheStrategy(strategy);
    } else {
      requestOptions = new GlideOptions().apply(this.requestOptions).diskCacheStrategy(strategy);
    }
    return this;
  }

  public GlideRequest<TranscodeType> applyPlaceholder(int resourceId){
    if (this.getMutableOptions() instanceof GlideOptions) {
      requestOptions = ((GlideOptions)this.getMutableOptions()).placeholder(resourceId);
    }else {
      requestOptions = new GlideOptions().apply(this.requestOptions).placeholder(resourceId);
    }

    return this;
  }

  public GlideRequest<TranscodeType> applyErrorImage(int resourceId) {
    if (this.getMutableOptions() instanceof GlideOptions) {
      requestOptions = ((GlideOptions) this.getMutableOptions()).error(resourceId);
    } else {
      requestOptions = new GlideOptions().apply(this.requestOptions).error(resourceId);
    }
    return this;
  }

  /**
   * After the first apply call the options are a GlideOptions. In ImageLoader's placeholder, error
   * and transform chain, the later calls therefore take the first branch.
   */
  public GlideRequest<TranscodeType> applyBitmapTransform(Transformation<Bitmap> transformation) {
    if (this.getMutableOptions() instanceof GlideOptions) {
      requestOptions = ((GlideOptions) this.getMutableOptions()).transform(transformation);
    } else {
      requestOptions = new GlideOptions().apply(this.requestOptions).transform(transformation);
    }

    return this;
  }

  public GlideRequest<TranscodeType> applyCenterCrop(){
    if (this.getMutableOptions() instanceof GlideOptions) {
      requestOptions = ((GlideOptions) this.getMutableOptions()).centerCrop();
    } else {
    requestOptions = new GlideOptions().apply(this.requestOptions).centerCrop();
  }

  return this;
  }

  @Override
  public GlideRequest<TranscodeType> apply(RequestOptions options) {
    return (GlideRequest<TranscodeType>) super.apply(options);
  }

  /**
   * The load and clone overrides only cast, so a chain keeps GlideRequest and its apply methods.
   * The casts rely on the parent returning this builder or a copy of the same class.
   */
  @Override
  public GlideRequest<TranscodeType> load(Object model) {
    return (GlideRequest<TranscodeType>) super.load(model);
  }

  @Override
  public GlideRequest<TranscodeType> load(String string) {
    return (GlideRequest<TranscodeType>) super.load(string);
  }

  @Override
  public GlideRequest<TranscodeType> clone() {
    return (GlideRequest<TranscodeType>) super.clone();
  }
}
