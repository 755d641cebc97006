/*
 * Binds the fragment_careers layout, a FrameLayout root holding a list with pull-to-refresh, sort
 * and category controls, and two search panels. The inflate overloads create the tree and pass its
 * root to bind. bind finds each child by id in a fixed order and wraps the included connectivity
 * panel in PartialConnectivityLostBinding. One field, rootFrame, is not a child at all but the
 * root itself, so rootFrame and getRoot return the same object. A missing child ends bind with a
 * NullPointerException naming its id, and a root that is not a FrameLayout ends it with a
 * ClassCastException.
 */
package ve.org.sim.teachlrapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class FragmentCareersBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is the same object as rootFrame, so changes made through either field
   * affect one view.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final LinearLayout careersContainer;

  @NonNull
  public final MaterialButton categoriesButton;

  @NonNull
  public final AppCompatTextView categoryFilterLabel;

  @NonNull
  public final RelativeLayout closedSearchPanel;

  /**
   * A nested binding: the connectivity panel's own views are reached through its fields, not found
   * directly here.
   */
  @NonNull
  public final PartialConnectivityLostBinding connectivityLostPanel;

  @NonNull
  public final RecyclerView itemList;

  @NonNull
  public final SwipeRefreshLayout listSwipeLayout;

  @NonNull
  public final RelativeLayout openedSearchPanel;

  /**
   * Not looked up by id. bind fills it with the root cast to FrameLayout, so it always equals
   * getRoot.
   */
  @NonNull
  public final FrameLayout rootFrame;

  @NonNull
  public final MaterialButton searchButton;

  @NonNull
  public final TextInputEditText searchInput;

  @NonNull
  public final AppCompatTextView sortLabel;

  @NonNull
  public final AppCompatSpinner sortSpinner;

  @NonNull
  public final AppCompatTextView title;

  /**
   * Argument order must match the call in bind. MaterialButton, RelativeLayout and
   * AppCompatTextView parameters repeat, so a swap would compile and wire a field to the wrong
   * view.
   */
  private FragmentCareersBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton cancelButton, @NonNull LinearLayout careersContainer,
      @NonNull MaterialButton categoriesButton, @NonNull AppCompatTextView categoryFilterLabel,
      @NonNull RelativeLayout closedSearchPanel,
      @NonNull PartialConnectivityLostBinding connectivityLostPanel,
      @NonNull RecyclerView itemList, @NonNull SwipeRefreshLayout listSwipeLayout,
      @NonNull RelativeLayout openedSearchPanel, @NonNull FrameLayout rootFrame,
      @NonNull MaterialButton searchButton, @NonNull TextInputEditText searchInput,
      @NonNull AppCompatTextView sortLabel, @NonNull AppCompatSpinner sortSpinner,
      @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.careersContainer = careersContainer;
    this.categoriesButton = categoriesButton;
    this.categoryFilterLabel = categoryFilterLabel;
    this.closedSearchPanel = closedSearchPanel;
    this.connectivityLostPanel = connectivityLostPanel;
    this.itemList = itemList;
    this.listSwipeLayout = listSwipeLayout;
    this.openedSearchPanel = openedSearchPanel;
    this.rootFrame = rootFrame;
    this.searchButton = searchButton;
    this.searchInput = searchInput;
    this.sortLabel = sortLabel;
    this.sortSpinner = sortSpinner;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCareersBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout attributes produce no layout params until the caller
    // attaches it with params of its own.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCareersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled below by addView, not by the inflater. Passing true therefore
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_careers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCareersBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    // id tracks the lookup under way, so a break reports the first missing view in this order. For
    // example, if searchInput is absent, the block exits with id equal to R.id.searchInput and
    // sortLabel, sortSpinner and title are never searched.
    missingId: {
      id = R.id.cancelButton;
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.careersContainer;
      LinearLayout careersContainer = ViewBindings.findChildViewById(rootView, id);
      if (careersContainer == null) {
        break missingId;
      }

      id = R.id.categoriesButton;
      MaterialButton categoriesButton = ViewBindings.findChildViewById(rootView, id);
      if (categoriesButton == null) {
        break missingId;
      }

      id = R.id.categoryFilterLabel;
      AppCompatTextView categoryFilterLabel = ViewBindings.findChildViewById(rootView, id);
      if (categoryFilterLabel == null) {
        break missingId;
      }

      id = R.id.closedSearchPanel;
      RelativeLayout closedSearchPanel = ViewBindings.findChildViewById(rootView, id);
      if (closedSearchPanel == null) {
        break missingId;
      }

      id = R.id.connectivityLostPanel;
      // Looked up as a plain View, then wrapped by PartialConnectivityLostBinding.bind, which
      // checks the panel's own children and can throw an error naming one of them.
      View connectivityLostPanel = ViewBindings.findChildViewById(rootView, id);
      if (connectivityLostPanel == null) {
        break missingId;
      }
      PartialConnectivityLostBinding binding_connectivityLostPanel = PartialConnectivityLostBinding.bind(connectivityLostPanel);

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

      // Needs no null check because the root was handed in, but the cast throws ClassCastException
      // here, before later lookups run, if the root is not a FrameLayout.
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

      id = R.id.sortLabel;
      AppCompatTextView sortLabel = ViewBindings.findChildViewById(rootView, id);
      if (sortLabel == null) {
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

      return new FragmentCareersBinding((FrameLayout) rootView, cancelButton, careersContainer,
          categoriesButton, categoryFilterLabel, closedSearchPanel, binding_connectivityLostPanel,
          itemList, listSwipeLayout, openedSearchPanel, rootFrame, searchButton, searchInput,
          sortLabel, sortSpinner, title);
    }
    // Reached only by a break. getResourceName turns the id into its full resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
