/*
 * Maps the fragment_assignment_lesson layout, whose root is a NestedScrollView, onto one typed
 * field per required view. The two inflate overloads create the view tree and pass its root to
 * bind. bind searches for each child in a fixed order, wraps the included audio sub-layout in
 * PartialAudioBinding, and builds the instance through the private constructor. The object only
 * holds references. It loads nothing into the WebView, sets no adapters on the RecyclerViews and
 * attaches no listeners, so every such setup belongs to the code that owns this binding. Any
 * missing child aborts bind with a NullPointerException that names the missing id.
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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.academiaccu.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentAssignmentLessonBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot typed as NestedScrollView, so callers get the scrolling
   * container without a cast.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextInputEditText answer;

  @NonNull
  public final TextInputLayout answerLayout;

  @NonNull
  public final MaterialButton attachButton;

  @NonNull
  public final MaterialButton attachRemoveButton;

  @NonNull
  public final AppCompatTextView attachmentFileName;

  @NonNull
  public final MaterialCardView attachmentPanel;

  @NonNull
  public final RecyclerView attachmentsList;

  /**
   * A nested binding rather than a view: the audio sub-layout's controls are reached through this
   * object's own fields.
   */
  @NonNull
  public final PartialAudioBinding audioResource;

  @NonNull
  public final FrameLayout buttonPanel;

  @NonNull
  public final AppCompatTextView date;

  /**
   * Bound as-is. This class loads no content into the WebView and changes none of its settings.
   */
  @NonNull
  public final WebView description;

  @NonNull
  public final AppCompatTextView dueDate;

  @NonNull
  public final AppCompatTextView grade;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final AppCompatTextView name;

  @NonNull
  public final AppCompatTextView newAnswerLabel;

  @NonNull
  public final LinearLayout openQuestionPanel;

  @NonNull
  public final AppCompatImageButton play;

  /**
   * Like attachmentsList, this RecyclerView is bound with no adapter or layout manager set here.
   */
  @NonNull
  public final RecyclerView replyList;

  @NonNull
  public final FrameLayout resourcePanel;

  @NonNull
  public final AppCompatImageView resourcePreview;

  @NonNull
  public final MaterialButton saveButton;

  @NonNull
  public final AppCompatTextView title;

  /**
   * Arguments must stay in the same order as the call in bind. Several parameters share the type
   * AppCompatTextView, or MaterialButton, or RecyclerView, so swapping two of them would still
   * compile and silently wire a field to the wrong view.
   */
  private FragmentAssignmentLessonBinding(@NonNull NestedScrollView rootView,
      @NonNull TextInputEditText answer, @NonNull TextInputLayout answerLayout,
      @NonNull MaterialButton attachButton, @NonNull MaterialButton attachRemoveButton,
      @NonNull AppCompatTextView attachmentFileName, @NonNull MaterialCardView attachmentPanel,
      @NonNull RecyclerView attachmentsList, @NonNull PartialAudioBinding audioResource,
      @NonNull FrameLayout buttonPanel, @NonNull AppCompatTextView date,
      @NonNull WebView description, @NonNull AppCompatTextView dueDate,
      @NonNull AppCompatTextView grade, @NonNull AppCompatImageView image,
      @NonNull AppCompatTextView name, @NonNull AppCompatTextView newAnswerLabel,
      @NonNull LinearLayout openQuestionPanel, @NonNull AppCompatImageButton play,
      @NonNull RecyclerView replyList, @NonNull FrameLayout resourcePanel,
      @NonNull AppCompatImageView resourcePreview, @NonNull MaterialButton saveButton,
      @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.answer = answer;
    this.answerLayout = answerLayout;
    this.attachButton = attachButton;
    this.attachRemoveButton = attachRemoveButton;
    this.attachmentFileName = attachmentFileName;
    this.attachmentPanel = attachmentPanel;
    this.attachmentsList = attachmentsList;
    this.audioResource = audioResource;
    this.buttonPanel = buttonPanel;
    this.date = date;
    this.description = description;
    this.dueDate = dueDate;
    this.grade = grade;
    this.image = image;
    this.name = name;
    this.newAnswerLabel = newAnswerLabel;
    this.openQuestionPanel = openQuestionPanel;
    this.play = play;
    this.replyList = replyList;
    this.resourcePanel = resourcePanel;
    this.resourcePreview = resourcePreview;
    this.saveButton = saveButton;
    this.title = title;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAssignmentLessonBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout attributes yield no layout params until the
    // caller adds it to a container with its own.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAssignmentLessonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater. The root is attached below with addView,
    // which means a true flag with a null parent fails on that call.
    View root = inflater.inflate(R.layout.fragment_assignment_lesson, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind receives the root whether or not it was attached, so the same lookups and checks run in
    // both cases.
    return bind(root);
  }

  @NonNull
  public static FragmentAssignmentLessonBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    // id is overwritten before each lookup, so after a break it holds the first id in this order
    // that was not found. For example, if both date and title are missing, the error names date,
    // because date is searched earlier and the block is left at that point.
    missingId: {
      id = R.id.answer;
      TextInputEditText answer = ViewBindings.findChildViewById(rootView, id);
      if (answer == null) {
        break missingId;
      }

      id = R.id.answerLayout;
      TextInputLayout answerLayout = ViewBindings.findChildViewById(rootView, id);
      if (answerLayout == null) {
        break missingId;
      }

      id = R.id.attachButton;
      MaterialButton attachButton = ViewBindings.findChildViewById(rootView, id);
      if (attachButton == null) {
        break missingId;
      }

      id = R.id.attachRemoveButton;
      MaterialButton attachRemoveButton = ViewBindings.findChildViewById(rootView, id);
      if (attachRemoveButton == null) {
        break missingId;
      }

      id = R.id.attachmentFileName;
      AppCompatTextView attachmentFileName = ViewBindings.findChildViewById(rootView, id);
      if (attachmentFileName == null) {
        break missingId;
      }

      id = R.id.attachmentPanel;
      MaterialCardView attachmentPanel = ViewBindings.findChildViewById(rootView, id);
      if (attachmentPanel == null) {
        break missingId;
      }

      id = R.id.attachmentsList;
      RecyclerView attachmentsList = ViewBindings.findChildViewById(rootView, id);
      if (attachmentsList == null) {
        break missingId;
      }

      id = R.id.audioResource;
      // Found as a plain View because it stands for an included sub-layout.
      // PartialAudioBinding.bind then checks that sub-layout's children and can throw an error
      // naming one of its own ids.
      View audioResource = ViewBindings.findChildViewById(rootView, id);
      if (audioResource == null) {
        break missingId;
      }
      PartialAudioBinding binding_audioResource = PartialAudioBinding.bind(audioResource);

      id = R.id.buttonPanel;
      FrameLayout buttonPanel = ViewBindings.findChildViewById(rootView, id);
      if (buttonPanel == null) {
        break missingId;
      }

      id = R.id.date;
      AppCompatTextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.description;
      // Typed as WebView, so the view with this id in the layout must be a WebView or a subclass
      // of it.
      WebView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.dueDate;
      AppCompatTextView dueDate = ViewBindings.findChildViewById(rootView, id);
      if (dueDate == null) {
        break missingId;
      }

      id = R.id.grade;
      AppCompatTextView grade = ViewBindings.findChildViewById(rootView, id);
      if (grade == null) {
        break missingId;
      }

      id = R.id.image;
      AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.name;
      AppCompatTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.newAnswerLabel;
      AppCompatTextView newAnswerLabel = ViewBindings.findChildViewById(rootView, id);
      if (newAnswerLabel == null) {
        break missingId;
      }

      id = R.id.openQuestionPanel;
      LinearLayout openQuestionPanel = ViewBindings.findChildViewById(rootView, id);
      if (openQuestionPanel == null) {
        break missingId;
      }

      id = R.id.play;
      AppCompatImageButton play = ViewBindings.findChildViewById(rootView, id);
      if (play == null) {
        break missingId;
      }

      id = R.id.replyList;
      RecyclerView replyList = ViewBindings.findChildViewById(rootView, id);
      if (replyList == null) {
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

      id = R.id.saveButton;
      MaterialButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Only this return leaves the block normally. The cast throws ClassCastException if the root
      // given to bind is not a NestedScrollView.
      return new FragmentAssignmentLessonBinding((NestedScrollView) rootView, answer, answerLayout,
          attachButton, attachRemoveButton, attachmentFileName, attachmentPanel, attachmentsList,
          binding_audioResource, buttonPanel, date, description, dueDate, grade, image, name,
          newAnswerLabel, openQuestionPanel, play, replyList, resourcePanel, resourcePreview,
          saveButton, title);
    }
    // Runs only after a break. The numeric id is turned into its resource name so the message
    // points at the view to restore in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
