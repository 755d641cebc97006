/*
 * Implements ViewBinding for a layout whose root is a RelativeLayout, which getRoot returns from
 * rootView.
 */
package ve.org.sim.teachlrapp.databinding;

import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

public final class PartialAudioControlsBinding implements ViewBinding {
  private RelativeLayout rootView;

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }
}
