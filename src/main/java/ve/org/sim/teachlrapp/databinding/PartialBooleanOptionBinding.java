/*
 * Implements ViewBinding for a layout whose root view is an AppCompatCheckedTextView; getRoot
 * returns that stored rootView field.
 */
package ve.org.sim.teachlrapp.databinding;

import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.viewbinding.ViewBinding;

public final class PartialBooleanOptionBinding implements ViewBinding {
  private AppCompatCheckedTextView rootView;

  @Override
  public AppCompatCheckedTextView getRoot() {
    return rootView;
  }
}
