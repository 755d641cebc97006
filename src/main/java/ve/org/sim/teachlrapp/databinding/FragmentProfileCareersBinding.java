/*
 * Binds the careers list layout: a RecyclerView inside a SwipeRefreshLayout, a search bar with its
 * container and input field, a sort-direction button and a sort spinner, all under a LinearLayout
 * root. inflate builds the layout, using the parent only for layout params, attaches it on request
 * and hands the root to bind. bind resolves the seven ids in a fixed sequence. It either returns a
 * fully populated binding or throws, naming the first id it could not find.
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
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Implements ViewBinding, with getRoot narrowed to LinearLayout.
 */
public final class FragmentProfileCareersBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView itemList;

  @NonNull
  public final SwipeRefreshLayout listSwipeLayout;

  /**
   * searchBar is the TextInputLayout wrapper, while the editable text itself lives in searchInput.
   */
  @NonNull
  public final TextInputLayout searchBar;

  @NonNull
  public final FrameLayout searchBarContainer;

  @NonNull
  public final TextInputEditText searchInput;

  @NonNull
  public final MaterialButton sortDirectionButton;

  @NonNull
  public final AppCompatSpinner sortSpinner;

  /**
   * Private, so every instance comes from bind after all seven views were found. The constructor
   * only stores references.
   */
  private FragmentProfileCareersBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView itemList, @NonNull SwipeRefreshLayout listSwipeLayout,
      @NonNull TextInputLayout searchBar, @NonNull FrameLayout searchBarContainer,
      @NonNull TextInputEditText searchInput, @NonNull MaterialButton sortDirectionButton,
      @NonNull AppCompatSpinner sortSpinner) {
    this.rootView = rootView;
    this.itemList = itemList;
    this.listSwipeLayout = listSwipeLayout;
    this.searchBar = searchBar;
    this.searchBarContainer = searchBarContainer;
    this.searchInput = searchInput;
    this.sortDirectionButton = sortDirectionButton;
    this.sortSpinner = sortSpinner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching. The root's layout attributes then yield no layout
   * params, and the caller must add the root to a container itself.
   */
  @NonNull
  public static FragmentProfileCareersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileCareersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false stops the inflater from attaching, so it returns the layout root. addView below
    // attaches when asked, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_profile_careers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileCareersBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id, then breaks out of this block on null, skipping the return.
    // The id left in place is the one reported.
    missingId: {
      id = R.id.itemList;
      RecyclerView itemList = ViewBindings.findChildViewById(rootView, id);
      if (itemList == null) {
        break missingId;
      }

      id = R.id.listSwipeLayout;
      SwipeRefreshLayout listSwipeLayout = ViewBindings.findChildViewById(rootView, id);
      if (listSwipeLayout == null) {
        break missingId;
      }

      id = R.id.searchBar;
      TextInputLayout searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      // This id uses snake case, and the button below uses the id sortDirection for the field
      // sortDirectionButton. Match the layout by these id strings, not by field names.
      id = R.id.search_bar_container;
      FrameLayout searchBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchBarContainer == null) {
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

      // Runs only when all seven lookups succeeded. The cast throws ClassCastException if the root
      // is not a LinearLayout.
      return new FragmentProfileCareersBinding((LinearLayout) rootView, itemList, listSwipeLayout,
          searchBar, searchBarContainer, searchInput, sortDirectionButton, sortSpinner);
    }
    // getResourceName turns the numeric id into a readable name, and throws
    // Resources.NotFoundException for an id these resources do not know.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
