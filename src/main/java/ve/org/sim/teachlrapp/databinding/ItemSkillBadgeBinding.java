/*
 * Implements ViewBinding for a layout whose root view is a single MaterialTextView, which getRoot
 * returns from rootView.
 */
package ve.org.sim.teachlrapp.databinding;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.textview.MaterialTextView;

public final class ItemSkillBadgeBinding implements ViewBinding {
  private MaterialTextView rootView;

  @Override
  public MaterialTextView getRoot() {
    return rootView;
  }
}
