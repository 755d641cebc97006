/*
 * Holds the views of a forum lesson layout: a NestedScrollView root with a WebView for description
 * content, a forum label, a resource preview image, a RecyclerView of questions, and an input area
 * of avatar, panel, question field, its TextInputLayout and a send button. inflate loads
 * R.layout.fragment_forum_lesson and forwards the root to bind. bind looks up all nine children in
 * a fixed order and throws at the first absent one. A returned binding therefore carries nine
 * non-null views plus the root, all in final fields set once by the private constructor.
 */
package ve.org.sim.teachlrapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.academiaccu.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentForumLessonBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final AppCompatImageView avatar;

  @NonNull
  public final WebView descriptionContent;

  @NonNull
  public final AppCompatTextView forumLabel;

  @NonNull
  public final ConstraintLayout inputPanel;

  @NonNull
  public final TextInputEditText questionInput;

  @NonNull
  public final TextInputLayout questionLayout;

  /**
   * This is the list view for entries, distinct from questionInput, which is the text field the
   * user types into.
   */
  @NonNull
  public final RecyclerView questions;

  @NonNull
  public final AppCompatImageView resourcePreview;

  @NonNull
  public final AppCompatImageButton sendButton;

  private FragmentForumLessonBinding(@NonNull NestedScrollView rootView,
      @NonNull AppCompatImageView avatar, @NonNull WebView descriptionContent,
      @NonNull AppCompatTextView forumLabel, @NonNull ConstraintLayout inputPanel,
      @NonNull TextInputEditText questionInput, @NonNull TextInputLayout questionLayout,
      @NonNull RecyclerView questions, @NonNull AppCompatImageView resourcePreview,
      @NonNull AppCompatImageButton sendButton) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.descriptionContent = descriptionContent;
    this.forumLabel = forumLabel;
    this.inputPanel = inputPanel;
    this.questionInput = questionInput;
    this.questionLayout = questionLayout;
    this.questions = questions;
    this.resourcePreview = resourcePreview;
    this.sendButton = sendButton;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentForumLessonBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attachment, so the root stays detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentForumLessonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument means inflation never attaches; a true attachToParent is handled by
    // addView below and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_forum_lesson, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentForumLessonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The nine lookups run avatar, descriptionContent, forumLabel, inputPanel, questionInput,
      // questionLayout, questions, resourcePreview, sendButton. If the first six are found and
      // questions is null, the break leaves id as R.id.questions. The message then names
      // questions, and resourcePreview and sendButton are never checked. Reordering these steps
      // changes which view is reported when several are absent.
      id = R.id.avatar;
      AppCompatImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.descriptionContent;
      WebView descriptionContent = ViewBindings.findChildViewById(rootView, id);
      if (descriptionContent == null) {
        break missingId;
      }

      id = R.id.forumLabel;
      AppCompatTextView forumLabel = ViewBindings.findChildViewById(rootView, id);
      if (forumLabel == null) {
        break missingId;
      }

      id = R.id.inputPanel;
      ConstraintLayout inputPanel = ViewBindings.findChildViewById(rootView, id);
      if (inputPanel == null) {
        break missingId;
      }

      id = R.id.questionInput;
      TextInputEditText questionInput = ViewBindings.findChildViewById(rootView, id);
      if (questionInput == null) {
        break missingId;
      }

      id = R.id.questionLayout;
      TextInputLayout questionLayout = ViewBindings.findChildViewById(rootView, id);
      if (questionLayout == null) {
        break missingId;
      }

      id = R.id.questions;
      RecyclerView questions = ViewBindings.findChildViewById(rootView, id);
      if (questions == null) {
        break missingId;
      }

      id = R.id.resourcePreview;
      AppCompatImageView resourcePreview = ViewBindings.findChildViewById(rootView, id);
      if (resourcePreview == null) {
        break missingId;
      }

      id = R.id.sendButton;
      AppCompatImageButton sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeeded. The unchecked cast throws
      // ClassCastException if the layout root is not a NestedScrollView.
      return new FragmentForumLessonBinding((NestedScrollView) rootView, avatar, descriptionContent,
          forumLabel, inputPanel, questionInput, questionLayout, questions, resourcePreview,
          sendButton);
    }
    // Only reached by a break, so id is the first missing ID. getResourceName makes it readable
    // for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
