/*
 * Gives typed access to the views of the activity_password_recovery layout, whose root is a
 * ConstraintLayout. inflate builds the view tree and hands its root to bind. bind finds each
 * required child by ID, wraps the included loader and toolbar in their own bindings, and passes
 * everything to the private constructor. A binding is obtained only through inflate or bind, and
 * its fields never change after construction. If a required view is absent, bind throws instead of
 * returning a partial binding.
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
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ActivityPasswordRecoveryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final AppCompatImageView appCompatImageView;

  @NonNull
  public final TextInputEditText emailInput;

  @NonNull
  public final TextInputLayout emailLayout;

  @NonNull
  public final AppCompatTextView headline;

  @NonNull
  public final AppCompatImageView image;

  /**
   * Wraps the included loader layout, so its inner views are reached through this binding rather
   * than as fields of this class.
   */
  @NonNull
  public final PartialLoaderBinding loader;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final MaterialButton primaryActionButton;

  @NonNull
  public final AppCompatTextView subHeadline;

  @NonNull
  public final ToolbarBinding toolbar;

  private ActivityPasswordRecoveryBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull AppCompatImageView appCompatImageView,
      @NonNull TextInputEditText emailInput, @NonNull TextInputLayout emailLayout,
      @NonNull AppCompatTextView headline, @NonNull AppCompatImageView image,
      @NonNull PartialLoaderBinding loader, @NonNull ConstraintLayout container,
      @NonNull MaterialButton primaryActionButton, @NonNull AppCompatTextView subHeadline,
      @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.appCompatImageView = appCompatImageView;
    this.emailInput = emailInput;
    this.emailLayout = emailLayout;
    this.headline = headline;
    this.image = image;
    this.loader = loader;
    this.container = container;
    this.primaryActionButton = primaryActionButton;
    this.subHeadline = subHeadline;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPasswordRecoveryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container and stays
    // detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPasswordRecoveryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; parent, when given, only supplies layout parameters for
    // the root. Attaching is done separately so that bind always receives the layout's own root,
    // and attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_password_recovery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPasswordRecoveryBinding bind(@NonNull View rootView) {
    // Breaking out of this block reports the view that was not found.
    int id;
    // Lookups run in a fixed order and id is set before each one, so a break leaves it holding the
    // first absent view's ID. For example, with appBar and appCompatImageView found but emailInput
    // absent, id is R.id.emailInput when the throw below runs.
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.appCompatImageView;
      AppCompatImageView appCompatImageView = ViewBindings.findChildViewById(rootView, id);
      if (appCompatImageView == null) {
        break missingId;
      }

      id = R.id.emailInput;
      TextInputEditText emailInput = ViewBindings.findChildViewById(rootView, id);
      if (emailInput == null) {
        break missingId;
      }

      id = R.id.emailLayout;
      TextInputLayout emailLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailLayout == null) {
        break missingId;
      }

      id = R.id.headline;
      AppCompatTextView headline = ViewBindings.findChildViewById(rootView, id);
      if (headline == null) {
        break missingId;
      }

      id = R.id.image;
      AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.loader;
      View loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }
      // Reached only once the loader view exists; PartialLoaderBinding.bind then checks that
      // layout's own children and can throw before any later view here is checked.
      PartialLoaderBinding binding_loader = PartialLoaderBinding.bind(loader);

      // The root is cast, not searched for, so it cannot be reported missing; a root of another
      // type fails here with a ClassCastException.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.primaryActionButton;
      MaterialButton primaryActionButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryActionButton == null) {
        break missingId;
      }

      id = R.id.subHeadline;
      AppCompatTextView subHeadline = ViewBindings.findChildViewById(rootView, id);
      if (subHeadline == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      return new ActivityPasswordRecoveryBinding((ConstraintLayout) rootView, appBar,
          appCompatImageView, emailInput, emailLayout, headline, image, binding_loader, container,
          primaryActionButton, subHeadline, binding_toolbar);
    }
    // getResourceName turns the numeric ID into its full resource name, so the message names the
    // absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
