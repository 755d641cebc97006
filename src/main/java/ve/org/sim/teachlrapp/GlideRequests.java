/*
 * This RequestManager subclass hands out GlideRequest builders and keeps its default options typed
 * as GlideOptions. f constructs each GlideRequest, and i, j and t narrow the parent's results to
 * GlideRequest by cast. y intercepts the stored defaults and wraps anything that is not already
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
    public <ResourceType> GlideRequest<ResourceType> f(@NonNull Class<ResourceType> resourceClass) {
        // Passes the inherited d and e into the GlideRequest constructor's glide and context
        // slots, with this manager as its request manager; that constructor is package-private,
        // which this class can reach.
        return new GlideRequest<>(d, this, resourceClass, e);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override

    @CheckResult
    public GlideRequest<Bitmap> i() {
        // The cast holds only if the parent's builder is a GlideRequest, like those made by f;
        // otherwise it throws ClassCastException.
        return (GlideRequest<Bitmap>) super.i();
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override

    @CheckResult
    public GlideRequest<Drawable> j() {
        return (GlideRequest<Drawable>) super.j();
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override

    @CheckResult
    public GlideRequest<Drawable> t(@Nullable String string) {
        return (GlideRequest<Drawable>) super.t(string);
    }

    @Override
    protected void y(@NonNull RequestOptions toSet) {
        // instanceof is false for null, so a null toSet takes the wrapping branch.
        if (toSet instanceof GlideOptions) {
            super.y(toSet);
        } else {
            // Wrap plain options so the stored defaults are always GlideOptions.
            super.y(new GlideOptions().a(toSet));
        }
    }
}
