/*
 * Implements ViewBinding for a layout rooted in a CheckableRelativeLayout from the view.widgets
 * package, returned by getRoot.
 */
package ve.org.sim.teachlrapp.databinding;

import androidx.viewbinding.ViewBinding;

import ve.org.sim.teachlrapp.view.widgets.CheckableRelativeLayout;

public final class PartialCheckableQuestionOptionBinding implements ViewBinding {
  private CheckableRelativeLayout rootView;

  @Override
  public CheckableRelativeLayout getRoot() {
    return rootView;
  }
}
