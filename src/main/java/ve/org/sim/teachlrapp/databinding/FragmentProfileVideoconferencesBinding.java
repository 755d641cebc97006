/*
 * Holds typed references to the views of the fragment_profile_videoconferences layout: a toggle
 * group of three filter buttons, an item list and its swipe-to-refresh container. inflate creates
 * the tree and delegates to bind, which looks up the six child views one by one. It constructs the
 * binding only if none is missing. The first absent ID ends binding with a NullPointerException
 * that names it.
 */
package ve.org.sim.teachlrapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.academiaccu.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;

public final class FragmentProfileVideoconferencesBinding implements ViewBinding {
  /**
   * LinearLayout root, returned by getRoot; bind casts to this type.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound from the filter ID. The three buttons below are found from the root, not from this
   * group.
   */
  @NonNull
  public final MaterialButtonToggleGroup filterGroup;

  @NonNull
  public final MaterialButton filterPastButton;

  @NonNull
  public final MaterialButton filterRecordedButton;

  @NonNull
  public final MaterialButton filterScheduledButton;

  @NonNull
  public final RecyclerView itemList;

  /**
   * Bound from the listSwipeLayout ID.
   */
  @NonNull
  public final SwipeRefreshLayout swipeLayout;

  /**
   * Private, so every instance is produced by bind after all six lookups succeed.
   */
  private FragmentProfileVideoconferencesBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButtonToggleGroup filterGroup, @NonNull MaterialButton filterPastButton,
      @NonNull MaterialButton filterRecordedButton, @NonNull MaterialButton filterScheduledButton,
      @NonNull RecyclerView itemList, @NonNull SwipeRefreshLayout swipeLayout) {
    this.rootView = rootView;
    this.filterGroup = filterGroup;
    this.filterPastButton = filterPastButton;
    this.filterRecordedButton = filterRecordedButton;
    this.filterScheduledButton = filterScheduledButton;
    this.itemList = itemList;
    this.swipeLayout = swipeLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfileVideoconferencesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileVideoconferencesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the returned view is the layout root that bind needs.
    View root = inflater.inflate(R.layout.fragment_profile_videoconferences, parent, false);
    // Attaching by hand requires a non-null parent when the flag is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileVideoconferencesBinding bind(@NonNull View rootView) {
    // Keeps the ID being looked up so a missing view can be reported by name.
    int id;
    // Every lookup assigns id first, and a null result breaks to the throw below. If
    // filter_recorded is missing, only filter and filter_past have been found, and the message
    // names filter_recorded.
    missingId: {
      id = R.id.filter;
      MaterialButtonToggleGroup filterGroup = ViewBindings.findChildViewById(rootView, id);
      if (filterGroup == null) {
        break missingId;
      }

      id = R.id.filter_past;
      MaterialButton filterPastButton = ViewBindings.findChildViewById(rootView, id);
      if (filterPastButton == null) {
        break missingId;
      }

      id = R.id.filter_recorded;
      MaterialButton filterRecordedButton = ViewBindings.findChildViewById(rootView, id);
      if (filterRecordedButton == null) {
        break missingId;
      }

      id = R.id.filter_scheduled;
      MaterialButton filterScheduledButton = ViewBindings.findChildViewById(rootView, id);
      if (filterScheduledButton == null) {
        break missingId;
      }

      id = R.id.itemList;
      RecyclerView itemList = ViewBindings.findChildViewById(rootView, id);
      if (itemList == null) {
        break missingId;
      }

      id = R.id.listSwipeLayout;
      SwipeRefreshLayout swipeLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeLayout == null) {
        break missingId;
      }

      // The cast to LinearLayout throws ClassCastException if the layout root is another type.
      return new FragmentProfileVideoconferencesBinding((LinearLayout) rootView, filterGroup,
          filterPastButton, filterRecordedButton, filterScheduledButton, itemList, swipeLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
