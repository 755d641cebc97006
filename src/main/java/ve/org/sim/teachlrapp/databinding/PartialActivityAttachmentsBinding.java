/*
 * Binds a layout whose root is a NestedScrollView holding one required RecyclerView, itemList.
 * bind finds itemList under the given root and throws a NullPointerException naming its id if it
 * is absent. Otherwise it casts the root to NestedScrollView and stores both.
 */
package ve.org.sim.teachlrapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.academiaccu.R;

public final class PartialActivityAttachmentsBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final RecyclerView itemList;

  private PartialActivityAttachmentsBinding(@NonNull NestedScrollView rootView,
      @NonNull RecyclerView itemList) {
    this.rootView = rootView;
    this.itemList = itemList;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static PartialActivityAttachmentsBinding bind(@NonNull View rootView) {
    // Looks up the required child; if missing, it is reported by resource name.
    int id;
    missingId: {
      id = R.id.itemList;
      RecyclerView itemList = ViewBindings.findChildViewById(rootView, id);
      if (itemList == null) {
        break missingId;
      }

      // The root cast happens after the lookup, so a root of another class throws
      // ClassCastException even when itemList exists.
      return new PartialActivityAttachmentsBinding((NestedScrollView) rootView, itemList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
