/*
 * Implements ViewBinding for a layout whose root is a RelativeLayout; getRoot returns that
 * rootView field.
 */
package ve.org.sim.teachlrapp.databinding;

import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

public final class ItemQuestionBinding implements ViewBinding {
  private RelativeLayout rootView;

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }
}
