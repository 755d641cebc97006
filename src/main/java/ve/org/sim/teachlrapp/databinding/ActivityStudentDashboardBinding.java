/*
 * Gives typed access to the views of the activity_student_dashboard layout, whose root is a
 * CoordinatorLayout. inflate builds the tree and passes its root to bind, which looks up fourteen
 * views by ID in a fixed order. bind wraps the five included layouts (loader, course header,
 * resume-lesson footer, sections panel and toolbar) in their own bindings and hands everything to
 * the private constructor. The notices pager, tabs and panel, the previous and next buttons, the
 * progress bar and title, and rootFragmentContainer are bound as plain views. Any absent view
 * makes bind throw instead of returning.
 */
package ve.org.sim.teachlrapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.academiaccu.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;

public final class ActivityStudentDashboardBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final RecyclerView itemList;

  /**
   * Wraps the included loader layout; its inner views are fields of that binding.
   */
  @NonNull
  public final PartialLoaderBinding loader;

  @NonNull
  public final MaterialButton nextButton;

  /**
   * Pager and tabs are bound separately; this class does not link noticesTabs to noticesPager.
   */
  @NonNull
  public final ViewPager noticesPager;

  @NonNull
  public final ConstraintLayout noticesPanel;

  @NonNull
  public final TabLayout noticesTabs;

  @NonNull
  public final PartialCourseHeaderBinding partialCourseHeader;

  @NonNull
  public final MaterialButton previousButton;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final AppCompatTextView progressTitle;

  @NonNull
  public final PartialFooterResumeLessonBinding resumeLessonFooter;

  /**
   * A FrameLayout reference only; this class places nothing in it.
   */
  @NonNull
  public final FrameLayout rootFragmentContainer;

  @NonNull
  public final PartialSectionsPanelBinding sectionsPanel;

  /**
   * Same object as rootView, exposed publicly under this name.
   */
  @NonNull
  public final CoordinatorLayout container;

  @NonNull
  public final ToolbarBinding toolbar;

  private ActivityStudentDashboardBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RecyclerView itemList, @NonNull PartialLoaderBinding loader,
      @NonNull MaterialButton nextButton, @NonNull ViewPager noticesPager,
      @NonNull ConstraintLayout noticesPanel, @NonNull TabLayout noticesTabs,
      @NonNull PartialCourseHeaderBinding partialCourseHeader,
      @NonNull MaterialButton previousButton, @NonNull ProgressBar progress,
      @NonNull AppCompatTextView progressTitle,
      @NonNull PartialFooterResumeLessonBinding resumeLessonFooter,
      @NonNull FrameLayout rootFragmentContainer, @NonNull PartialSectionsPanelBinding sectionsPanel,
      @NonNull CoordinatorLayout container, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.itemList = itemList;
    this.loader = loader;
    this.nextButton = nextButton;
    this.noticesPager = noticesPager;
    this.noticesPanel = noticesPanel;
    this.noticesTabs = noticesTabs;
    this.partialCourseHeader = partialCourseHeader;
    this.previousButton = previousButton;
    this.progress = progress;
    this.progressTitle = progressTitle;
    this.resumeLessonFooter = resumeLessonFooter;
    this.rootFragmentContainer = rootFragmentContainer;
    this.sectionsPanel = sectionsPanel;
    this.container = container;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStudentDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so the root is neither attached nor given parent layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStudentDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation, so bind receives the layout's own root; attaching follows
    // when asked, and then parent must be non-null.
    View root = inflater.inflate(R.layout.activity_student_dashboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStudentDashboardBinding bind(@NonNull View rootView) {
    // Breaking out of this block reports the view that was not found.
    int id;
    // id is assigned before each of the fourteen searches, so a break carries the first absent ID
    // to the throw. For example, with itemList through noticesPanel found but noticesTabs absent,
    // id is R.id.noticesTabs and the remaining eight lookups never run.
    missingId: {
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
      // Included bindings are built as soon as their view is found, so a failure inside the loader
      // layout's own bind surfaces before nextButton or anything later is checked.
      PartialLoaderBinding binding_loader = PartialLoaderBinding.bind(loader);

      id = R.id.nextButton;
      MaterialButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.noticesPager;
      ViewPager noticesPager = ViewBindings.findChildViewById(rootView, id);
      if (noticesPager == null) {
        break missingId;
      }

      id = R.id.noticesPanel;
      ConstraintLayout noticesPanel = ViewBindings.findChildViewById(rootView, id);
      if (noticesPanel == null) {
        break missingId;
      }

      id = R.id.noticesTabs;
      TabLayout noticesTabs = ViewBindings.findChildViewById(rootView, id);
      if (noticesTabs == null) {
        break missingId;
      }

      id = R.id.partialCourseHeader;
      View partialCourseHeader = ViewBindings.findChildViewById(rootView, id);
      if (partialCourseHeader == null) {
        break missingId;
      }
      // Wraps the course header layout, whose own bind may throw for children it requires.
      PartialCourseHeaderBinding binding_partialCourseHeader = PartialCourseHeaderBinding.bind(partialCourseHeader);

      id = R.id.previousButton;
      MaterialButton previousButton = ViewBindings.findChildViewById(rootView, id);
      if (previousButton == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.progressTitle;
      AppCompatTextView progressTitle = ViewBindings.findChildViewById(rootView, id);
      if (progressTitle == null) {
        break missingId;
      }

      id = R.id.resumeLessonFooter;
      View resumeLessonFooter = ViewBindings.findChildViewById(rootView, id);
      if (resumeLessonFooter == null) {
        break missingId;
      }
      // The footer is wrapped right after it is found, before rootFragmentContainer is searched.
      PartialFooterResumeLessonBinding binding_resumeLessonFooter = PartialFooterResumeLessonBinding.bind(resumeLessonFooter);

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
      // Wrapped before the root cast and the toolbar lookup, so its own failures are reported
      // ahead of a missing toolbar.
      PartialSectionsPanelBinding binding_sectionsPanel = PartialSectionsPanelBinding.bind(sectionsPanel);

      // Cast rather than searched, since the root is the container; a root that is not a
      // CoordinatorLayout throws ClassCastException here.
      CoordinatorLayout container = (CoordinatorLayout) rootView;

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // Reached only when every lookup and every included bind succeeded.
      return new ActivityStudentDashboardBinding((CoordinatorLayout) rootView, itemList,
          binding_loader, nextButton, noticesPager, noticesPanel, noticesTabs,
          binding_partialCourseHeader, previousButton, progress, progressTitle,
          binding_resumeLessonFooter, rootFragmentContainer, binding_sectionsPanel, container,
          binding_toolbar);
    }
    // getResourceName turns the ID left by the break into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
