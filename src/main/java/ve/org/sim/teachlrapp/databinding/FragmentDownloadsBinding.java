/*
 * Holds the views of the downloads layout, a FrameLayout root with a RecyclerView list, a title,
 * and an included "no records" section wrapped in its own PartialNoRecordsMessageBinding. inflate
 * loads R.layout.fragment_downloads and calls bind. bind looks up the three children and throws at
 * the first missing one. The container field is the root itself, so it and getRoot() return the
 * same object.
 */
package ve.org.sim.teachlrapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.academiaccu.R;

public final class FragmentDownloadsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView listItems;

  @NonNull
  public final PartialNoRecordsMessageBinding noRecordsMessage;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final AppCompatTextView title;

  private FragmentDownloadsBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView listItems,
      @NonNull PartialNoRecordsMessageBinding noRecordsMessage, @NonNull FrameLayout container,
      @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.listItems = listItems;
    this.noRecordsMessage = noRecordsMessage;
    this.container = container;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDownloadsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // This class offers only the three-argument inflate, so callers always choose parent and
    // attachment. The layout is inflated detached, and a true attachToParent needs a non-null
    // parent for addView.
    View root = inflater.inflate(R.layout.fragment_downloads, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDownloadsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run listItems, noRecordsMessage, title. If noRecordsMessage is absent, id stays
      // R.id.noRecordsMessage and title is never checked.
      id = R.id.listItems;
      RecyclerView listItems = ViewBindings.findChildViewById(rootView, id);
      if (listItems == null) {
        break missingId;
      }

      id = R.id.noRecordsMessage;
      View noRecordsMessage = ViewBindings.findChildViewById(rootView, id);
      if (noRecordsMessage == null) {
        break missingId;
      }
      PartialNoRecordsMessageBinding binding_noRecordsMessage = PartialNoRecordsMessageBinding.bind(noRecordsMessage);

      // container is the root cast, not a lookup, so it cannot be missing and it does not change
      // id. A missing title is still reported under R.id.title.
      FrameLayout container = (FrameLayout) rootView;

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast to FrameLayout again for rootView, so rootView and container hold the
      // same view.
      return new FragmentDownloadsBinding((FrameLayout) rootView, listItems,
          binding_noRecordsMessage, container, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
