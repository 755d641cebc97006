/*
 * Implements ViewBinding for a LinearLayout-rooted layout, returning the stored rootView field
 * from getRoot.
 */
package ve.org.sim.teachlrapp.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class ItemScormV2DataPartBinding implements ViewBinding {
  private LinearLayout rootView;

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
