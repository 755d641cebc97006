/*
 * Wraps a ConstraintLayout as a view binding whose getRoot simply returns the rootView field as
 * held, with no search.
 */
package ve.org.sim.teachlrapp.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class DialogImageBinding implements ViewBinding {
  private ConstraintLayout rootView;

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
