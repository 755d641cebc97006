/*
 * This RequestBuilder subclass forwards every argument unchanged to the parent and narrows the
 * returned builder to GlideRequest<TranscodeType>, so chained calls keep this type. No method adds
 * state or logic of its own, and each cast relies on the parent returning an object whose runtime
 * class is GlideRequest. applyTransformations is the one new name, and it exposes the parent's
 * varargs l0. Instances come from GlideRequests.f, because the constructor is package-private.
 */
package ve.org.sim.teachlrapp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.CheckResult;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

/**
 * The {@link RequestBuilder} subclass whose methods return {@link GlideRequest} for chaining.
 */
@SuppressLint({"CheckResult", "unchecked"})
@SuppressWarnings({"unchecked", "CheckResult"})
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
    // Package-private, so only code in ve.org.sim.teachlrapp can construct one, as GlideRequests.f
    // does.
    GlideRequest(
            @NonNull Glide glide,
            @NonNull RequestManager requestManager,
            @NonNull Class<TranscodeType> transcodeClass,
            @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> n0(RequestListener<TranscodeType> requestListener) {
        // The cast is unchecked for the type argument, which the class-level suppressions cover; a
        // parent result of any other class throws ClassCastException.
        return (GlideRequest<TranscodeType>) super.n0(requestListener);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> a(@NonNull BaseRequestOptions<?> baseRequestOptions) {
        return (GlideRequest<TranscodeType>) super.a(baseRequestOptions);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> clone() {
        // Narrows the parent's clone to GlideRequest<TranscodeType> so chaining can continue on
        // the returned object.
        return (GlideRequest<TranscodeType>) super.clone();
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> d(@NonNull Class<?> resourceClass) {
        return (GlideRequest<TranscodeType>) super.d(resourceClass);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> f(@NonNull DiskCacheStrategy strategy) {
        return (GlideRequest<TranscodeType>) super.f(strategy);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> g(@NonNull DownsampleStrategy strategy) {
        return (GlideRequest<TranscodeType>) super.g(strategy);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> A0(@Nullable Object model) {
        // model may be null, and it goes to the parent exactly as given.
        return (GlideRequest<TranscodeType>) super.A0(model);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> B0(@Nullable String string) {
        // string may also be null, and it is forwarded unchanged.
        return (GlideRequest<TranscodeType>) super.B0(string);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> R() {
        return (GlideRequest<TranscodeType>) super.R();
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> S() {
        return (GlideRequest<TranscodeType>) super.S();
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> T() {
        return (GlideRequest<TranscodeType>) super.T();
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> U() {
        return (GlideRequest<TranscodeType>) super.U();
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> Y(
            @IntRange(from = 1, to = Integer.MAX_VALUE) int width,
            @IntRange(from = 1, to = Integer.MAX_VALUE) int height) {
        // IntRange asks lint for sizes from 1 to Integer.MAX_VALUE, but nothing here checks them
        // at runtime, so 0 or negative values reach the parent as given.
        return (GlideRequest<TranscodeType>) super.Y(width, height);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> Z(@NonNull Priority priority) {
        return (GlideRequest<TranscodeType>) super.Z(priority);
    }

    @NonNull
    @Override
    @CheckResult
    public <Y> GlideRequest<TranscodeType> d0(@NonNull Option<Y> option, @NonNull Y y) {
        // Y binds the option's value type to y, so a mismatched option and value fail to compile.
        return (GlideRequest<TranscodeType>) super.d0(option, y);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> e0(@NonNull Key key) {
        return (GlideRequest<TranscodeType>) super.e0(key);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> f0(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        // FloatRange limits sizeMultiplier to 0.0 through 1.0 for lint only; the value itself is
        // not checked here.
        return (GlideRequest<TranscodeType>) super.f0(sizeMultiplier);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> g0(boolean skipMemoryCache) {
        return (GlideRequest<TranscodeType>) super.g0(skipMemoryCache);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> E0(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        // E0 carries the same lint-only 0.0 to 1.0 range on its multiplier.
        return (GlideRequest<TranscodeType>) super.E0(sizeMultiplier);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> h0(@NonNull Transformation<Bitmap> transformation) {
        return (GlideRequest<TranscodeType>) super.h0(transformation);
    }

    // The suppression covers the unchecked warning from a generic varargs parameter; there is no
    // @Override because the parent's name for this operation is l0.
    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> applyTransformations(
            @NonNull Transformation<Bitmap>... transformations) {
        // Calling with no arguments passes an empty array to l0.
        return (GlideRequest<TranscodeType>) super.l0(transformations);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> m0(boolean isRequired) {
        return (GlideRequest<TranscodeType>) super.m0(isRequired);
    }
}
