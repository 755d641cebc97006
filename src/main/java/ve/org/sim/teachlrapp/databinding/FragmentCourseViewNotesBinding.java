/*
 * Holds the views of the course notes layout: a NestedScrollView root with a RecyclerView of
 * entries, plus an input area made of an avatar image, a panel, a text field with its
 * TextInputLayout, and a send button. inflate builds the tree from
 * R.layout.fragment_course_view_notes and forwards to bind. bind looks up all six children and
 * returns a binding only when every one is found; otherwise it throws. Every field is final and
 * set once in the private constructor, so a binding stays tied to the tree it was built from.
 */
package ve.org.sim.teachlrapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.academiaccu.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentCourseViewNotesBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final AppCompatImageView avatar;

  @NonNull
  public final ConstraintLayout inputPanel;

  @NonNull
  public final RecyclerView itemList;

  @NonNull
  public final TextInputEditText noteInput;

  @NonNull
  public final TextInputLayout noteLayout;

  @NonNull
  public final AppCompatImageButton sendButton;

  private FragmentCourseViewNotesBinding(@NonNull NestedScrollView rootView,
      @NonNull AppCompatImageView avatar, @NonNull ConstraintLayout inputPanel,
      @NonNull RecyclerView itemList, @NonNull TextInputEditText noteInput,
      @NonNull TextInputLayout noteLayout, @NonNull AppCompatImageButton sendButton) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.inputPanel = inputPanel;
    this.itemList = itemList;
    this.noteInput = noteInput;
    this.noteLayout = noteLayout;
    this.sendButton = sendButton;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCourseViewNotesBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload inflates with no parent and no attachment, so the caller adds the root to a
    // container later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCourseViewNotesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The literal false means inflation never attaches. A true attachToParent is honoured only by
    // addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_course_view_notes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCourseViewNotesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // There are six lookups, in the order avatar, inputPanel, itemList, noteInput, noteLayout,
      // sendButton. With avatar and inputPanel present and itemList absent, the block breaks with
      // id equal to R.id.itemList. The message names itemList, and the later views are never
      // checked.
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

      id = R.id.noteInput;
      TextInputEditText noteInput = ViewBindings.findChildViewById(rootView, id);
      if (noteInput == null) {
        break missingId;
      }

      id = R.id.noteLayout;
      TextInputLayout noteLayout = ViewBindings.findChildViewById(rootView, id);
      if (noteLayout == null) {
        break missingId;
      }

      id = R.id.sendButton;
      AppCompatImageButton sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      // The cast to NestedScrollView is unchecked, so a different root class fails here with
      // ClassCastException after all six children were found.
      return new FragmentCourseViewNotesBinding((NestedScrollView) rootView, avatar, inputPanel,
          itemList, noteInput, noteLayout, sendButton);
    }
    // Only reached through a break, so id is the ID of the first missing view. getResourceName
    // makes it readable for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
