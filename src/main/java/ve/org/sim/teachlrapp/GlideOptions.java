/*
 * This RequestOptions subclass overrides each chainable option method to call the parent and cast
 * the result back to GlideOptions, so a chain started on GlideOptions keeps returning
 * GlideOptions. It holds no state of its own and adds nothing beyond the casts. GlideRequests uses
 * it as the stored type of its default options, and builds one by calling a on a new instance when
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
  public GlideOptions S() {
    // This is a downcast: it succeeds only when the parent returns an object whose runtime class
    // is GlideOptions, and throws ClassCastException otherwise.
    return (GlideOptions) super.S();
  }

  @SuppressWarnings({"unchecked","CheckResult"})
  @Override
  @NonNull
  @CheckResult
  public GlideOptions T() {
    return (GlideOptions) super.T();
  }

  @SuppressWarnings({"unchecked","CheckResult"})
  @Override
  @NonNull
  @CheckResult
  public GlideOptions U() {
    return (GlideOptions) super.U();
  }

  @SuppressWarnings({"unchecked","CheckResult"})
  @Override
  @NonNull
  @CheckResult
  public GlideOptions Y(int width, int height) {
    return (GlideOptions) super.Y(width, height);
  }

  @SuppressWarnings({"unchecked","CheckResult"})
  @Override
  @NonNull
  @CheckResult
  public GlideOptions Z(@NonNull Priority priority) {
    return (GlideOptions) super.Z(priority);
  }

  @SuppressWarnings({"unchecked","CheckResult"})
  @Override
  @NonNull
  @CheckResult
  public <Y> GlideOptions d0(@NonNull Option<Y> option, @NonNull Y y) {
    // Y ties the option's value type to y, so a mismatched option and value fail at compile time
    // rather than at the cast.
    return (GlideOptions) super.d0(option, y);
  }

  @SuppressWarnings({"unchecked","CheckResult"})
  @Override
  @NonNull
  @CheckResult
  public GlideOptions e0(@NonNull Key key) {
    return (GlideOptions) super.e0(key);
  }

  @SuppressWarnings({"unchecked","CheckResult"})
  @Override
  @NonNull
  @CheckResult
  public GlideOptions f0(float sizeMultiplier) {
    // There is no range annotation here, while the matching GlideRequest.f0 marks 0.0 to 1.0 for
    // lint.
    return (GlideOptions) super.f0(sizeMultiplier);
  }

  @SuppressWarnings({"unchecked","CheckResult"})
  @Override
  @NonNull
  @CheckResult
  public GlideOptions g0(boolean skipMemoryCache) {
    return (GlideOptions) super.g0(skipMemoryCache);
  }

  @SuppressWarnings({"unchecked","CheckResult"})
  @Override
  @NonNull
  @CheckResult
  public GlideOptions h0(@NonNull Transformation<Bitmap> transformation) {
    return (GlideOptions) super.h0(transformation);
  }

  @SuppressWarnings({"unchecked","CheckResult"})
  @Override
  @NonNull
  @CheckResult
  public GlideOptions m0(boolean isRequired) {
    return (GlideOptions) super.m0(isRequired);
  }

  @SuppressWarnings({"unchecked","CheckResult"})
  @Override
  @NonNull
  @CheckResult
  public GlideOptions a(@NonNull BaseRequestOptions baseRequestOptions) {
    // It accepts any BaseRequestOptions, which is what lets GlideRequests.y pour plain
    // RequestOptions into a new GlideOptions.
    return (GlideOptions) super.a(baseRequestOptions);
  }

  @SuppressWarnings({"unchecked","CheckResult"})
  @Override
  @NonNull
  @CheckResult
  public GlideOptions b() {
    return (GlideOptions) super.b();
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
  public GlideOptions d(@NonNull Class<?> resourceClass) {
    return (GlideOptions) super.d(resourceClass);
  }

  @SuppressWarnings({"unchecked","CheckResult"})
  @Override
  @NonNull
  @CheckResult
  public GlideOptions e() {
    return (GlideOptions) super.e();
  }

  @SuppressWarnings({"unchecked","CheckResult"})
  @Override
  @NonNull
  @CheckResult
  public GlideOptions f(@NonNull DiskCacheStrategy strategy) {
    return (GlideOptions) super.f(strategy);
  }

  @SuppressWarnings({"unchecked","CheckResult"})
  @Override
  @NonNull
  @CheckResult
  public GlideOptions g(@NonNull DownsampleStrategy strategy) {
    return (GlideOptions) super.g(strategy);
  }

  @SuppressWarnings({"unchecked","CheckResult"})
  @Override
  @NonNull
  @CheckResult
  public GlideOptions i(@NonNull Bitmap.CompressFormat format) {
    // GlideApplicationModule calls i on a plain RequestOptions, so its PNG setting goes through
    // the parent method, not this override.
    return (GlideOptions) super.i(format);
  }

  @SuppressWarnings({"unchecked","CheckResult"})
  @Override
  @NonNull
  @CheckResult
  public GlideOptions j(@NonNull DecodeFormat format) {
    return (GlideOptions) super.j(format);
  }

  @SuppressWarnings({"unchecked","CheckResult"})
  @Override
  @NonNull
  @CheckResult
  public GlideOptions R() {
    return (GlideOptions) super.R();
  }
}
