/*
 * Binds a true/false assessment option of partial_boolean_option, whose root checked text view
 * is the whole row.
 */
package ve.org.sim.teachlrapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.academiaccu.R;

public final class PartialBooleanOptionBinding implements ViewBinding {
  @NonNull
  private final AppCompatCheckedTextView rootView;

  private PartialBooleanOptionBinding(@NonNull AppCompatCheckedTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public AppCompatCheckedTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static PartialBooleanOptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.partial_boolean_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartialBooleanOptionBinding bind(@NonNull View rootView) {
    return new PartialBooleanOptionBinding((AppCompatCheckedTextView) rootView);
  }
}
