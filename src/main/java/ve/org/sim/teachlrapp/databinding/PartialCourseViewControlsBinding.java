/*
 * Binds a RelativeLayout-rooted layout holding a header text view and two MaterialButtons, with
 * container aliasing the root. bind casts the root first, then looks up the header, the next
 * button and the previous button in that order. It throws a NullPointerException naming the first
 * absent id; on success the private constructor stores all four views.
 */
package ve.org.sim.teachlrapp.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.academiaccu.R;
import com.google.android.material.button.MaterialButton;

public final class PartialCourseViewControlsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as rootView; bind casts the root once and passes the result for both.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final AppCompatTextView headerTitle;

  @NonNull
  public final MaterialButton nextButton;

  @NonNull
  public final MaterialButton previousButton;

  private PartialCourseViewControlsBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout container, @NonNull AppCompatTextView headerTitle,
      @NonNull MaterialButton nextButton, @NonNull MaterialButton previousButton) {
    this.rootView = rootView;
    this.container = container;
    this.headerTitle = headerTitle;
    this.nextButton = nextButton;
    this.previousButton = previousButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartialCourseViewControlsBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by resource name.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root that is not a RelativeLayout fails with
      // ClassCastException even if every child exists.
      RelativeLayout container = (RelativeLayout) rootView;

      // The resource id is header_title while the field is headerTitle, so a failure here reports
      // a name ending in id/header_title.
      id = R.id.header_title;
      AppCompatTextView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      id = R.id.nextButton;
      MaterialButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.previousButton;
      MaterialButton previousButton = ViewBindings.findChildViewById(rootView, id);
      if (previousButton == null) {
        break missingId;
      }

      return new PartialCourseViewControlsBinding((RelativeLayout) rootView, container, headerTitle,
          nextButton, previousButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
