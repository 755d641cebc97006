/*
 * Binds a chapter item view. bind is the only factory here: it takes an already inflated view and
 * requires the availableAt and title text views below it. It then builds a binding whose root is
 * the ConstraintLayout and whose fields never change; a root of another type throws
 * ClassCastException at the cast.
 */
package ve.org.sim.teachlrapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.academiaccu.R;

public final class ItemChapterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView availableAt;

  @NonNull
  public final AppCompatTextView title;

  private ItemChapterBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView availableAt, @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.availableAt = availableAt;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChapterBinding bind(@NonNull View rootView) {
    // id tracks the current lookup, so a break out of missingId reports that view. If availableAt
    // is missing, title is never looked up and the message names availableAt.
    int id;
    missingId: {
      id = R.id.availableAt;
      AppCompatTextView availableAt = ViewBindings.findChildViewById(rootView, id);
      if (availableAt == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ItemChapterBinding((ConstraintLayout) rootView, availableAt, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
