/*
 * Wraps a ConstraintLayout as a view binding whose getRoot hands back the rootView field directly,
 * with no search.
 */
package ve.org.sim.teachlrapp.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class DialogPromoVideoWebviewBinding implements ViewBinding {
  private ConstraintLayout rootView;

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
