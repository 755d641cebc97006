/*
 * Holds typed references to the views of the fragment_profile_completed layout: a refreshable item
 * list, a search field with its container and button, a sort spinner, a sort-direction button and
 * an arrow button. An instance comes from inflate, which builds the view tree and then binds it,
 * or from bind, when the tree already exists. bind finds every view by ID before the constructor
 * runs, so a finished instance never holds a null view. The first ID that cannot be found stops
 * binding with a NullPointerException that names it, and the root must be a LinearLayout because
 * bind casts it.
 */
package ve.org.sim.teachlrapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class FragmentProfileCompletedBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot, which the ViewBinding interface requires.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound from the arrowBtn ID, so the field name and the layout ID differ.
   */
  @NonNull
  public final MaterialButton arrowButton;

  @NonNull
  public final RecyclerView itemList;

  /**
   * Bound from the listSwipeLayout ID rather than an ID matching the field name.
   */
  @NonNull
  public final SwipeRefreshLayout swipeLayout;

  @NonNull
  public final MaterialButton searchButton;

  @NonNull
  public final TextInputLayout searchContainer;

  @NonNull
  public final TextInputEditText searchInput;

  @NonNull
  public final MaterialButton sortDirectionButton;

  @NonNull
  public final AppCompatSpinner sortSpinner;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private FragmentProfileCompletedBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton arrowButton, @NonNull RecyclerView itemList,
      @NonNull SwipeRefreshLayout swipeLayout, @NonNull MaterialButton searchButton,
      @NonNull TextInputLayout searchContainer, @NonNull TextInputEditText searchInput,
      @NonNull MaterialButton sortDirectionButton, @NonNull AppCompatSpinner sortSpinner) {
    this.rootView = rootView;
    this.arrowButton = arrowButton;
    this.itemList = itemList;
    this.swipeLayout = swipeLayout;
    this.searchButton = searchButton;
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
  public static FragmentProfileCompletedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileCompletedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when a parent is given. The parent still supplies
    // layout parameters, and the call returns the layout's own root rather than the parent, which
    // is the view bind must search and cast.
    View root = inflater.inflate(R.layout.fragment_profile_completed, parent, false);
    // Attaching happens by hand after inflation, so a true flag requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileCompletedBinding bind(@NonNull View rootView) {
    // Keeps the ID being looked up so a missing view can be reported by name.
    int id;
    // Each step stores its ID in id before the lookup. A miss breaks out of this labeled block,
    // skips the return and lands on the throw, with id still holding the ID that failed. For
    // example, if searchBtn is absent, the first three lookups succeed, id is left at
    // R.id.searchBtn, and the message reports that resource's name.
    missingId: {
      id = R.id.arrowBtn;
      MaterialButton arrowButton = ViewBindings.findChildViewById(rootView, id);
      if (arrowButton == null) {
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

      id = R.id.searchBtn;
      MaterialButton searchButton = ViewBindings.findChildViewById(rootView, id);
      if (searchButton == null) {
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

      // Reached only when all eight lookups succeed.
      return new FragmentProfileCompletedBinding((LinearLayout) rootView, arrowButton, itemList,
          swipeLayout, searchButton, searchContainer, searchInput, sortDirectionButton, sortSpinner
      );
    }
    // getResourceName turns the int ID into its package:type/entry name, so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
