/*
 * Wraps a ConstraintLayout as a view binding; getRoot returns the rootView field exactly as held,
 * without any lookup.
 */
package ve.org.sim.teachlrapp.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class DialogPromoVideoVimeoUrlBinding implements ViewBinding {
  private ConstraintLayout rootView;

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
