/*
 * Gives typed access to the views of the activity_recovery_success layout, whose ConstraintLayout
 * root holds a text view, a primary action button, a sub-headline, a success image and an included
 * toolbar. inflate creates the view tree and passes its root to bind. bind finds each view by ID
 * in turn and builds the binding, or throws naming the first view it could not find.
 */
package ve.org.sim.teachlrapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.academiaccu.R;
import com.google.android.material.button.MaterialButton;

public final class ActivityRecoverySuccessBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView appCompatTextView4;

  @NonNull
  public final MaterialButton primaryActionButton;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatTextView subHeadline;

  @NonNull
  public final AppCompatImageView successImageView;

  @NonNull
  public final ToolbarBinding toolbar;

  private ActivityRecoverySuccessBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView appCompatTextView4, @NonNull MaterialButton primaryActionButton,
      @NonNull ConstraintLayout container, @NonNull AppCompatTextView subHeadline,
      @NonNull AppCompatImageView successImageView, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.appCompatTextView4 = appCompatTextView4;
    this.primaryActionButton = primaryActionButton;
    this.container = container;
    this.subHeadline = subHeadline;
    this.successImageView = successImageView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRecoverySuccessBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, leaving the root detached for the caller to
    // place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecoverySuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand after inflation so that bind receives the inflated root;
    // when it is true, parent must be non-null.
    View root = inflater.inflate(R.layout.activity_recovery_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRecoverySuccessBinding bind(@NonNull View rootView) {
    // Breaking out of this block reports the view that was not found.
    int id;
    // Each lookup writes its ID to id first, so a failed lookup breaks out with that ID in hand.
    // If subHeadline is absent, successImageView and toolbar are never searched.
    missingId: {
      id = R.id.appCompatTextView4;
      AppCompatTextView appCompatTextView4 = ViewBindings.findChildViewById(rootView, id);
      if (appCompatTextView4 == null) {
        break missingId;
      }

      id = R.id.primaryActionButton;
      MaterialButton primaryActionButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryActionButton == null) {
        break missingId;
      }

      // Cast, not searched, because the container is the root view itself; a root that is not a
      // ConstraintLayout throws ClassCastException here.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.subHeadline;
      AppCompatTextView subHeadline = ViewBindings.findChildViewById(rootView, id);
      if (subHeadline == null) {
        break missingId;
      }

      id = R.id.successImageView;
      AppCompatImageView successImageView = ViewBindings.findChildViewById(rootView, id);
      if (successImageView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar is the only included layout here, so it is the one view wrapped in its own
      // binding.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      return new ActivityRecoverySuccessBinding((ConstraintLayout) rootView, appCompatTextView4,
          primaryActionButton, container, subHeadline, successImageView, binding_toolbar);
    }
    // Reached only through a break; the message carries the resource name of the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
