/*
 * Holds the views of a downloaded-lesson layout rooted at a LinearLayout: chapter and title text,
 * a divider, a ProgressBar, a RecyclerView of items and a type image. inflate loads
 * R.layout.fragment_downloaded_scorm_v2 and hands the root to bind. bind checks each of the six
 * children in a fixed order and throws at the first one that is absent. A returned binding
 * therefore has no null fields, and its constructor is private, so bind is the only way to get
 * one.
 */
package ve.org.sim.teachlrapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.academiaccu.R;

public final class FragmentDownloadedScormV2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView chapter;

  /**
   * Typed as plain View, so any view class carrying this id satisfies the lookup and no cast to a
   * narrower type is needed.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final ProgressBar lessonProgress;

  @NonNull
  public final RecyclerView listItems;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final AppCompatImageView type;

  private FragmentDownloadedScormV2Binding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView chapter, @NonNull View divider,
      @NonNull ProgressBar lessonProgress, @NonNull RecyclerView listItems,
      @NonNull AppCompatTextView title, @NonNull AppCompatImageView type) {
    this.rootView = rootView;
    this.chapter = chapter;
    this.divider = divider;
    this.lessonProgress = lessonProgress;
    this.listItems = listItems;
    this.title = title;
    this.type = type;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDownloadedScormV2Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach, leaving the caller to add the root somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDownloadedScormV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation itself never attaches; addView below does, so attachToParent true with a null
    // parent throws there.
    View root = inflater.inflate(R.layout.fragment_downloaded_scorm_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDownloadedScormV2Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Order is chapter, divider, lessonProgress, listItems, title, type. If chapter and divider
      // exist but lessonProgress does not, the break leaves id as R.id.lessonProgress. The message
      // then names lessonProgress, and the remaining three lookups are skipped.
      id = R.id.chapter;
      AppCompatTextView chapter = ViewBindings.findChildViewById(rootView, id);
      if (chapter == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.lessonProgress;
      ProgressBar lessonProgress = ViewBindings.findChildViewById(rootView, id);
      if (lessonProgress == null) {
        break missingId;
      }

      id = R.id.listItems;
      RecyclerView listItems = ViewBindings.findChildViewById(rootView, id);
      if (listItems == null) {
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

      // The root is cast to LinearLayout without a check; another root class fails here with
      // ClassCastException rather than the missing-view message.
      return new FragmentDownloadedScormV2Binding((LinearLayout) rootView, chapter, divider,
          lessonProgress, listItems, title, type);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
