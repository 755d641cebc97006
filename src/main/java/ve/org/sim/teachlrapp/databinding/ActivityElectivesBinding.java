/*
 * Holds a CoordinatorLayout root and returns it from getRoot to meet the ViewBinding interface.
 */
package ve.org.sim.teachlrapp.databinding;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

public final class ActivityElectivesBinding implements ViewBinding {
  private CoordinatorLayout rootView;

  @Override
  public CoordinatorLayout getRoot() {
    return rootView;
  }
}
