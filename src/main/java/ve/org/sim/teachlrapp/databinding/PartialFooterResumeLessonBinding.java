/*
 * Gives typed access to the R.layout.partial_footer_resume_lesson layout: the next lesson's title and progress and the continue button.
 */
package ve.org.sim.teachlrapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;

import com.academiaccu.R;

public final class PartialFooterResumeLessonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView lessonTitle;

  @NonNull
  public final ProgressBar lessonProgress;

  @NonNull
  public final MaterialButton continueButton;

  private PartialFooterResumeLessonBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView lessonTitle,
      @NonNull ProgressBar lessonProgress,
      @NonNull MaterialButton continueButton) {
    this.rootView = rootView;
    this.lessonTitle = lessonTitle;
    this.lessonProgress = lessonProgress;
    this.continueButton = continueButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartialFooterResumeLessonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartialFooterResumeLessonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.partial_footer_resume_lesson, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartialFooterResumeLessonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.lessonTitle;
      AppCompatTextView lessonTitle = ViewBindings.findChildViewById(rootView, id);
      if (lessonTitle == null) {
        break missingId;
      }

      id = R.id.lessonProgress;
      ProgressBar lessonProgress = ViewBindings.findChildViewById(rootView, id);
      if (lessonProgress == null) {
        break missingId;
      }

      id = R.id.continueButton;
      MaterialButton continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      return new PartialFooterResumeLessonBinding((LinearLayout) rootView, lessonTitle, lessonProgress, continueButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
