/*
 * Wraps a FrameLayout as a view binding whose getRoot simply returns the rootView field as held.
 */
package ve.org.sim.teachlrapp.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogPdfBinding implements ViewBinding {
  private FrameLayout rootView;

  @NonNull
  @Override
  public FrameLayout getRoot() {
    return rootView;
  }
}
