/*
 * Holds typed references to the twelve named children of a layout whose root is a
 * ConstraintLayout. The static bind method is the only way to build one. It looks each child up
 * under the given root by resource id, in a fixed order, and hands them all to the private
 * constructor. If any lookup yields null, bind stops at that child and throws a
 * NullPointerException carrying the child's full resource name, so a built binding never holds a
 * null field.
 */
package ve.org.sim.teachlrapp.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.academiaccu.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import ve.org.sim.teachlrapp.view.widgets.ProgressDownloadButton;

public final class ItemLessonBinding implements ViewBinding {
  /**
   * The view passed to bind, kept as the ConstraintLayout it was cast to; getRoot returns it
   * unchanged.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialTextView availableAt;

  @NonNull
  public final AppCompatTextView description;

  @NonNull
  public final AppCompatTextView descriptionLabel;

  @NonNull
  public final LinearLayout descriptionPanel;

  /**
   * Declared as plain View, so whatever view class carries this id is accepted without a narrower
   * type check.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final AppCompatTextView duration;

  @NonNull
  public final MaterialButton expansionButton;

  @NonNull
  public final ProgressBar lessonProgress;

  @NonNull
  public final FrameLayout prelationLayer;

  /**
   * A custom widget from the view.widgets package; the lookup for it in bind casts to this exact
   * type.
   */
  @NonNull
  public final ProgressDownloadButton progressDownloadButton;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final AppCompatImageView type;

  /**
   * Private, so instances come only from bind after every lookup has returned non-null; each
   * public field is set exactly once and is never null.
   */
  private ItemLessonBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialTextView availableAt, @NonNull AppCompatTextView description,
      @NonNull AppCompatTextView descriptionLabel, @NonNull LinearLayout descriptionPanel,
      @NonNull View divider, @NonNull AppCompatTextView duration,
      @NonNull MaterialButton expansionButton, @NonNull ProgressBar lessonProgress,
      @NonNull FrameLayout prelationLayer,
      @NonNull ProgressDownloadButton progressDownloadButton,
      @NonNull AppCompatTextView title, @NonNull AppCompatImageView type) {
    this.rootView = rootView;
    this.availableAt = availableAt;
    this.description = description;
    this.descriptionLabel = descriptionLabel;
    this.descriptionPanel = descriptionPanel;
    this.divider = divider;
    this.duration = duration;
    this.expansionButton = expansionButton;
    this.lessonProgress = lessonProgress;
    this.prelationLayer = prelationLayer;
    this.progressDownloadButton = progressDownloadButton;
    this.title = title;
    this.type = type;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLessonBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by resource name.
    int id;
    // Labeled block: a failed lookup breaks out with id still holding the id just searched for,
    // and the lines after the block turn that id into the error. A full pass returns from inside
    // the block instead.
    missingId: {
      // id is set before each lookup so that, if this one fails, the message names availableAt
      // rather than an earlier child.
      id = R.id.availableAt;
      MaterialTextView availableAt = ViewBindings.findChildViewById(rootView, id);
      if (availableAt == null) {
        break missingId;
      }

      id = R.id.description;
      AppCompatTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.descriptionLabel;
      AppCompatTextView descriptionLabel = ViewBindings.findChildViewById(rootView, id);
      if (descriptionLabel == null) {
        break missingId;
      }

      id = R.id.descriptionPanel;
      LinearLayout descriptionPanel = ViewBindings.findChildViewById(rootView, id);
      if (descriptionPanel == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.duration;
      AppCompatTextView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.expansionButton;
      MaterialButton expansionButton = ViewBindings.findChildViewById(rootView, id);
      if (expansionButton == null) {
        break missingId;
      }

      id = R.id.lessonProgress;
      ProgressBar lessonProgress = ViewBindings.findChildViewById(rootView, id);
      if (lessonProgress == null) {
        break missingId;
      }

      id = R.id.prelationLayer;
      FrameLayout prelationLayer = ViewBindings.findChildViewById(rootView, id);
      if (prelationLayer == null) {
        break missingId;
      }

      id = R.id.progressDownloadButton;
      // findChildViewById is generic and its result is cast on assignment, so a view of another
      // class under this id throws ClassCastException here, not the missing-view error.
      ProgressDownloadButton progressDownloadButton = ViewBindings.findChildViewById(rootView, id);
      if (progressDownloadButton == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.type;
      AppCompatImageView type = ViewBindings.findChildViewById(rootView, id);
      if (type == null) {
        break missingId;
      }

      // The root is cast only now, after all twelve children are found; a root that is not a
      // ConstraintLayout fails here with ClassCastException.
      return new ItemLessonBinding((ConstraintLayout) rootView, availableAt, description,
          descriptionLabel, descriptionPanel, divider, duration, expansionButton, lessonProgress,
          prelationLayer, progressDownloadButton, title, type);
    }
    // getResourceName gives the full name in package:type/entry form, so a failed title lookup
    // yields a message ending in id/title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
