/*
 * Binds a ConstraintLayout-rooted layout with six required children: courseTitle, cover, headline,
 * play, rateBar and rateLabel. It also exposes container, which is the root itself. bind checks
 * the children in that order and casts the root to produce container between headline and play.
 * The first null lookup ends the block and raises a NullPointerException naming that id; only when
 * all six are found does the private constructor store them.
 */
package ve.org.sim.teachlrapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.academiaccu.R;

public final class PartialCourseHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView courseTitle;

  @NonNull
  public final AppCompatImageView cover;

  @NonNull
  public final AppCompatTextView headline;

  /**
   * Same object as rootView, set by bind from the cast root rather than by a child lookup.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatImageButton play;

  @NonNull
  public final AppCompatRatingBar rateBar;

  @NonNull
  public final AppCompatTextView rateLabel;

  /**
   * Argument order must match the call in bind, since courseTitle, headline and rateLabel share
   * one type and a swap would still compile.
   */
  private PartialCourseHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView courseTitle, @NonNull AppCompatImageView cover,
      @NonNull AppCompatTextView headline, @NonNull ConstraintLayout container,
      @NonNull AppCompatImageButton play, @NonNull AppCompatRatingBar rateBar,
      @NonNull AppCompatTextView rateLabel) {
    this.rootView = rootView;
    this.courseTitle = courseTitle;
    this.cover = cover;
    this.headline = headline;
    this.container = container;
    this.play = play;
    this.rateBar = rateBar;
    this.rateLabel = rateLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartialCourseHeaderBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by resource name.
    int id;
    // The labeled block lets every failed lookup break to one shared error path, with id left at
    // the child that was not found.
    missingId: {
      id = R.id.courseTitle;
      AppCompatTextView courseTitle = ViewBindings.findChildViewById(rootView, id);
      if (courseTitle == null) {
        break missingId;
      }

      id = R.id.cover;
      AppCompatImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.headline;
      AppCompatTextView headline = ViewBindings.findChildViewById(rootView, id);
      if (headline == null) {
        break missingId;
      }

      // The cast comes after headline and before play. With a non-ConstraintLayout root and the
      // first three children present, ClassCastException is thrown and play, rateBar and rateLabel
      // are never checked.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.play;
      AppCompatImageButton play = ViewBindings.findChildViewById(rootView, id);
      if (play == null) {
        break missingId;
      }

      id = R.id.rateBar;
      AppCompatRatingBar rateBar = ViewBindings.findChildViewById(rootView, id);
      if (rateBar == null) {
        break missingId;
      }

      id = R.id.rateLabel;
      AppCompatTextView rateLabel = ViewBindings.findChildViewById(rootView, id);
      if (rateLabel == null) {
        break missingId;
      }

      return new PartialCourseHeaderBinding((ConstraintLayout) rootView, courseTitle, cover,
          headline, container, play, rateBar, rateLabel);
    }
    // For example, a layout lacking rateBar but having everything before it reports the rateBar id
    // here, whatever else is missing after it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
