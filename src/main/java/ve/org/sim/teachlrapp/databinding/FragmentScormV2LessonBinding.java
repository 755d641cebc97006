/*
 * Holds typed references to the views of the fragment_scorm_v2_lesson layout. It has the same
 * divider, progress bar, item list, title text and type icon as the lesson binding above, plus a
 * chapter text. inflate builds the tree and hands its root to bind, which resolves the six child
 * views and constructs the binding only when all are present. A missing one raises a
 * NullPointerException that names its ID.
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

public final class FragmentScormV2LessonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound from the chapter ID. It is the only view this layout adds over the first lesson layout,
   * and bind looks it up first.
   */
  @NonNull
  public final AppCompatTextView chapterText;

  @NonNull
  public final View divider;

  /**
   * Bound from the lessonProgress ID.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView listItems;

  /**
   * Bound from the title ID, while typeIcon comes from the type ID.
   */
  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatImageView typeIcon;

  /**
   * Private, so every instance comes from bind with all six views verified.
   */
  private FragmentScormV2LessonBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView chapterText, @NonNull View divider,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView listItems,
      @NonNull AppCompatTextView titleText, @NonNull AppCompatImageView typeIcon) {
    this.rootView = rootView;
    this.chapterText = chapterText;
    this.divider = divider;
    this.progressBar = progressBar;
    this.listItems = listItems;
    this.titleText = titleText;
    this.typeIcon = typeIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentScormV2LessonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScormV2LessonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root, not the parent.
    View root = inflater.inflate(R.layout.fragment_scorm_v2_lesson, parent, false);
    // Requires a non-null parent whenever the flag is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentScormV2LessonBinding bind(@NonNull View rootView) {
    // Keeps the ID being looked up so a missing view can be reported by name.
    int id;
    // Because chapter is checked first, a layout for the other lesson binding passed here fails at
    // once, naming chapter.
    missingId: {
      id = R.id.chapter;
      AppCompatTextView chapterText = ViewBindings.findChildViewById(rootView, id);
      if (chapterText == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.lessonProgress;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.listItems;
      RecyclerView listItems = ViewBindings.findChildViewById(rootView, id);
      if (listItems == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.type;
      AppCompatImageView typeIcon = ViewBindings.findChildViewById(rootView, id);
      if (typeIcon == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed; the cast still needs a LinearLayout root.
      return new FragmentScormV2LessonBinding((LinearLayout) rootView, chapterText, divider,
          progressBar, listItems, titleText, typeIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
