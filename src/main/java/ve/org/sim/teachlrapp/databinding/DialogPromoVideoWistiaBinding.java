/*
 * Wraps a ConstraintLayout as a view binding; getRoot returns the stored rootView field as is,
 * without lookup.
 */
package ve.org.sim.teachlrapp.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class DialogPromoVideoWistiaBinding implements ViewBinding {
  private ConstraintLayout rootView;

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
