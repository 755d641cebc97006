/*
 * Holds typed references to the views of the library layout, so callers read fields instead of
 * searching the view tree. Callers reach it through inflate, which builds the layout and hands its
 * root to bind, or they call bind directly on a root they already have. bind checks each required
 * id in a fixed order and wraps the connectivity-lost include in its own binding. It constructs
 * the object only when every lookup succeeds; otherwise it throws, naming the first absent id.
 * Every field is final, so a binding describes one view tree for its whole life.
 */
package ve.org.sim.teachlrapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.academiaccu.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

/**
 * Implements ViewBinding so generic code can get the root through getRoot without knowing this
 * concrete layout type.
 */
public final class FragmentLibraryBinding implements ViewBinding {
  /**
   * Top-level FrameLayout of the layout. It is kept private and exposed through getRoot, and bind
   * stores the same object in rootFrame.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final Button carrersButton;

  @NonNull
  public final LinearLayout catalogContainer;

  @NonNull
  public final MaterialButton categoriesButton;

  @NonNull
  public final RelativeLayout closedSearchPanel;

  /**
   * A binding for an included sub-layout rather than a single view, so the views inside that
   * include are reached through this object's own fields.
   */
  @NonNull
  public final PartialConnectivityLostBinding connectivityLostPanel;

  @NonNull
  public final Button courseraCatalogButton;

  @NonNull
  public final Button coursesCatalogButton;

  @NonNull
  public final LinearLayout fragmentContainer;

  @NonNull
  public final Button getAbstractCatalogButton;

  @NonNull
  public final RecyclerView itemList;

  @NonNull
  public final SwipeRefreshLayout listSwipeLayout;

  @NonNull
  public final RelativeLayout openedSearchPanel;

  /**
   * Not found by id: bind casts the root itself into this field, so it and getRoot always refer to
   * the same FrameLayout.
   */
  @NonNull
  public final FrameLayout rootFrame;

  @NonNull
  public final MaterialButton searchButton;

  @NonNull
  public final TextInputEditText searchInput;

  @NonNull
  public final AppCompatSpinner sortSpinner;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final Button ubitsCatalogButton;

  @NonNull
  public final Button udemyCatalogButton;

  /**
   * Private, so instances come only from bind, which has already checked that every argument was
   * found. The constructor itself does no checking and only stores references.
   */
  private FragmentLibraryBinding(@NonNull FrameLayout rootView, @NonNull MaterialButton cancelButton,
      @NonNull Button carrersButton, @NonNull LinearLayout catalogContainer,
      @NonNull MaterialButton categoriesButton, @NonNull RelativeLayout closedSearchPanel,
      @NonNull PartialConnectivityLostBinding connectivityLostPanel,
      @NonNull Button courseraCatalogButton, @NonNull Button coursesCatalogButton,
      @NonNull LinearLayout fragmentContainer, @NonNull Button getAbstractCatalogButton,
      @NonNull RecyclerView itemList, @NonNull SwipeRefreshLayout listSwipeLayout,
      @NonNull RelativeLayout openedSearchPanel, @NonNull FrameLayout rootFrame,
      @NonNull MaterialButton searchButton, @NonNull TextInputEditText searchInput,
      @NonNull AppCompatSpinner sortSpinner, @NonNull AppCompatTextView title,
      @NonNull Button ubitsCatalogButton, @NonNull Button udemyCatalogButton) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.carrersButton = carrersButton;
    this.catalogContainer = catalogContainer;
    this.categoriesButton = categoriesButton;
    this.closedSearchPanel = closedSearchPanel;
    this.connectivityLostPanel = connectivityLostPanel;
    this.courseraCatalogButton = courseraCatalogButton;
    this.coursesCatalogButton = coursesCatalogButton;
    this.fragmentContainer = fragmentContainer;
    this.getAbstractCatalogButton = getAbstractCatalogButton;
    this.itemList = itemList;
    this.listSwipeLayout = listSwipeLayout;
    this.openedSearchPanel = openedSearchPanel;
    this.rootFrame = rootFrame;
    this.searchButton = searchButton;
    this.searchInput = searchInput;
    this.sortSpinner = sortSpinner;
    this.title = title;
    this.ubitsCatalogButton = ubitsCatalogButton;
    this.udemyCatalogButton = udemyCatalogButton;
  }

  /**
   * Narrows ViewBinding's View return type to FrameLayout through a covariant return, so callers
   * get the concrete type without a cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut with no parent and no attaching. With a null parent, the inflater cannot turn the
   * root's layout attributes into layout params, and the caller must add the root to a container
   * itself.
   */
  @NonNull
  public static FragmentLibraryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because the method calls parent.addView
   * itself. With false, the parent only shapes the root's layout params.
   */
  @NonNull
  public static FragmentLibraryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater returns the layout root itself rather than the parent. The
    // parent is still used to build the root's layout params, and attaching is done separately
    // below.
    View root = inflater.inflate(R.layout.fragment_library, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLibraryBinding bind(@NonNull View rootView) {
    // Assigned before each lookup so that, if the labeled block is left early, it holds the id of
    // the view that could not be found.
    int id;
    // Each break jumps past the return to the exception at the end, so reaching the return inside
    // this block is the only way to succeed. Lookups run in a fixed order, so when several views
    // are absent, only the first one in this sequence is reported.
    missingId: {
      id = R.id.cancelButton;
      // findChildViewById searches beneath rootView and yields null when no view with this id is
      // found, which is what triggers the break.
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.carrersBtn;
      Button carrersButton = ViewBindings.findChildViewById(rootView, id);
      if (carrersButton == null) {
        break missingId;
      }

      id = R.id.catalogContainer;
      LinearLayout catalogContainer = ViewBindings.findChildViewById(rootView, id);
      if (catalogContainer == null) {
        break missingId;
      }

      id = R.id.categoriesButton;
      MaterialButton categoriesButton = ViewBindings.findChildViewById(rootView, id);
      if (categoriesButton == null) {
        break missingId;
      }

      id = R.id.closedSearchPanel;
      RelativeLayout closedSearchPanel = ViewBindings.findChildViewById(rootView, id);
      if (closedSearchPanel == null) {
        break missingId;
      }

      id = R.id.connectivityLostPanel;
      // The include's root is fetched as a plain View, because the next step wraps it in its own
      // binding instead of keeping the raw view.
      View connectivityLostPanel = ViewBindings.findChildViewById(rootView, id);
      if (connectivityLostPanel == null) {
        break missingId;
      }
      // Any exception thrown while binding the included subtree propagates out of this method
      // unchanged, before the remaining ids are checked.
      PartialConnectivityLostBinding binding_connectivityLostPanel = PartialConnectivityLostBinding.bind(connectivityLostPanel);

      id = R.id.courseraCatalog;
      Button courseraCatalogButton = ViewBindings.findChildViewById(rootView, id);
      if (courseraCatalogButton == null) {
        break missingId;
      }

      id = R.id.coursesCatalog;
      Button coursesCatalogButton = ViewBindings.findChildViewById(rootView, id);
      if (coursesCatalogButton == null) {
        break missingId;
      }

      id = R.id.fragmentContainer;
      LinearLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.getAbstractCatalog;
      Button getAbstractCatalogButton = ViewBindings.findChildViewById(rootView, id);
      if (getAbstractCatalogButton == null) {
        break missingId;
      }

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

      id = R.id.openedSearchPanel;
      RelativeLayout openedSearchPanel = ViewBindings.findChildViewById(rootView, id);
      if (openedSearchPanel == null) {
        break missingId;
      }

      // The root itself is used here rather than a looked-up child. The cast throws
      // ClassCastException if rootView is not a FrameLayout.
      FrameLayout rootFrame = (FrameLayout) rootView;

      id = R.id.searchButton;
      MaterialButton searchButton = ViewBindings.findChildViewById(rootView, id);
      if (searchButton == null) {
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

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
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

      // Reached only after all twenty lookups returned non-null. The same root object is passed
      // both as rootView and as rootFrame.
      return new FragmentLibraryBinding((FrameLayout) rootView, cancelButton, carrersButton,
          catalogContainer, categoriesButton, closedSearchPanel, binding_connectivityLostPanel,
          courseraCatalogButton, coursesCatalogButton, fragmentContainer, getAbstractCatalogButton,
          itemList, listSwipeLayout, openedSearchPanel, rootFrame, searchButton, searchInput,
          sortSpinner, title, ubitsCatalogButton, udemyCatalogButton);
    }
    // Converts the failing numeric id into its readable resource name, of the form
    // package:id/entry, so the message points at the layout entry. getResourceName throws
    // Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown from bind, and therefore from both inflate overloads, whenever any required view is
    // absent. It is a NullPointerException, so handlers for that type catch it too.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
