/*
 * Wraps a ConstraintLayout as a view binding; getRoot returns the stored rootView field directly,
 * performing no view lookup.
 */
package ve.org.sim.teachlrapp.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class DialogPromoVideoVimeoBinding implements ViewBinding {
  private ConstraintLayout rootView;

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
