/*
 * This RequestManager subclass hands out GlideRequest builders and keeps its default options typed
 * as GlideOptions. as constructs each GlideRequest, and asBitmap, asDrawable and load narrow the
 * parent's results to GlideRequest by cast. setRequestOptions intercepts the stored defaults and wraps anything that is not already
 * GlideOptions.
 */
package ve.org.sim.teachlrapp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

/**
 * The {@link RequestManager} subclass that creates {@link GlideRequest} builders and keeps
 * its default options as {@link GlideOptions}.
 */
public class GlideRequests extends RequestManager {
    public GlideRequests(
            @NonNull Glide glide, @NonNull Lifecycle lifecycle,
            @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @NonNull
    @Override
    @CheckResult
    public <ResourceType> GlideRequest<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
        // Passes the inherited glide and context into the GlideRequest constructor's glide and context
        // slots, with this manager as its request manager; that constructor is package-private,
        // which this class can reach.
        return new GlideRequest<>(glide, this, resourceClass, context);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override

    @CheckResult
    public GlideRequest<Bitmap> asBitmap() {
        // The cast holds only if the parent's builder is a GlideRequest, like those made by as;
        // otherwise it throws ClassCastException.
        return (GlideRequest<Bitmap>) super.asBitmap();
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override

    @CheckResult
    public GlideRequest<Drawable> asDrawable() {
        return (GlideRequest<Drawable>) super.asDrawable();
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override

    @CheckResult
    public GlideRequest<Drawable> load(@Nullable String string) {
        return (GlideRequest<Drawable>) super.load(string);
    }

    @Override
    protected synchronized void setRequestOptions(@NonNull RequestOptions toSet) {
        // instanceof is false for null, so a null toSet takes the wrapping branch.
        if (toSet instanceof GlideOptions) {
            super.setRequestOptions(toSet);
        } else {
            // Wrap plain options so the stored defaults are always GlideOptions.
            super.setRequestOptions(new GlideOptions().apply(toSet));
        }
    }
}
