/*
 * Gives typed access to the views of the R.layout.activity_course_description layout. inflate
 * builds the view tree and passes it to bind, or callers call bind on a tree they already have.
 * bind looks up each required child in a fixed order. It wraps each included sub-layout in that
 * sub-layout's own binding, then stores the results in final fields that never change afterwards.
 */
package ve.org.sim.teachlrapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.academiaccu.R;

public final class ActivityCourseDescriptionBinding implements ViewBinding {
  /**
   * This is the same object as rootLayout, because bind casts the root once for each. It is
   * private so the ViewBinding contract reaches it only through getRoot.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CoordinatorLayout rootLayout;

  @NonNull
  public final RecyclerView itemList;

  @NonNull
  public final PartialLoaderBinding loader;

  @NonNull
  public final PartialCourseHeaderBinding partialCourseHeader;

  @NonNull
  public final FrameLayout rootFragmentContainer;

  @NonNull
  public final PartialSectionsPanelBinding sectionsPanel;

  @NonNull
  public final PartialFooterSubscriptionBinding subscriptionFooter;

  @NonNull
  public final ToolbarBinding toolbar;

  private ActivityCourseDescriptionBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout rootLayout,
      @NonNull RecyclerView itemList, @NonNull PartialLoaderBinding loader,
      @NonNull PartialCourseHeaderBinding partialCourseHeader,
      @NonNull FrameLayout rootFragmentContainer,
      @NonNull PartialSectionsPanelBinding sectionsPanel,
      @NonNull PartialFooterSubscriptionBinding subscriptionFooter,
      @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.itemList = itemList;
    this.loader = loader;
    this.partialCourseHeader = partialCourseHeader;
    this.rootFragmentContainer = rootFragmentContainer;
    this.sectionsPanel = sectionsPanel;
    this.subscriptionFooter = subscriptionFooter;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCourseDescriptionBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root element's layout_ attributes have no container to resolve against,
    // so the caller must supply layout parameters when adding the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCourseDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the parent only supplies layout parameters; the tree
    // is attached by hand below.
    View root = inflater.inflate(R.layout.activity_course_description, parent, false);
    // If attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCourseDescriptionBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching. A break therefore leaves id holding the first
    // missing view, checked in the order itemList, loader, partialCourseHeader and so on.
    missingId: {
      // If the layout root is not a CoordinatorLayout, this cast throws ClassCastException instead
      // of the missing-view error.
      CoordinatorLayout rootLayout = (CoordinatorLayout) rootView;

      id = R.id.itemList;
      RecyclerView itemList = ViewBindings.findChildViewById(rootView, id);
      if (itemList == null) {
        break missingId;
      }

      id = R.id.loader;
      View loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }
      // An included layout is found as a plain View and then handed to its own bind, which checks
      // that layout's inner views and can fail the same way.
      PartialLoaderBinding binding_loader = PartialLoaderBinding.bind(loader);

      id = R.id.partialCourseHeader;
      View partialCourseHeader = ViewBindings.findChildViewById(rootView, id);
      if (partialCourseHeader == null) {
        break missingId;
      }
      PartialCourseHeaderBinding binding_partialCourseHeader = PartialCourseHeaderBinding.bind(partialCourseHeader);

      id = R.id.rootFragmentContainer;
      FrameLayout rootFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (rootFragmentContainer == null) {
        break missingId;
      }

      id = R.id.sectionsPanel;
      View sectionsPanel = ViewBindings.findChildViewById(rootView, id);
      if (sectionsPanel == null) {
        break missingId;
      }
      PartialSectionsPanelBinding binding_sectionsPanel = PartialSectionsPanelBinding.bind(sectionsPanel);

      id = R.id.subscriptionFooter;
      View subscriptionFooter = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionFooter == null) {
        break missingId;
      }
      PartialFooterSubscriptionBinding binding_subscriptionFooter = PartialFooterSubscriptionBinding.bind(subscriptionFooter);

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      return new ActivityCourseDescriptionBinding((CoordinatorLayout) rootView, rootLayout, itemList,
          binding_loader, binding_partialCourseHeader, rootFragmentContainer,
          binding_sectionsPanel, binding_subscriptionFooter, binding_toolbar);
    }
    // This code runs only after a break. getResourceName turns the int id into its full resource
    // name; for example, a missing toolbar yields the fixed prefix followed by that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
