/*
 * Collects typed references to the avatar, input panel, item list, question text field, its layout
 * and send button inside a LinearLayout root. bind looks each one up by ID in order and returns a
 * binding only when all six are present; otherwise it throws with the name of the first missing
 * ID. Fields are final and set once by the private constructor, so callers reach the views only
 * through bind.
 */
package ve.org.sim.teachlrapp.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.academiaccu.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ContentActivityQuestionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView avatar;

  @NonNull
  public final ConstraintLayout inputPanel;

  @NonNull
  public final RecyclerView itemList;

  @NonNull
  public final TextInputEditText questionInput;

  @NonNull
  public final TextInputLayout questionLayout;

  @NonNull
  public final AppCompatImageButton sendButton;

  private ContentActivityQuestionsBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView avatar, @NonNull ConstraintLayout inputPanel,
      @NonNull RecyclerView itemList, @NonNull TextInputEditText questionInput,
      @NonNull TextInputLayout questionLayout, @NonNull AppCompatImageButton sendButton) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.inputPanel = inputPanel;
    this.itemList = itemList;
    this.questionInput = questionInput;
    this.questionLayout = questionLayout;
    this.sendButton = sendButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentActivityQuestionsBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup, so when a lookup returns null and breaks out here, id
    // still identifies that view; e.g. a layout lacking sendButton passes five checks and then
    // reports R.id.sendButton.
    missingId: {
      id = R.id.avatar;
      AppCompatImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.inputPanel;
      ConstraintLayout inputPanel = ViewBindings.findChildViewById(rootView, id);
      if (inputPanel == null) {
        break missingId;
      }

      id = R.id.itemList;
      RecyclerView itemList = ViewBindings.findChildViewById(rootView, id);
      if (itemList == null) {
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

      id = R.id.sendButton;
      AppCompatImageButton sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      // All six lookups succeeded; rootView must be a LinearLayout, or this cast throws
      // ClassCastException after the searches.
      return new ContentActivityQuestionsBinding((LinearLayout) rootView, avatar, inputPanel,
          itemList, questionInput, questionLayout, sendButton);
    }
    // Only reached by a break above; the resource name of the failing ID is resolved from the
    // root's Resources and put into a NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
