/*
 * Binds a ConstraintLayout-rooted layout whose one required child is title, with container
 * pointing at the root itself. bind casts the root first, then looks up title and throws a
 * NullPointerException naming its id if it is absent. Otherwise it builds the binding from the
 * root, container and title.
 */
package ve.org.sim.teachlrapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.academiaccu.R;
import com.google.android.material.textview.MaterialTextView;

public final class PartialConnectivityLostBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final MaterialTextView title;

  private PartialConnectivityLostBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull MaterialTextView title) {
    this.rootView = rootView;
    this.container = container;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartialConnectivityLostBinding bind(@NonNull View rootView) {
    // Looks up the required child; if missing, it is reported by resource name.
    int id;
    missingId: {
      // The cast is the very first step, so a root of the wrong class fails with
      // ClassCastException before title is searched for; id has not been assigned yet at this
      // point.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.title;
      MaterialTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new PartialConnectivityLostBinding((ConstraintLayout) rootView, container, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
