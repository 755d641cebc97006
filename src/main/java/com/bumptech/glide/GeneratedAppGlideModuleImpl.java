/*
 * Stands in for the class Glide's annotation processor writes for the @GlideModule
 * GlideApplicationModule: Glide finds it by name and hands its options hooks on to that module,
 * and its request manager factory makes GlideRequests, so GlideApp.with(...) casts hold.
 */
package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import ve.org.sim.teachlrapp.GlideApplicationModule;

final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
  private final GlideApplicationModule appGlideModule = new GlideApplicationModule();

  public GeneratedAppGlideModuleImpl(Context context) {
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
  GeneratedRequestManagerFactory getRequestManagerFactory() {
    return new GeneratedRequestManagerFactory();
  }
}
