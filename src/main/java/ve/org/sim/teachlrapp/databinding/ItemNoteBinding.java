/*
 * Implements ViewBinding for a MaterialCardView-rooted layout, with getRoot returning the rootView
 * field as is.
 */
package ve.org.sim.teachlrapp.databinding;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;

public final class ItemNoteBinding implements ViewBinding {
  private MaterialCardView rootView;

  @Override
  public MaterialCardView getRoot() {
    return rootView;
  }
}
