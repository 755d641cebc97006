/*
 * Gives typed access to the course viewing screen from R.layout.activity_course_view: an app bar,
 * a MaterialToolbar, a FrameLayout used as the lesson container, and a bottom sheet wrapped in its
 * own binding. inflate delegates to bind, which looks up each child in turn and builds the
 * immutable instance once all of them are found.
 */
package ve.org.sim.teachlrapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.academiaccu.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

public final class ActivityCourseViewBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final BottomSheetBinding bottomPanel;

  @NonNull
  public final FrameLayout lessonPager;

  @NonNull
  public final CoordinatorLayout rootLayout;

  @NonNull
  public final MaterialToolbar toolbar;

  private ActivityCourseViewBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull BottomSheetBinding bottomPanel,
      @NonNull FrameLayout lessonPager, @NonNull CoordinatorLayout rootLayout,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.bottomPanel = bottomPanel;
    this.lessonPager = lessonPager;
    this.rootLayout = rootLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCourseViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCourseViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_course_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCourseViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The first lookup is appBar rather than a cast of the root, because the root cast here
      // comes later in the sequence.
      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.bottomPanel;
      View bottomPanel = ViewBindings.findChildViewById(rootView, id);
      if (bottomPanel == null) {
        break missingId;
      }
      // BottomSheetBinding.bind checks the sheet's own children and can throw its own missing-view
      // error.
      BottomSheetBinding binding_bottomPanel = BottomSheetBinding.bind(bottomPanel);

      id = R.id.lessonPager;
      FrameLayout lessonPager = ViewBindings.findChildViewById(rootView, id);
      if (lessonPager == null) {
        break missingId;
      }

      // The cast does not update id. A root that is not a CoordinatorLayout fails here with
      // ClassCastException after appBar, bottomPanel and lessonPager have already been found.
      CoordinatorLayout rootLayout = (CoordinatorLayout) rootView;

      id = R.id.toolbar;
      // The toolbar here is a MaterialToolbar held directly, not an included layout with its own
      // binding as on other screens.
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityCourseViewBinding((CoordinatorLayout) rootView, appBar,
          binding_bottomPanel, lessonPager, rootLayout, toolbar);
    }
    // Only a break reaches this code, and id then names the first missing view in the order
    // appBar, bottomPanel, lessonPager, toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
