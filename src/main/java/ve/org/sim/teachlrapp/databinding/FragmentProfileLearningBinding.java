/*
 * Holds typed references to the views of the fragment_profile_learning layout, whose root is a
 * CoordinatorLayout. The layout has a refreshable item list, a search field with its container and
 * button, a sort spinner, a filter button, an arrow button, and a container with several catalog
 * buttons. inflate builds the tree and hands its root to bind, and bind can also be called on a
 * tree that already exists. bind checks all fourteen child views before constructing, so every
 * public field is non-null. A missing ID aborts with a NullPointerException that names it.
 */
package ve.org.sim.teachlrapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.academiaccu.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentProfileLearningBinding implements ViewBinding {
  /**
   * Typed as CoordinatorLayout, unlike the LinearLayout roots of the other bindings in this
   * package. getRoot returns that type.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Bound from the arrowBtn ID.
   */
  @NonNull
  public final MaterialButton arrowButton;

  @NonNull
  public final LinearLayout catalogContainer;

  /**
   * The catalog entries are plain Button fields, while the arrow, filter and search controls are
   * MaterialButton. A layout change to another widget type must keep a compatible class.
   */
  @NonNull
  public final Button courseraCatalogButton;

  @NonNull
  public final MaterialButton filterButton;

  /**
   * Bound from the getAbstractCatalog ID, so the field name drops the get prefix.
   */
  @NonNull
  public final Button abstractCatalogButton;

  @NonNull
  public final Button internalCatalogButton;

  @NonNull
  public final RecyclerView itemList;

  /**
   * Bound from the listSwipeLayout ID.
   */
  @NonNull
  public final SwipeRefreshLayout swipeLayout;

  @NonNull
  public final MaterialButton searchButton;

  @NonNull
  public final TextInputLayout searchContainer;

  @NonNull
  public final TextInputEditText searchInput;

  /**
   * This layout has a sort spinner but no sort-direction button, unlike the completed and teaching
   * bindings.
   */
  @NonNull
  public final AppCompatSpinner sortSpinner;

  @NonNull
  public final Button ubitsCatalogButton;

  @NonNull
  public final Button udemyCatalogButton;

  /**
   * Private, so all fourteen views arrive already checked by bind.
   */
  private FragmentProfileLearningBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialButton arrowButton, @NonNull LinearLayout catalogContainer,
      @NonNull Button courseraCatalogButton, @NonNull MaterialButton filterButton,
      @NonNull Button abstractCatalogButton, @NonNull Button internalCatalogButton,
      @NonNull RecyclerView itemList, @NonNull SwipeRefreshLayout swipeLayout,
      @NonNull MaterialButton searchButton, @NonNull TextInputLayout searchContainer,
      @NonNull TextInputEditText searchInput, @NonNull AppCompatSpinner sortSpinner,
      @NonNull Button ubitsCatalogButton, @NonNull Button udemyCatalogButton) {
    this.rootView = rootView;
    this.arrowButton = arrowButton;
    this.catalogContainer = catalogContainer;
    this.courseraCatalogButton = courseraCatalogButton;
    this.filterButton = filterButton;
    this.abstractCatalogButton = abstractCatalogButton;
    this.internalCatalogButton = internalCatalogButton;
    this.itemList = itemList;
    this.swipeLayout = swipeLayout;
    this.searchButton = searchButton;
    this.searchContainer = searchContainer;
    this.searchInput = searchInput;
    this.sortSpinner = sortSpinner;
    this.ubitsCatalogButton = ubitsCatalogButton;
    this.udemyCatalogButton = udemyCatalogButton;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfileLearningBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileLearningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes the parent only for layout parameters and returns the inflated root itself, not the
    // parent, so bind receives the CoordinatorLayout.
    View root = inflater.inflate(R.layout.fragment_profile_learning, parent, false);
    // When attachToParent is true, the parent must be non-null because it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileLearningBinding bind(@NonNull View rootView) {
    // Keeps the ID being looked up so a missing view can be reported by name.
    int id;
    // The lookups run in alphabetical order of ID, from arrowBtn to udemyCatalog. If several views
    // are absent, only the first in that order is reported, because the break leaves the block at
    // the first miss. For example, with both filterBtn and sortSpinner missing, id stops at
    // R.id.filterBtn, and the message names only filterBtn.
    missingId: {
      id = R.id.arrowBtn;
      MaterialButton arrowButton = ViewBindings.findChildViewById(rootView, id);
      if (arrowButton == null) {
        break missingId;
      }

      id = R.id.catalogContainer;
      LinearLayout catalogContainer = ViewBindings.findChildViewById(rootView, id);
      if (catalogContainer == null) {
        break missingId;
      }

      id = R.id.courseraCatalog;
      Button courseraCatalogButton = ViewBindings.findChildViewById(rootView, id);
      if (courseraCatalogButton == null) {
        break missingId;
      }

      id = R.id.filterBtn;
      MaterialButton filterButton = ViewBindings.findChildViewById(rootView, id);
      if (filterButton == null) {
        break missingId;
      }

      id = R.id.getAbstractCatalog;
      Button abstractCatalogButton = ViewBindings.findChildViewById(rootView, id);
      if (abstractCatalogButton == null) {
        break missingId;
      }

      id = R.id.internalCatalog;
      Button internalCatalogButton = ViewBindings.findChildViewById(rootView, id);
      if (internalCatalogButton == null) {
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

      id = R.id.sortSpinner;
      AppCompatSpinner sortSpinner = ViewBindings.findChildViewById(rootView, id);
      if (sortSpinner == null) {
        break missingId;
      }

      id = R.id.ubitsCatalog;
      Button ubitsCatalogButton = ViewBindings.findChildViewById(rootView, id);
      if (ubitsCatalogButton == null) {
        break missingId;
      }

      id = R.id.udemyCatalog;
      Button udemyCatalogButton = ViewBindings.findChildViewById(rootView, id);
      if (udemyCatalogButton == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the inflated root is not a CoordinatorLayout, even
      // when every child was found.
      return new FragmentProfileLearningBinding((CoordinatorLayout) rootView, arrowButton,
          catalogContainer, courseraCatalogButton, filterButton, abstractCatalogButton,
          internalCatalogButton, itemList, swipeLayout, searchButton, searchContainer, searchInput,
          sortSpinner, ubitsCatalogButton, udemyCatalogButton);
    }
    // id still holds the lookup that failed, because every success is followed by a new assignment
    // before the next search.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
