/*
 * Implements ViewBinding for a RelativeLayout-rooted layout, with getRoot handing back the
 * rootView field.
 */
package ve.org.sim.teachlrapp.databinding;

import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

public final class ItemWorkExperienceBinding implements ViewBinding {
  private RelativeLayout rootView;

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }
}
