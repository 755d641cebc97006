/*
 * Wraps a LinearLayout as a view binding; getRoot returns the rootView field as held, doing no
 * lookup itself.
 */
package ve.org.sim.teachlrapp.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class BottomSheetLayoutBinding implements ViewBinding {
  private LinearLayout rootView;

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
