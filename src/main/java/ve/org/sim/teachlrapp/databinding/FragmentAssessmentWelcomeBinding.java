/*
 * Connects the fragment_assessment_welcome layout to typed fields, so callers reach its views
 * without repeated lookups. Either inflate overload builds the view tree and passes its root to
 * bind. bind finds each required child by id, wraps the two included sub-layouts in their own
 * binding classes, and hands everything to the private constructor. Every field is final and set
 * once, and getRoot returns the same RelativeLayout that was bound. A missing child, or a root of
 * the wrong type, makes bind throw rather than return a partly filled object.
 */
package ve.org.sim.teachlrapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.academiaccu.R;
import com.google.android.material.button.MaterialButton;

public final class FragmentAssessmentWelcomeBinding implements ViewBinding {
  /**
   * Held privately and reached through getRoot, whose return type narrows the ViewBinding contract
   * to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatTextView assessmentLabel;

  @NonNull
  public final AppCompatTextView assessmentTitle;

  @NonNull
  public final AppCompatTextView completationRequired;

  @NonNull
  public final AppCompatTextView completationTime;

  @NonNull
  public final LinearLayout firstTimePanel;

  /**
   * A nested binding, not a view: the summary sub-layout's own children are reached through this
   * object's fields.
   */
  @NonNull
  public final FragmentAssessmentSummaryBinding fragmentAssessmentSummary;

  /**
   * Also a nested binding, built by PartialLoaderBinding.bind from the included loader view.
   */
  @NonNull
  public final PartialLoaderBinding loader;

  @NonNull
  public final AppCompatTextView questionsCount;

  @NonNull
  public final MaterialButton start;

  @NonNull
  public final RelativeLayout summaryPanel;

  /**
   * Private, so instances come only from bind, which has already checked that each argument was
   * found.
   */
  private FragmentAssessmentWelcomeBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatTextView assessmentLabel, @NonNull AppCompatTextView assessmentTitle,
      @NonNull AppCompatTextView completationRequired, @NonNull AppCompatTextView completationTime,
      @NonNull LinearLayout firstTimePanel,
      @NonNull FragmentAssessmentSummaryBinding fragmentAssessmentSummary,
      @NonNull PartialLoaderBinding loader, @NonNull AppCompatTextView questionsCount,
      @NonNull MaterialButton start, @NonNull RelativeLayout summaryPanel) {
    this.rootView = rootView;
    this.assessmentLabel = assessmentLabel;
    this.assessmentTitle = assessmentTitle;
    this.completationRequired = completationRequired;
    this.completationTime = completationTime;
    this.firstTimePanel = firstTimePanel;
    this.fragmentAssessmentSummary = fragmentAssessmentSummary;
    this.loader = loader;
    this.questionsCount = questionsCount;
    this.start = start;
    this.summaryPanel = summaryPanel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAssessmentWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater does not turn the root's layout attributes into layout
    // params, so whoever later adds this root to a container must supply them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAssessmentWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // always false here and done by hand below, so attachToParent true needs a non-null parent,
    // because addView is called on it directly.
    View root = inflater.inflate(R.layout.fragment_assessment_welcome, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAssessmentWelcomeBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    // Lookups run in a fixed order and id always holds the id being sought, so the report names
    // the first missing view in this order. For example, if assessmentTitle is absent, the block
    // exits with id equal to R.id.assessmentTitle and later views are never searched.
    missingId: {
      id = R.id.assessmentLabel;
      AppCompatTextView assessmentLabel = ViewBindings.findChildViewById(rootView, id);
      if (assessmentLabel == null) {
        break missingId;
      }

      id = R.id.assessmentTitle;
      AppCompatTextView assessmentTitle = ViewBindings.findChildViewById(rootView, id);
      if (assessmentTitle == null) {
        break missingId;
      }

      id = R.id.completationRequired;
      AppCompatTextView completationRequired = ViewBindings.findChildViewById(rootView, id);
      if (completationRequired == null) {
        break missingId;
      }

      id = R.id.completationTime;
      AppCompatTextView completationTime = ViewBindings.findChildViewById(rootView, id);
      if (completationTime == null) {
        break missingId;
      }

      id = R.id.firstTimePanel;
      LinearLayout firstTimePanel = ViewBindings.findChildViewById(rootView, id);
      if (firstTimePanel == null) {
        break missingId;
      }

      id = R.id.fragmentAssessmentSummary;
      // Looked up as a plain View and then given to FragmentAssessmentSummaryBinding.bind, which
      // checks that sub-layout's own children and can throw its own error naming one of them.
      View fragmentAssessmentSummary = ViewBindings.findChildViewById(rootView, id);
      if (fragmentAssessmentSummary == null) {
        break missingId;
      }
      FragmentAssessmentSummaryBinding binding_fragmentAssessmentSummary = FragmentAssessmentSummaryBinding.bind(fragmentAssessmentSummary);

      id = R.id.loader;
      View loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }
      PartialLoaderBinding binding_loader = PartialLoaderBinding.bind(loader);

      id = R.id.questionsCount;
      AppCompatTextView questionsCount = ViewBindings.findChildViewById(rootView, id);
      if (questionsCount == null) {
        break missingId;
      }

      id = R.id.start;
      MaterialButton start = ViewBindings.findChildViewById(rootView, id);
      if (start == null) {
        break missingId;
      }

      id = R.id.summaryPanel;
      RelativeLayout summaryPanel = ViewBindings.findChildViewById(rootView, id);
      if (summaryPanel == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a RelativeLayout, so bind must be
      // given the root of this layout and not some other view.
      return new FragmentAssessmentWelcomeBinding((RelativeLayout) rootView, assessmentLabel,
          assessmentTitle, completationRequired, completationTime, firstTimePanel,
          binding_fragmentAssessmentSummary, binding_loader, questionsCount, start, summaryPanel);
    }
    // Reached only by a break. getResourceName turns the numeric id into its full resource name,
    // so the message names the view rather than showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
