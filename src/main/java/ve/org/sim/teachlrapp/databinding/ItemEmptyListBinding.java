/*
 * Implements ViewBinding for a layout whose root is a MaterialCardView, and getRoot returns the
 * stored rootView field.
 */
package ve.org.sim.teachlrapp.databinding;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;

public final class ItemEmptyListBinding implements ViewBinding {
  private MaterialCardView rootView;

  @Override
  public MaterialCardView getRoot() {
    return rootView;
  }
}
