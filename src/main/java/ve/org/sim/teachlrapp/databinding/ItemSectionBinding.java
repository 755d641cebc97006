/*
 * Implements ViewBinding for a layout whose root view is itself an AppCompatTextView, returned by
 * getRoot.
 */
package ve.org.sim.teachlrapp.databinding;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

public final class ItemSectionBinding implements ViewBinding {
  private AppCompatTextView rootView;

  @Override
  public AppCompatTextView getRoot() {
    return rootView;
  }
}
