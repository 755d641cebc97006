/*
 * Gives typed access to the course details screen inflated from R.layout.activity_course_details.
 * It holds two WebViews, several text views that mostly pair a label with its content, an
 * instructors RecyclerView, and three included layouts, each wrapped in its own binding. inflate
 * creates the tree and delegates to bind. bind requires every view to be present, stops at the
 * first one it cannot find and reports that view's resource name. Otherwise it passes all nineteen
 * references to the private constructor, so bind is the only way to get an instance.
 */
package ve.org.sim.teachlrapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.academiaccu.R;

public final class ActivityCourseDetailsBinding implements ViewBinding {
  /**
   * This points to the same object as rootLayout. getRoot returns this private copy to meet the
   * ViewBinding contract.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CoordinatorLayout rootLayout;

  @NonNull
  public final WebView description;

  @NonNull
  public final AppCompatTextView descriptionLabel;

  @NonNull
  public final AppCompatTextView instructionalLevel;

  @NonNull
  public final AppCompatTextView instructionalLevelLabel;

  @NonNull
  public final WebView instructions;

  @NonNull
  public final AppCompatTextView instructionsLabel;

  @NonNull
  public final AppCompatTextView instructorsLabel;

  @NonNull
  public final RecyclerView instructorsList;

  @NonNull
  public final PartialNoRecordsMessageBinding noRecordsMessage;

  @NonNull
  public final AppCompatTextView objectives;

  @NonNull
  public final AppCompatTextView objectivesLabel;

  @NonNull
  public final AppCompatTextView requirements;

  @NonNull
  public final AppCompatTextView requirementsLabel;

  @NonNull
  public final AppCompatTextView reviewLabel;

  /**
   * This is a binding over an included item layout, so its own fields reach the review views
   * inside the panel.
   */
  @NonNull
  public final ItemReviewBinding reviewPanel;

  @NonNull
  public final ToolbarBinding toolbar;

  private ActivityCourseDetailsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout rootLayout,
      @NonNull WebView description, @NonNull AppCompatTextView descriptionLabel,
      @NonNull AppCompatTextView instructionalLevel,
      @NonNull AppCompatTextView instructionalLevelLabel, @NonNull WebView instructions,
      @NonNull AppCompatTextView instructionsLabel, @NonNull AppCompatTextView instructorsLabel,
      @NonNull RecyclerView instructorsList, @NonNull PartialNoRecordsMessageBinding noRecordsMessage,
      @NonNull AppCompatTextView objectives, @NonNull AppCompatTextView objectivesLabel,
      @NonNull AppCompatTextView requirements, @NonNull AppCompatTextView requirementsLabel,
      @NonNull AppCompatTextView reviewLabel, @NonNull ItemReviewBinding reviewPanel,
      @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.description = description;
    this.descriptionLabel = descriptionLabel;
    this.instructionalLevel = instructionalLevel;
    this.instructionalLevelLabel = instructionalLevelLabel;
    this.instructions = instructions;
    this.instructionsLabel = instructionsLabel;
    this.instructorsLabel = instructorsLabel;
    this.instructorsList = instructorsList;
    this.noRecordsMessage = noRecordsMessage;
    this.objectives = objectives;
    this.objectivesLabel = objectivesLabel;
    this.requirements = requirements;
    this.requirementsLabel = requirementsLabel;
    this.reviewLabel = reviewLabel;
    this.reviewPanel = reviewPanel;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCourseDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // The result is detached and has no parent. Add it to a container yourself, or pass it to a
    // method such as setContentView, before it is shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCourseDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout parameters resolve against it; attaching is
    // left to the check below so bind always receives the layout's own root.
    View root = inflater.inflate(R.layout.activity_course_details, parent, false);
    // A true flag with a null parent ends in a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCourseDetailsBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this labeled block early skips the return, so control falls through to the error
    // code with id still set to the view that failed.
    missingId: {
      // This cast runs before any lookup, so a non-CoordinatorLayout root fails with
      // ClassCastException before any id is checked.
      CoordinatorLayout rootLayout = (CoordinatorLayout) rootView;

      id = R.id.description;
      // The generic return type is taken from the variable. If the layout declares this id on a
      // view that is not a WebView, the assignment throws ClassCastException rather than breaking
      // out.
      WebView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.descriptionLabel;
      AppCompatTextView descriptionLabel = ViewBindings.findChildViewById(rootView, id);
      if (descriptionLabel == null) {
        break missingId;
      }

      // Content views and their labels are checked one by one, each pair in the order the
      // constructor receives them. Removing either half of a pair from the layout makes bind fail.
      id = R.id.instructionalLevel;
      AppCompatTextView instructionalLevel = ViewBindings.findChildViewById(rootView, id);
      if (instructionalLevel == null) {
        break missingId;
      }

      id = R.id.instructionalLevelLabel;
      AppCompatTextView instructionalLevelLabel = ViewBindings.findChildViewById(rootView, id);
      if (instructionalLevelLabel == null) {
        break missingId;
      }

      id = R.id.instructions;
      WebView instructions = ViewBindings.findChildViewById(rootView, id);
      if (instructions == null) {
        break missingId;
      }

      id = R.id.instructionsLabel;
      AppCompatTextView instructionsLabel = ViewBindings.findChildViewById(rootView, id);
      if (instructionsLabel == null) {
        break missingId;
      }

      id = R.id.instructorsLabel;
      AppCompatTextView instructorsLabel = ViewBindings.findChildViewById(rootView, id);
      if (instructorsLabel == null) {
        break missingId;
      }

      id = R.id.instructorsList;
      RecyclerView instructorsList = ViewBindings.findChildViewById(rootView, id);
      if (instructorsList == null) {
        break missingId;
      }

      id = R.id.noRecordsMessage;
      View noRecordsMessage = ViewBindings.findChildViewById(rootView, id);
      if (noRecordsMessage == null) {
        break missingId;
      }
      // This builds the nested binding only after the null check, so
      // PartialNoRecordsMessageBinding.bind never receives null.
      PartialNoRecordsMessageBinding binding_noRecordsMessage = PartialNoRecordsMessageBinding.bind(noRecordsMessage);

      id = R.id.objectives;
      AppCompatTextView objectives = ViewBindings.findChildViewById(rootView, id);
      if (objectives == null) {
        break missingId;
      }

      id = R.id.objectivesLabel;
      AppCompatTextView objectivesLabel = ViewBindings.findChildViewById(rootView, id);
      if (objectivesLabel == null) {
        break missingId;
      }

      id = R.id.requirements;
      AppCompatTextView requirements = ViewBindings.findChildViewById(rootView, id);
      if (requirements == null) {
        break missingId;
      }

      id = R.id.requirementsLabel;
      AppCompatTextView requirementsLabel = ViewBindings.findChildViewById(rootView, id);
      if (requirementsLabel == null) {
        break missingId;
      }

      id = R.id.reviewLabel;
      AppCompatTextView reviewLabel = ViewBindings.findChildViewById(rootView, id);
      if (reviewLabel == null) {
        break missingId;
      }

      id = R.id.reviewPanel;
      View reviewPanel = ViewBindings.findChildViewById(rootView, id);
      if (reviewPanel == null) {
        break missingId;
      }
      // The review panel is checked as an item layout's binding, so a change to that item layout
      // can make this screen's bind fail as well.
      ItemReviewBinding binding_reviewPanel = ItemReviewBinding.bind(reviewPanel);

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // The arguments must follow the constructor's parameter order. Several neighbours share the
      // type AppCompatTextView, so a swap would still compile but put views in the wrong fields.
      return new ActivityCourseDetailsBinding((CoordinatorLayout) rootView, rootLayout, description,
          descriptionLabel, instructionalLevel, instructionalLevelLabel, instructions,
          instructionsLabel, instructorsLabel, instructorsList, binding_noRecordsMessage,
          objectives, objectivesLabel, requirements, requirementsLabel, reviewLabel,
          binding_reviewPanel, binding_toolbar);
    }
    // This uses the id stored just before the failing lookup. For example, if objectives is the
    // first view missing, the message names objectives even when later views are also missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
