/*
 * Gives typed access to the views of the activity_reviews layout: an item list, a no-records
 * message, a rating bar with its label and a toolbar under a CoordinatorLayout root. inflate
 * builds the tree and passes its root to bind. bind finds each view by ID and wraps the two
 * included layouts in their own bindings, then builds the binding or throws naming the first view
 * not found.
 */
package ve.org.sim.teachlrapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.academiaccu.R;

public final class ActivityReviewsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final RecyclerView itemList;

  /**
   * Binding of the included no-records layout, not a bare view.
   */
  @NonNull
  public final PartialNoRecordsMessageBinding noRecordsMessage;

  @NonNull
  public final AppCompatRatingBar rateBar;

  @NonNull
  public final AppCompatTextView rateLabel;

  @NonNull
  public final CoordinatorLayout container;

  @NonNull
  public final ToolbarBinding toolbar;

  private ActivityReviewsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RecyclerView itemList, @NonNull PartialNoRecordsMessageBinding noRecordsMessage,
      @NonNull AppCompatRatingBar rateBar, @NonNull AppCompatTextView rateLabel,
      @NonNull CoordinatorLayout container, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.itemList = itemList;
    this.noRecordsMessage = noRecordsMessage;
    this.rateBar = rateBar;
    this.rateLabel = rateLabel;
    this.container = container;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReviewsBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the tree with no parent, so the root stays detached and has no parent layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReviewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done after inflation so bind is given the inflated root; with attachToParent
    // true, parent must be non-null.
    View root = inflater.inflate(R.layout.activity_reviews, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReviewsBinding bind(@NonNull View rootView) {
    // Breaking out of this block reports the view that was not found.
    int id;
    // id is updated before each search, so a break hands the throw the ID of the view that was
    // absent. If rateBar is missing, rateLabel and toolbar are never looked up.
    missingId: {
      id = R.id.itemList;
      RecyclerView itemList = ViewBindings.findChildViewById(rootView, id);
      if (itemList == null) {
        break missingId;
      }

      id = R.id.noRecordsMessage;
      View noRecordsMessage = ViewBindings.findChildViewById(rootView, id);
      if (noRecordsMessage == null) {
        break missingId;
      }
      PartialNoRecordsMessageBinding binding_noRecordsMessage = PartialNoRecordsMessageBinding.bind(noRecordsMessage);

      id = R.id.rateBar;
      AppCompatRatingBar rateBar = ViewBindings.findChildViewById(rootView, id);
      if (rateBar == null) {
        break missingId;
      }

      id = R.id.rateLabel;
      AppCompatTextView rateLabel = ViewBindings.findChildViewById(rootView, id);
      if (rateLabel == null) {
        break missingId;
      }

      // The root is cast rather than searched, so container is the same object getRoot returns.
      CoordinatorLayout container = (CoordinatorLayout) rootView;

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      return new ActivityReviewsBinding((CoordinatorLayout) rootView, itemList,
          binding_noRecordsMessage, rateBar, rateLabel, container, binding_toolbar);
    }
    // Reached only by a break; the resource name makes the message identify the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
