/*
 * Holds typed references to the views of the fragment_profile_teaching layout. The layout has a
 * toggle group with four filter buttons, a refreshable item list, a search bar inside a
 * FrameLayout container, a sort spinner and a sort-direction button. inflate creates the tree from
 * the layout and passes its root to bind. bind resolves twelve child views in a fixed order and
 * builds the binding only when all are present. Otherwise it throws a NullPointerException that
 * names the first absent ID, and the root must be a LinearLayout because bind casts it.
 */
package ve.org.sim.teachlrapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.academiaccu.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentProfileTeachingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound from the filter ID. The four filter buttons are separate fields, found from the root
   * rather than from this group.
   */
  @NonNull
  public final MaterialButtonToggleGroup filterGroup;

  /**
   * The filter button IDs use snake_case (filter_all and so on), while most other IDs here are
   * camelCase.
   */
  @NonNull
  public final MaterialButton filterAllButton;

  @NonNull
  public final MaterialButton filterDeactivatedButton;

  @NonNull
  public final MaterialButton filterDraftButton;

  @NonNull
  public final MaterialButton filterPurchasedButton;

  @NonNull
  public final RecyclerView itemList;

  /**
   * Bound from the listSwipeLayout ID.
   */
  @NonNull
  public final SwipeRefreshLayout swipeLayout;

  /**
   * Bound from search_bar_container. It is distinct from searchContainer, which is the
   * TextInputLayout holding searchInput.
   */
  @NonNull
  public final FrameLayout searchBarContainer;

  @NonNull
  public final TextInputLayout searchContainer;

  @NonNull
  public final TextInputEditText searchInput;

  @NonNull
  public final MaterialButton sortDirectionButton;

  @NonNull
  public final AppCompatSpinner sortSpinner;

  /**
   * Private, so construction goes through bind, which guarantees every argument is non-null.
   */
  private FragmentProfileTeachingBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButtonToggleGroup filterGroup, @NonNull MaterialButton filterAllButton,
      @NonNull MaterialButton filterDeactivatedButton, @NonNull MaterialButton filterDraftButton,
      @NonNull MaterialButton filterPurchasedButton, @NonNull RecyclerView itemList,
      @NonNull SwipeRefreshLayout swipeLayout, @NonNull FrameLayout searchBarContainer,
      @NonNull TextInputLayout searchContainer, @NonNull TextInputEditText searchInput,
      @NonNull MaterialButton sortDirectionButton, @NonNull AppCompatSpinner sortSpinner) {
    this.rootView = rootView;
    this.filterGroup = filterGroup;
    this.filterAllButton = filterAllButton;
    this.filterDeactivatedButton = filterDeactivatedButton;
    this.filterDraftButton = filterDraftButton;
    this.filterPurchasedButton = filterPurchasedButton;
    this.itemList = itemList;
    this.swipeLayout = swipeLayout;
    this.searchBarContainer = searchBarContainer;
    this.searchContainer = searchContainer;
    this.searchInput = searchInput;
    this.sortDirectionButton = sortDirectionButton;
    this.sortSpinner = sortSpinner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfileTeachingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileTeachingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the layout's own root; the parent, if any, only
    // supplies layout parameters.
    View root = inflater.inflate(R.layout.fragment_profile_teaching, parent, false);
    // Attaching is done afterwards with addView, which needs a non-null parent whenever the flag
    // is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileTeachingBinding bind(@NonNull View rootView) {
    // Keeps the ID being looked up so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this labeled block, skipping the return and reaching the throw
    // with id set to that lookup's ID. For example, if filter_draft is missing, the group and the
    // first two buttons are found, id holds R.id.filter_draft, and the message names it. Nothing
    // later in the list is checked.
    missingId: {
      id = R.id.filter;
      MaterialButtonToggleGroup filterGroup = ViewBindings.findChildViewById(rootView, id);
      if (filterGroup == null) {
        break missingId;
      }

      id = R.id.filter_all;
      MaterialButton filterAllButton = ViewBindings.findChildViewById(rootView, id);
      if (filterAllButton == null) {
        break missingId;
      }

      id = R.id.filter_deactivated;
      MaterialButton filterDeactivatedButton = ViewBindings.findChildViewById(rootView, id);
      if (filterDeactivatedButton == null) {
        break missingId;
      }

      id = R.id.filter_draft;
      MaterialButton filterDraftButton = ViewBindings.findChildViewById(rootView, id);
      if (filterDraftButton == null) {
        break missingId;
      }

      id = R.id.filter_purchased;
      MaterialButton filterPurchasedButton = ViewBindings.findChildViewById(rootView, id);
      if (filterPurchasedButton == null) {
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

      id = R.id.search_bar_container;
      FrameLayout searchBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchBarContainer == null) {
        break missingId;
      }

      id = R.id.searchContainer;
      TextInputLayout searchContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchContainer == null) {
        break missingId;
      }

      id = R.id.searchInput;
      TextInputEditText searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id.sortDirection;
      MaterialButton sortDirectionButton = ViewBindings.findChildViewById(rootView, id);
      if (sortDirectionButton == null) {
        break missingId;
      }

      id = R.id.sortSpinner;
      AppCompatSpinner sortSpinner = ViewBindings.findChildViewById(rootView, id);
      if (sortSpinner == null) {
        break missingId;
      }

      // The LinearLayout cast fails with ClassCastException if the layout root has another type.
      return new FragmentProfileTeachingBinding((LinearLayout) rootView, filterGroup,
          filterAllButton, filterDeactivatedButton, filterDraftButton, filterPurchasedButton,
          itemList, swipeLayout, searchBarContainer, searchContainer, searchInput,
          sortDirectionButton, sortSpinner);
    }
    // The int ID is converted to its resource name, so the error shows which layout entry is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
