/*
 * Implements ViewBinding for a layout whose root is a MaterialCardView; getRoot returns the stored
 * rootView field unchanged.
 */
package ve.org.sim.teachlrapp.databinding;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;

public final class ItemVideoConferenceListBinding implements ViewBinding {
  private MaterialCardView rootView;

  @Override
  public MaterialCardView getRoot() {
    return rootView;
  }
}
