/*
 * Implements ViewBinding for a LinearLayout-rooted layout; getRoot hands back the stored rootView
 * field.
 */
package ve.org.sim.teachlrapp.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class ItemPollQuestionBinding implements ViewBinding {
  private LinearLayout rootView;

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
