/*
 * Wraps a RelativeLayout as a view binding; getRoot returns the rootView field as held, with no
 * lookup or inflation.
 */
package ve.org.sim.teachlrapp.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogScormViewerBinding implements ViewBinding {
  private RelativeLayout rootView;

  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }
}
