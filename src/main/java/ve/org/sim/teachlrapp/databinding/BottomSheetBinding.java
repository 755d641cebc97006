/*
 * Binds an already inflated LinearLayout to typed references for its divider, pager, tab strip,
 * padding view and a nested controls binding. bind is the only way to build one. It searches the
 * root for each required ID in a fixed order, and either builds the binding from all of them or
 * throws naming the first ID not found. The root doubles as both the private rootView and the
 * public container field.
 */
package ve.org.sim.teachlrapp.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.academiaccu.R;
import com.google.android.material.tabs.TabLayout;

public final class BottomSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final AppCompatImageView bottomSheetDivider;

  @NonNull
  public final ViewPager contentPager;

  @NonNull
  public final PartialCourseViewControlsBinding courseViewControls;

  @NonNull
  public final View paddingView;

  @NonNull
  public final TabLayout tabs;

  private BottomSheetBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container, @NonNull AppCompatImageView bottomSheetDivider,
      @NonNull ViewPager contentPager, @NonNull PartialCourseViewControlsBinding courseViewControls,
      @NonNull View paddingView, @NonNull TabLayout tabs) {
    this.rootView = rootView;
    this.container = container;
    this.bottomSheetDivider = bottomSheetDivider;
    this.contentPager = contentPager;
    this.courseViewControls = courseViewControls;
    this.paddingView = paddingView;
    this.tabs = tabs;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before searching, so a break out of this labeled block leaves
    // id naming the view that was missing; e.g. if the divider is found but contentPager is not,
    // id is R.id.contentPager when the exception is built.
    missingId: {
      // The root itself is the container, so rootView must be a LinearLayout or this cast throws
      // ClassCastException before any lookup.
      LinearLayout container = (LinearLayout) rootView;
      id = R.id.bottomSheetDivider;
      AppCompatImageView bottomSheetDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetDivider == null) {
        break missingId;
      }

      id = R.id.contentPager;
      ViewPager contentPager = ViewBindings.findChildViewById(rootView, id);
      if (contentPager == null) {
        break missingId;
      }

      id = R.id.courseViewControls;
      View courseViewControls = ViewBindings.findChildViewById(rootView, id);
      if (courseViewControls == null) {
        break missingId;
      }
      // The controls child is wrapped by its own binding at this point, before paddingView and
      // tabs are checked.
      PartialCourseViewControlsBinding binding_courseViewControls = PartialCourseViewControlsBinding.bind(courseViewControls);

      id = R.id.paddingView;
      View paddingView = ViewBindings.findChildViewById(rootView, id);
      if (paddingView == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      return new BottomSheetBinding((LinearLayout) rootView, container, bottomSheetDivider,
          contentPager, binding_courseViewControls, paddingView, tabs);
    }
    // Reached only via break; getResourceName turns the numeric ID into its resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
