/*
 * Implements ViewBinding for a layout rooted in a ConstraintLayout; getRoot simply returns the
 * stored rootView field.
 */
package ve.org.sim.teachlrapp.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemInstructorBinding implements ViewBinding {
  private ConstraintLayout rootView;

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
