/*
 * Inflates or binds the assessment lesson layout, whose FrameLayout root holds a timer text,
 * current-question text, value text, a nested loader binding, a loader panel, a frag container,
 * next and previous buttons and a question header. The one-argument inflate delegates to the
 * three-argument one, which inflates the layout and then calls bind. bind resolves each required
 * ID in order and throws naming the first one absent. Every public field is final and non-null
 * once a binding exists.
 */
package ve.org.sim.teachlrapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.academiaccu.R;
import com.google.android.material.button.MaterialButton;

public final class FragmentAssessmentLessonBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatTextView countDownTimer;

  @NonNull
  public final AppCompatTextView currentQuestion;

  @NonNull
  public final FrameLayout frag;

  /**
   * Holds the PartialLoaderBinding made in bind from the loader child, rather than the child view
   * itself.
   */
  @NonNull
  public final PartialLoaderBinding loader;

  @NonNull
  public final FrameLayout loaderPanel;

  @NonNull
  public final MaterialButton nextButton;

  @NonNull
  public final MaterialButton previousButton;

  @NonNull
  public final LinearLayout questionHeaderLayout;

  @NonNull
  public final AppCompatTextView value;

  private FragmentAssessmentLessonBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatTextView countDownTimer, @NonNull AppCompatTextView currentQuestion,
      @NonNull FrameLayout frag, @NonNull PartialLoaderBinding loader,
      @NonNull FrameLayout loaderPanel, @NonNull MaterialButton nextButton,
      @NonNull MaterialButton previousButton, @NonNull LinearLayout questionHeaderLayout,
      @NonNull AppCompatTextView value) {
    this.rootView = rootView;
    this.countDownTimer = countDownTimer;
    this.currentQuestion = currentQuestion;
    this.frag = frag;
    this.loader = loader;
    this.loaderPanel = loaderPanel;
    this.nextButton = nextButton;
    this.previousButton = previousButton;
    this.questionHeaderLayout = questionHeaderLayout;
    this.value = value;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAssessmentLessonBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated on its own and nothing is attached, so the caller must
    // add it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAssessmentLessonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false and attaching is done by hand below, so parent only supplies
    // layout parameters here; when attachToParent is true, parent must be non-null because addView
    // is called on it.
    View root = inflater.inflate(R.layout.fragment_assessment_lesson, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAssessmentLessonBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break leaves id holding the missing view's ID; e.g. without
    // previousButton the first six checks pass and the thrown message names R.id.previousButton.
    missingId: {
      id = R.id.countDownTimer;
      AppCompatTextView countDownTimer = ViewBindings.findChildViewById(rootView, id);
      if (countDownTimer == null) {
        break missingId;
      }

      id = R.id.currentQuestion;
      AppCompatTextView currentQuestion = ViewBindings.findChildViewById(rootView, id);
      if (currentQuestion == null) {
        break missingId;
      }

      id = R.id.frag;
      FrameLayout frag = ViewBindings.findChildViewById(rootView, id);
      if (frag == null) {
        break missingId;
      }

      id = R.id.loader;
      View loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }
      // The loader child gets its own binding at this point, before loaderPanel and the later
      // views are checked.
      PartialLoaderBinding binding_loader = PartialLoaderBinding.bind(loader);

      id = R.id.loaderPanel;
      FrameLayout loaderPanel = ViewBindings.findChildViewById(rootView, id);
      if (loaderPanel == null) {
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

      id = R.id.questionHeaderLayout;
      LinearLayout questionHeaderLayout = ViewBindings.findChildViewById(rootView, id);
      if (questionHeaderLayout == null) {
        break missingId;
      }

      id = R.id.value;
      AppCompatTextView value = ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      // rootView must be a FrameLayout, or this cast throws ClassCastException once all nine views
      // are found.
      return new FragmentAssessmentLessonBinding((FrameLayout) rootView, countDownTimer,
          currentQuestion, frag, binding_loader, loaderPanel, nextButton, previousButton,
          questionHeaderLayout, value);
    }
    // Only reached by a break; the failing ID is converted to its resource name for the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
