/*
 * Implements ViewBinding for a layout whose root is an AppCompatTextView; getRoot simply returns
 * that stored field.
 */
package ve.org.sim.teachlrapp.databinding;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

public final class ItemSubcategoryBinding implements ViewBinding {
  private AppCompatTextView rootView;

  @Override
  public AppCompatTextView getRoot() {
    return rootView;
  }
}
