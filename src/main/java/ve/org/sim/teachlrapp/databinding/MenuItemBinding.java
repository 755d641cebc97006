/*
 * Implements ViewBinding for a LinearLayout-rooted layout; getRoot returns the stored rootView.
 */
package ve.org.sim.teachlrapp.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class MenuItemBinding implements ViewBinding {
  private LinearLayout rootView;

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
