/*
 * Exposes the poll lesson layout's action button, name and date texts, image and questions
 * RecyclerView as final fields over a RelativeLayout root. Construction runs through inflate,
 * which builds the layout without attaching and then calls bind. bind finds the five views by id
 * in a fixed order and returns a binding only when all of them are present. A missing view ends
 * binding with a NullPointerException that names the resource.
 */
package ve.org.sim.teachlrapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.academiaccu.R;
import com.google.android.material.button.MaterialButton;

/**
 * Implements ViewBinding, with getRoot narrowed to RelativeLayout.
 */
public final class FragmentPollLessonBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final AppCompatTextView dateText;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final AppCompatTextView nameText;

  @NonNull
  public final RecyclerView questionsList;

  /**
   * Private, so every instance comes from bind after all five views were found. The constructor
   * only stores references.
   */
  private FragmentPollLessonBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialButton actionButton, @NonNull AppCompatTextView dateText,
      @NonNull AppCompatImageView imageView, @NonNull AppCompatTextView nameText,
      @NonNull RecyclerView questionsList) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.dateText = dateText;
    this.imageView = imageView;
    this.nameText = nameText;
    this.questionsList = questionsList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPollLessonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPollLessonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater. The parent only supplies layout params here, and
    // addView below attaches when asked, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_poll_lesson, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPollLessonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Several fields are named differently from their ids: dateText, imageView and nameText come
      // from the ids date, image and name. Match the layout by the id string, not the field name.
      id = R.id.actionButton;
      MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.date;
      AppCompatTextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.image;
      AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.name;
      AppCompatTextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.questionsList;
      RecyclerView questionsList = ViewBindings.findChildViewById(rootView, id);
      if (questionsList == null) {
        break missingId;
      }

      // Runs only when all five lookups returned non-null. The root is cast to RelativeLayout,
      // which throws ClassCastException for any other root type.
      return new FragmentPollLessonBinding((RelativeLayout) rootView, actionButton, dateText,
          imageView, nameText, questionsList);
    }
    // getResourceName turns the int in id, set just before the failed lookup, into a readable name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
