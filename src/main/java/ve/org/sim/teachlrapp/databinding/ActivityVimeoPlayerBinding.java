/*
 * Wraps a FrameLayout as a view binding; getRoot hands back whatever the rootView field holds,
 * with no lookup or inflation.
 */
package ve.org.sim.teachlrapp.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityVimeoPlayerBinding implements ViewBinding {
  private FrameLayout rootView;

  @NonNull
  @Override
  public FrameLayout getRoot() {
    return rootView;
  }
}
