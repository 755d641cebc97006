/*
 * Binds the views of the activity_organization layout to typed fields: a button container, three
 * text views, a spinner, a primary button and an included loader held as a nested binding. inflate
 * builds the tree and passes its root to bind, which resolves each id in order. bind returns a
 * complete instance, or throws a NullPointerException naming the first missing id. The root must
 * be a ConstraintLayout, as bind casts it in the final step.
 */
package ve.org.sim.teachlrapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.academiaccu.R;
import com.google.android.material.button.MaterialButton;

public final class ActivityOrganizationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Bound from R.id.action_container. As with headerTitle from header_title, the id is snake_case
   * while the field is camelCase.
   */
  @NonNull
  public final LinearLayout actionContainer;

  /**
   * Its name comes from its layout id and says nothing about its content; check
   * activity_organization before changing it.
   */
  @NonNull
  public final AppCompatTextView appCompatTextView;

  @NonNull
  public final AppCompatTextView headerTitle;

  @NonNull
  public final AppCompatTextView labelDomain;

  /**
   * Bound from R.id.language, not an id named languageSpinner; the login layout's spinner uses the
   * same id name.
   */
  @NonNull
  public final AppCompatSpinner languageSpinner;

  /**
   * Nested binding; loader.getRoot() is the included view found under R.id.loader.
   */
  @NonNull
  public final PartialLoaderBinding loader;

  @NonNull
  public final MaterialButton primaryActionButton;

  private ActivityOrganizationBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout actionContainer, @NonNull AppCompatTextView appCompatTextView,
      @NonNull AppCompatTextView headerTitle, @NonNull AppCompatTextView labelDomain,
      @NonNull AppCompatSpinner languageSpinner, @NonNull PartialLoaderBinding loader,
      @NonNull MaterialButton primaryActionButton) {
    this.rootView = rootView;
    this.actionContainer = actionContainer;
    this.appCompatTextView = appCompatTextView;
    this.headerTitle = headerTitle;
    this.labelDomain = labelDomain;
    this.languageSpinner = languageSpinner;
    this.loader = loader;
    this.primaryActionButton = primaryActionButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOrganizationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOrganizationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only guides layout params, and attaching happens below. attachToParent true with
    // parent null throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_organization, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOrganizationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.action_container;
      LinearLayout actionContainer = ViewBindings.findChildViewById(rootView, id);
      if (actionContainer == null) {
        break missingId;
      }

      id = R.id.appCompatTextView;
      AppCompatTextView appCompatTextView = ViewBindings.findChildViewById(rootView, id);
      if (appCompatTextView == null) {
        break missingId;
      }

      id = R.id.header_title;
      AppCompatTextView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      id = R.id.labelDomain;
      AppCompatTextView labelDomain = ViewBindings.findChildViewById(rootView, id);
      if (labelDomain == null) {
        break missingId;
      }

      id = R.id.language;
      AppCompatSpinner languageSpinner = ViewBindings.findChildViewById(rootView, id);
      if (languageSpinner == null) {
        break missingId;
      }

      id = R.id.loader;
      // Found as a plain View; any exception from PartialLoaderBinding.bind escapes before
      // primaryActionButton is checked.
      View loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }
      PartialLoaderBinding binding_loader = PartialLoaderBinding.bind(loader);

      id = R.id.primaryActionButton;
      MaterialButton primaryActionButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryActionButton == null) {
        break missingId;
      }

      return new ActivityOrganizationBinding((ConstraintLayout) rootView, actionContainer,
          appCompatTextView, headerTitle, labelDomain, languageSpinner, binding_loader,
          primaryActionButton);
    }
    // id holds the value of the failed lookup. For example, with every earlier view present but no
    // spinner, the message names the language id, not languageSpinner.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
