/*
 * Implements ViewBinding for a layout whose root is a FrameLayout, which getRoot returns.
 */
package ve.org.sim.teachlrapp.databinding;

import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

public final class ItemNoticeBinding implements ViewBinding {
  private FrameLayout rootView;

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }
}
