/*
 * Implements ViewBinding for a RelativeLayout-rooted layout, exposing the stored rootView field
 * through getRoot.
 */
package ve.org.sim.teachlrapp.databinding;

import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

public final class ItemQuestionDarkBinding implements ViewBinding {
  private RelativeLayout rootView;

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }
}
