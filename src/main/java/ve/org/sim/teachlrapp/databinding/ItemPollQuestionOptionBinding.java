/*
 * Binds a poll option row of item_poll_question_option, a checkable layout whose radio button
 * follows its checked state, with the share of answers beside it.
 */
package ve.org.sim.teachlrapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.academiaccu.R;
import ve.org.sim.teachlrapp.view.widgets.CheckableRelativeLayout;

public final class ItemPollQuestionOptionBinding implements ViewBinding {
  @NonNull
  private final CheckableRelativeLayout rootView;

  @NonNull
  public final AppCompatRadioButton option;

  @NonNull
  public final AppCompatTextView percent;

  private ItemPollQuestionOptionBinding(@NonNull CheckableRelativeLayout rootView, @NonNull AppCompatRadioButton option, @NonNull AppCompatTextView percent) {
    this.rootView = rootView;
    this.option = option;
    this.percent = percent;
  }

  @Override
  @NonNull
  public CheckableRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPollQuestionOptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_poll_question_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPollQuestionOptionBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first one missing is named in the exception.
    int id;
    missingId: {
      id = R.id.option;
      AppCompatRadioButton option = ViewBindings.findChildViewById(rootView, id);
      if (option == null) {
        break missingId;
      }

      id = R.id.percent;
      AppCompatTextView percent = ViewBindings.findChildViewById(rootView, id);
      if (percent == null) {
        break missingId;
      }

      return new ItemPollQuestionOptionBinding((CheckableRelativeLayout) rootView, option, percent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
