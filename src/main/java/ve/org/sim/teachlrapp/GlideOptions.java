/*
 * This RequestOptions subclass overrides each chainable option method to call the parent and cast
 * the result back to GlideOptions, so a chain started on GlideOptions keeps returning
 * GlideOptions. It holds no state of its own and adds nothing beyond the casts. GlideRequests uses
 * it as the stored type of its default options, and builds one by calling apply on a new instance when
 * it is given plain RequestOptions.
 */
package ve.org.sim.teachlrapp;

import android.graphics.Bitmap;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * The {@link RequestOptions} subclass whose methods return {@link GlideOptions} for chaining.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
  /**
   * CheckResult makes lint flag any call whose returned GlideOptions is ignored.
   */
  @SuppressWarnings("unchecked")
  @Override
  @NonNull
  @CheckResult
  public GlideOptions optionalCenterCrop() {
    // This is a downcast: it succeeds only when the parent returns an object whose runtime class
    // is GlideOptions, and throws ClassCastException otherwise.
    return (GlideOptions) super.optionalCenterCrop();
  }

  @SuppressWarnings({"unchecked","CheckResult"})
  @Override
  @NonNull
  @CheckResult
  public GlideOptions optionalCenterInside() {
    return (GlideOptions) super.optionalCenterInside();
  }

  @SuppressWarnings({"unchecked","CheckResult"})
  @Override
  @NonNull
  @CheckResult
  public GlideOptions optionalFitCenter() {
    return (GlideOptions) super.optionalFitCenter();
  }

  @SuppressWarnings({"unchecked","CheckResult"})
  @Override
  @NonNull
  @CheckResult
  public GlideOptions override(int width, int height) {
    return (GlideOptions) super.override(width, height);
  }

  @SuppressWarnings({"unchecked","CheckResult"})
  @Override
  @NonNull
  @CheckResult
  public GlideOptions priority(@NonNull Priority priority) {
    return (GlideOptions) super.priority(priority);
  }

  @SuppressWarnings({"unchecked","CheckResult"})
  @Override
  @NonNull
  @CheckResult
  public <Y> GlideOptions set(@NonNull Option<Y> option, @NonNull Y y) {
    // Y ties the option's value type to y, so a mismatched option and value fail at compile time
    // rather than at the cast.
    return (GlideOptions) super.set(option, y);
  }

  @SuppressWarnings({"unchecked","CheckResult"})
  @Override
  @NonNull
  @CheckResult
  public GlideOptions signature(@NonNull Key key) {
    return (GlideOptions) super.signature(key);
  }

  @SuppressWarnings({"unchecked","CheckResult"})
  @Override
  @NonNull
  @CheckResult
  public GlideOptions sizeMultiplier(float sizeMultiplier) {
    // There is no range annotation here, while the matching GlideRequest.sizeMultiplier marks 0.0 to 1.0 for
    // lint.
    return (GlideOptions) super.sizeMultiplier(sizeMultiplier);
  }

  @SuppressWarnings({"unchecked","CheckResult"})
  @Override
  @NonNull
  @CheckResult
  public GlideOptions skipMemoryCache(boolean skipMemoryCache) {
    return (GlideOptions) super.skipMemoryCache(skipMemoryCache);
  }

  @SuppressWarnings({"unchecked","CheckResult"})
  @Override
  @NonNull
  @CheckResult
  public GlideOptions transform(@NonNull Transformation<Bitmap> transformation) {
    return (GlideOptions) super.transform(transformation);
  }

  @SuppressWarnings({"unchecked","CheckResult"})
  @Override
  @NonNull
  @CheckResult
  public GlideOptions useAnimationPool(boolean flag) {
    return (GlideOptions) super.useAnimationPool(flag);
  }

  @SuppressWarnings({"unchecked","CheckResult"})
  @Override
  @NonNull
  @CheckResult
  public GlideOptions apply(@NonNull BaseRequestOptions baseRequestOptions) {
    // It accepts any BaseRequestOptions, which is what lets GlideRequests.setRequestOptions pour plain
    // RequestOptions into a new GlideOptions.
    return (GlideOptions) super.apply(baseRequestOptions);
  }

  @SuppressWarnings({"unchecked","CheckResult"})
  @Override
  @NonNull
  @CheckResult
  public GlideOptions autoClone() {
    return (GlideOptions) super.autoClone();
  }

  @SuppressWarnings({"unchecked","CheckResult"})
  @Override
  @NonNull
  @CheckResult
  public GlideOptions clone() {
    // Narrows the parent's clone to GlideOptions, in line with the Cloneable declaration on the
    // class, so chaining can continue on the returned object.
    return (GlideOptions) super.clone();
  }

  @SuppressWarnings({"unchecked","CheckResult"})
  @Override
  @NonNull
  @CheckResult
  public GlideOptions decode(@NonNull Class<?> resourceClass) {
    return (GlideOptions) super.decode(resourceClass);
  }

  @SuppressWarnings({"unchecked","CheckResult"})
  @Override
  @NonNull
  @CheckResult
  public GlideOptions disallowHardwareConfig() {
    return (GlideOptions) super.disallowHardwareConfig();
  }

  @SuppressWarnings({"unchecked","CheckResult"})
  @Override
  @NonNull
  @CheckResult
  public GlideOptions diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
    return (GlideOptions) super.diskCacheStrategy(strategy);
  }

  @SuppressWarnings({"unchecked","CheckResult"})
  @Override
  @NonNull
  @CheckResult
  public GlideOptions downsample(@NonNull DownsampleStrategy strategy) {
    return (GlideOptions) super.downsample(strategy);
  }

  @SuppressWarnings({"unchecked","CheckResult"})
  @Override
  @NonNull
  @CheckResult
  public GlideOptions encodeFormat(@NonNull Bitmap.CompressFormat format) {
    // GlideApplicationModule calls encodeFormat on a plain RequestOptions, so its PNG setting goes through
    // the parent method, not this override.
    return (GlideOptions) super.encodeFormat(format);
  }

  @SuppressWarnings({"unchecked","CheckResult"})
  @Override
  @NonNull
  @CheckResult
  public GlideOptions format(@NonNull DecodeFormat format) {
    return (GlideOptions) super.format(format);
  }

  @SuppressWarnings({"unchecked","CheckResult"})
  @Override
  @NonNull
  @CheckResult
  public GlideOptions lock() {
    return (GlideOptions) super.lock();
  }
}
