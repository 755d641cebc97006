/*
 * Holds typed references to four children of a ConstraintLayout-rooted layout, plus a container
 * field. bind looks up avatar, name, rating and review in that order. It throws a
 * NullPointerException naming the first absent id, and otherwise builds the binding through the
 * private constructor. container is the root itself, not a separate child.
 */
package ve.org.sim.teachlrapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.academiaccu.R;

public final class ItemReviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView avatar;

  @NonNull
  public final AppCompatTextView name;

  @NonNull
  public final AppCompatRatingBar rating;

  @NonNull
  public final AppCompatTextView review;

  /**
   * Same object as rootView: bind assigns both from the one root view, so any change made through
   * one is seen through the other.
   */
  @NonNull
  public final ConstraintLayout container;

  private ItemReviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView avatar, @NonNull AppCompatTextView name,
      @NonNull AppCompatRatingBar rating, @NonNull AppCompatTextView review,
      @NonNull ConstraintLayout container) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.name = name;
    this.rating = rating;
    this.review = review;
    this.container = container;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReviewBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by resource name.
    int id;
    missingId: {
      id = R.id.avatar;
      AppCompatImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.name;
      AppCompatTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.rating;
      AppCompatRatingBar rating = ViewBindings.findChildViewById(rootView, id);
      if (rating == null) {
        break missingId;
      }

      id = R.id.review;
      AppCompatTextView review = ViewBindings.findChildViewById(rootView, id);
      if (review == null) {
        break missingId;
      }

      // No lookup here: the root is reused as container, so this step cannot take the missing-view
      // path; a root of another class throws ClassCastException instead.
      ConstraintLayout container = (ConstraintLayout) rootView;

      return new ItemReviewBinding((ConstraintLayout) rootView, avatar, name, rating, review,
          container);
    }
    // id still holds the failed child's id, for example R.id.rating when rating was the first one
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
