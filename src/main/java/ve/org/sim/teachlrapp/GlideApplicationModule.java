/*
 * The @GlideModule annotation marks this class as the app's Glide module. Its applyOptions hook
 * passes one RequestOptions chain to setDefaultRequestOptions. That chain sets PNG as the compress
 * format and DiskCacheStrategy.ALL as the disk strategy, turns hardware bitmaps off, and asks for
 * PREFER_ARGB_8888 decoding.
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
        builder.setDefaultRequestOptions(new RequestOptions()
                .encodeFormat(Bitmap.CompressFormat.PNG)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .disallowHardwareConfig()
                .format(DecodeFormat.PREFER_ARGB_8888));

    }


}
