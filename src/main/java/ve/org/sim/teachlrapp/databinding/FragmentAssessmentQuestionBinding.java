/*
 * Inflates or binds the assessment question layout: a LinearLayout root holding an attachments
 * list, a nested audio binding, an open-answer panel and its text field, an options list, a play
 * button, a WebView for the question, and a resource panel with a preview image. inflate inflates
 * without attaching, optionally adds the root to the parent, then hands it to bind. bind resolves
 * all nine required IDs in order and throws on the first one absent.
 */
package ve.org.sim.teachlrapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.academiaccu.R;
import com.google.android.material.textfield.TextInputEditText;

import ve.org.sim.teachlrapp.view.widgets.ContentWrappableListView;

public final class FragmentAssessmentQuestionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView attachmentsList;

  /**
   * Holds a PartialAudioBinding built in bind from the audioResource child, not the raw child
   * view.
   */
  @NonNull
  public final PartialAudioBinding audioResource;

  @NonNull
  public final LinearLayout openQuestionPanel;

  @NonNull
  public final TextInputEditText openQuestionValue;

  @NonNull
  public final ContentWrappableListView options;

  @NonNull
  public final AppCompatImageButton play;

  @NonNull
  public final WebView question;

  @NonNull
  public final FrameLayout resourcePanel;

  @NonNull
  public final AppCompatImageView resourcePreview;

  private FragmentAssessmentQuestionBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView attachmentsList, @NonNull PartialAudioBinding audioResource,
      @NonNull LinearLayout openQuestionPanel, @NonNull TextInputEditText openQuestionValue,
      @NonNull ContentWrappableListView options, @NonNull AppCompatImageButton play,
      @NonNull WebView question, @NonNull FrameLayout resourcePanel,
      @NonNull AppCompatImageView resourcePreview) {
    this.rootView = rootView;
    this.attachmentsList = attachmentsList;
    this.audioResource = audioResource;
    this.openQuestionPanel = openQuestionPanel;
    this.openQuestionValue = openQuestionValue;
    this.options = options;
    this.play = play;
    this.question = question;
    this.resourcePanel = resourcePanel;
    this.resourcePreview = resourcePreview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAssessmentQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent and no attachment, so the returned root is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAssessmentQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching; the explicit addView below does it instead,
    // which requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_assessment_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAssessmentQuestionBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before every search, so breaking out of this block leaves it naming the
    // missing view; e.g. if question is absent, the five earlier lookups succeed and the message
    // names R.id.question.
    missingId: {
      id = R.id.attachmentsList;
      RecyclerView attachmentsList = ViewBindings.findChildViewById(rootView, id);
      if (attachmentsList == null) {
        break missingId;
      }

      id = R.id.audioResource;
      View audioResource = ViewBindings.findChildViewById(rootView, id);
      if (audioResource == null) {
        break missingId;
      }
      // The audio child is bound as soon as it is found, before the remaining six views are
      // checked.
      PartialAudioBinding binding_audioResource = PartialAudioBinding.bind(audioResource);

      id = R.id.openQuestionPanel;
      LinearLayout openQuestionPanel = ViewBindings.findChildViewById(rootView, id);
      if (openQuestionPanel == null) {
        break missingId;
      }

      id = R.id.openQuestionValue;
      TextInputEditText openQuestionValue = ViewBindings.findChildViewById(rootView, id);
      if (openQuestionValue == null) {
        break missingId;
      }

      id = R.id.options;
      ContentWrappableListView options = ViewBindings.findChildViewById(rootView, id);
      if (options == null) {
        break missingId;
      }

      id = R.id.play;
      AppCompatImageButton play = ViewBindings.findChildViewById(rootView, id);
      if (play == null) {
        break missingId;
      }

      id = R.id.question;
      WebView question = ViewBindings.findChildViewById(rootView, id);
      if (question == null) {
        break missingId;
      }

      id = R.id.resourcePanel;
      FrameLayout resourcePanel = ViewBindings.findChildViewById(rootView, id);
      if (resourcePanel == null) {
        break missingId;
      }

      id = R.id.resourcePreview;
      AppCompatImageView resourcePreview = ViewBindings.findChildViewById(rootView, id);
      if (resourcePreview == null) {
        break missingId;
      }

      // Reached only when every view exists; rootView must be a LinearLayout, otherwise this cast
      // throws ClassCastException.
      return new FragmentAssessmentQuestionBinding((LinearLayout) rootView, attachmentsList,
          binding_audioResource, openQuestionPanel, openQuestionValue, options, play, question,
          resourcePanel, resourcePreview);
    }
    // The numeric ID left by the break is turned into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
