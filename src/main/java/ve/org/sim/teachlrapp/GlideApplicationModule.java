/*
 * The @GlideModule annotation marks this class as the app's Glide module. Its applyOptions hook
 * passes one RequestOptions chain to builder.c. That chain sets PNG as the compress format,
 * DiskCacheStrategy.a as the disk strategy, calls the no-argument e, and asks for PREFER_ARGB_8888
 * decoding.
 */
package ve.org.sim.teachlrapp;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;

@GlideModule
public final class GlideApplicationModule extends AppGlideModule {

    public static final float THUMBNAIL_MULTIPLIER = 0.2f;

    @Override
    public void applyOptions(@NonNull Context context,
                             @NonNull GlideBuilder builder) {
        builder.c(new RequestOptions()
                .i(Bitmap.CompressFormat.PNG)
                .f(DiskCacheStrategy.a)
                .e()
                .j(DecodeFormat.PREFER_ARGB_8888));

    }


}
