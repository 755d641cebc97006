/*
 * Binds a note card of item_note: the lesson title, the note text, the input used while editing,
 * and the edit and delete buttons.
 */
package ve.org.sim.teachlrapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.academiaccu.R;
import com.google.android.material.card.MaterialCardView;

public final class ItemNoteBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final AppCompatTextView lessonTitle;

  @NonNull
  public final AppCompatTextView annotation;

  @NonNull
  public final AppCompatEditText noteInput;

  @NonNull
  public final AppCompatImageButton editButton;

  @NonNull
  public final AppCompatImageButton deleteButton;

  private ItemNoteBinding(@NonNull MaterialCardView rootView, @NonNull AppCompatTextView lessonTitle, @NonNull AppCompatTextView annotation, @NonNull AppCompatEditText noteInput, @NonNull AppCompatImageButton editButton, @NonNull AppCompatImageButton deleteButton) {
    this.rootView = rootView;
    this.lessonTitle = lessonTitle;
    this.annotation = annotation;
    this.noteInput = noteInput;
    this.editButton = editButton;
    this.deleteButton = deleteButton;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNoteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_note, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNoteBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first one missing is named in the exception.
    int id;
    missingId: {
      id = R.id.lessonTitle;
      AppCompatTextView lessonTitle = ViewBindings.findChildViewById(rootView, id);
      if (lessonTitle == null) {
        break missingId;
      }

      id = R.id.annotation;
      AppCompatTextView annotation = ViewBindings.findChildViewById(rootView, id);
      if (annotation == null) {
        break missingId;
      }

      id = R.id.noteInput;
      AppCompatEditText noteInput = ViewBindings.findChildViewById(rootView, id);
      if (noteInput == null) {
        break missingId;
      }

      id = R.id.editButton;
      AppCompatImageButton editButton = ViewBindings.findChildViewById(rootView, id);
      if (editButton == null) {
        break missingId;
      }

      id = R.id.deleteButton;
      AppCompatImageButton deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      return new ItemNoteBinding((MaterialCardView) rootView, lessonTitle, annotation, noteInput, editButton, deleteButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
