/*
 * Bridges Glide's startup to MyAppGlideModule. Every configuration hook forwards to the one module
 * instance made in the constructor, so options, components and the manifest-parsing choice all
 * come from that module. Request managers come from GeneratedRequestManagerFactory instead.
 */
package com.bumptech.glide;

import android.content.Context;
import android.support.annotation.NonNull;

import com.talsabex.drshop.image.MyAppGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * Written by hand in place of the file Glide's annotation processor would generate. Glide finds
 * it by name, applies MyAppGlideModule through it, and builds GlideRequests with its factory.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
  private final MyAppGlideModule appGlideModule;

  public GeneratedAppGlideModuleImpl() {
    appGlideModule = new MyAppGlideModule();
  }

  @Override
  public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
    appGlideModule.applyOptions(context, builder);
  }

  @Override
  public void registerComponents(@NonNull Context context, @NonNull Glide glide,
      @NonNull Registry registry) {
    appGlideModule.registerComponents(context, glide, registry);
  }

  @Override
  public boolean isManifestParsingEnabled() {
    return appGlideModule.isManifestParsingEnabled();
  }

  @Override
  @NonNull
  public Set<Class<?>> getExcludedModuleClasses() {
    // Empty, so no library module class is skipped when Glide starts.
    return Collections.emptySet();
  }

  @Override
  @NonNull
  GeneratedRequestManagerFactory getRequestManagerFactory() {
    // A new factory on each call, which is harmless because the factory holds no state.
    return new GeneratedRequestManagerFactory();
  }
}
