/*
 * Inflates or binds the assessment summary layout: a RelativeLayout root with column headers, an
 * item list, several label and info texts, a completion percentage, a remaining-tries text and a
 * retry button with a retry panel. inflate produces the root and passes it to bind. bind checks
 * the fourteen required child IDs one by one and either builds the binding or throws naming the
 * first missing ID. The root is exposed twice, privately through getRoot and publicly as
 * container.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.academiaccu.R;
import com.google.android.material.button.MaterialButton;

public final class FragmentAssessmentSummaryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as rootView; bind takes it from the root itself rather than by an ID search.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final AppCompatTextView headerQuestion;

  @NonNull
  public final AppCompatTextView headerResult;

  @NonNull
  public final AppCompatTextView headerValue;

  @NonNull
  public final LinearLayout headers;

  @NonNull
  public final RecyclerView itemList;

  @NonNull
  public final AppCompatTextView labelCompletationRequired;

  @NonNull
  public final AppCompatTextView labelPendingForReview;

  @NonNull
  public final AppCompatTextView labelResults;

  @NonNull
  public final AppCompatTextView nextAttemptInfo;

  @NonNull
  public final AppCompatTextView percentCompleted;

  /**
   * retry and retryPanel are separate fields, each found by its own ID lookup in bind.
   */
  @NonNull
  public final MaterialButton retry;

  @NonNull
  public final ConstraintLayout retryPanel;

  @NonNull
  public final AppCompatTextView tryLeft;

  /**
   * Private, so instances come only from bind, which passes a found, non-null view for every
   * argument.
   */
  private FragmentAssessmentSummaryBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout container, @NonNull AppCompatTextView headerQuestion,
      @NonNull AppCompatTextView headerResult, @NonNull AppCompatTextView headerValue,
      @NonNull LinearLayout headers, @NonNull RecyclerView itemList,
      @NonNull AppCompatTextView labelCompletationRequired,
      @NonNull AppCompatTextView labelPendingForReview, @NonNull AppCompatTextView labelResults,
      @NonNull AppCompatTextView nextAttemptInfo, @NonNull AppCompatTextView percentCompleted,
      @NonNull MaterialButton retry, @NonNull ConstraintLayout retryPanel,
      @NonNull AppCompatTextView tryLeft) {
    this.rootView = rootView;
    this.container = container;
    this.headerQuestion = headerQuestion;
    this.headerResult = headerResult;
    this.headerValue = headerValue;
    this.headers = headers;
    this.itemList = itemList;
    this.labelCompletationRequired = labelCompletationRequired;
    this.labelPendingForReview = labelPendingForReview;
    this.labelResults = labelResults;
    this.nextAttemptInfo = nextAttemptInfo;
    this.percentCompleted = percentCompleted;
    this.retry = retry;
    this.retryPanel = retryPanel;
    this.tryLeft = tryLeft;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAssessmentSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand that inflates with no parent and no attachment, leaving the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAssessmentSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; if attachToParent is true, the root is added to parent below,
    // so parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_assessment_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAssessmentSummaryBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID before searching, so a break leaves id naming the missing view; e.g.
    // a layout missing only tryLeft passes thirteen checks and reports R.id.tryLeft, while one
    // missing headerQuestion fails on the very first search.
    missingId: {
      // The root serves as container, so rootView must be a RelativeLayout; otherwise this cast
      // throws ClassCastException before any search.
      RelativeLayout container = (RelativeLayout) rootView;
      id = R.id.headerQuestion;
      AppCompatTextView headerQuestion = ViewBindings.findChildViewById(rootView, id);
      if (headerQuestion == null) {
        break missingId;
      }

      id = R.id.headerResult;
      AppCompatTextView headerResult = ViewBindings.findChildViewById(rootView, id);
      if (headerResult == null) {
        break missingId;
      }

      id = R.id.headerValue;
      AppCompatTextView headerValue = ViewBindings.findChildViewById(rootView, id);
      if (headerValue == null) {
        break missingId;
      }

      id = R.id.headers;
      LinearLayout headers = ViewBindings.findChildViewById(rootView, id);
      if (headers == null) {
        break missingId;
      }

      id = R.id.itemList;
      RecyclerView itemList = ViewBindings.findChildViewById(rootView, id);
      if (itemList == null) {
        break missingId;
      }

      id = R.id.labelCompletationRequired;
      AppCompatTextView labelCompletationRequired = ViewBindings.findChildViewById(rootView, id);
      if (labelCompletationRequired == null) {
        break missingId;
      }

      id = R.id.labelPendingForReview;
      AppCompatTextView labelPendingForReview = ViewBindings.findChildViewById(rootView, id);
      if (labelPendingForReview == null) {
        break missingId;
      }

      id = R.id.labelResults;
      AppCompatTextView labelResults = ViewBindings.findChildViewById(rootView, id);
      if (labelResults == null) {
        break missingId;
      }

      id = R.id.nextAttemptInfo;
      AppCompatTextView nextAttemptInfo = ViewBindings.findChildViewById(rootView, id);
      if (nextAttemptInfo == null) {
        break missingId;
      }

      id = R.id.percentCompleted;
      AppCompatTextView percentCompleted = ViewBindings.findChildViewById(rootView, id);
      if (percentCompleted == null) {
        break missingId;
      }

      id = R.id.retry;
      MaterialButton retry = ViewBindings.findChildViewById(rootView, id);
      if (retry == null) {
        break missingId;
      }

      id = R.id.retryPanel;
      ConstraintLayout retryPanel = ViewBindings.findChildViewById(rootView, id);
      if (retryPanel == null) {
        break missingId;
      }

      id = R.id.tryLeft;
      AppCompatTextView tryLeft = ViewBindings.findChildViewById(rootView, id);
      if (tryLeft == null) {
        break missingId;
      }

      // All fourteen lookups succeeded; container and the cast root are the same view.
      return new FragmentAssessmentSummaryBinding((RelativeLayout) rootView, container,
          headerQuestion, headerResult, headerValue, headers, itemList, labelCompletationRequired,
          labelPendingForReview, labelResults, nextAttemptInfo, percentCompleted, retry,
          retryPanel, tryLeft);
    }
    // Only reached via break; the leftover numeric ID becomes its resource name in the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
