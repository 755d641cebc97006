/*
 * Each overload forwards its Context, View, Fragment or FragmentActivity to the matching Glide
 * method and downcasts the result to GlideRequests. Callers therefore get builders typed as
 * GlideRequest rather than the base builder. Every cast succeeds only when Glide hands back a
 * GlideRequests instance, and any other object throws ClassCastException at the call.
 */
package ve.org.sim.teachlrapp;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;

/**
 * Static entry points that return this application's {@link GlideRequests}.
 */
public final class GlideApp {

  /**
   * See {@link Glide#with(Context)}.
   */
  @NonNull
  public static GlideRequests with(@NonNull Context context) {
    return (GlideRequests) com.bumptech.glide.Glide.with(context);
  }

  /**
   * See {@link Glide#with(View)}.
   */
  @NonNull
  public static GlideRequests with(@NonNull View view) {
    return (GlideRequests) com.bumptech.glide.Glide.with(view);
  }

  /**
   * See {@link Glide#with(Fragment)}.
   */
  @NonNull
  public static GlideRequests with(@NonNull Fragment fragment) {
    return (GlideRequests) com.bumptech.glide.Glide.with(fragment);
  }

  /**
   * See {@link Glide#with(FragmentActivity)}.
   */
  @NonNull
  public static GlideRequests with(@NonNull FragmentActivity activity) {
    return (GlideRequests) com.bumptech.glide.Glide.with(activity);
  }
}
