/*
 * Gives typed access to the views of the activity_registry layout, whose root is a
 * CoordinatorLayout. The layout holds an image, a language spinner and its container, a loader, a
 * list for registry fields, a terms and conditions checkbox with its panel and two text parts, and
 * a primary action button. inflate creates the tree and hands its root to bind, which looks each
 * view up by ID in a fixed order and wraps the included loader in its own binding. A missing view
 * makes bind throw rather than return a partial binding.
 */
package ve.org.sim.teachlrapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.academiaccu.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textview.MaterialTextView;

public final class ActivityRegistryBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final AppCompatSpinner language;

  @NonNull
  public final FrameLayout languageContainer;

  /**
   * Binding of the included loader layout; its own views are reached through it.
   */
  @NonNull
  public final PartialLoaderBinding loader;

  @NonNull
  public final MaterialButton primaryActionButton;

  @NonNull
  public final CoordinatorLayout container;

  /**
   * A RecyclerView reference only; this class sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView registryFieldsList;

  @NonNull
  public final MaterialCheckBox termsAndConditions;

  @NonNull
  public final LinearLayout termsAndConditionsPanel;

  @NonNull
  public final MaterialTextView termsAndConditionsTextPart1;

  @NonNull
  public final MaterialTextView termsAndConditionsTextPart2;

  private ActivityRegistryBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppCompatImageView image, @NonNull AppCompatSpinner language,
      @NonNull FrameLayout languageContainer, @NonNull PartialLoaderBinding loader,
      @NonNull MaterialButton primaryActionButton, @NonNull CoordinatorLayout container,
      @NonNull RecyclerView registryFieldsList, @NonNull MaterialCheckBox termsAndConditions,
      @NonNull LinearLayout termsAndConditionsPanel,
      @NonNull MaterialTextView termsAndConditionsTextPart1,
      @NonNull MaterialTextView termsAndConditionsTextPart2) {
    this.rootView = rootView;
    this.image = image;
    this.language = language;
    this.languageContainer = languageContainer;
    this.loader = loader;
    this.primaryActionButton = primaryActionButton;
    this.container = container;
    this.registryFieldsList = registryFieldsList;
    this.termsAndConditions = termsAndConditions;
    this.termsAndConditionsPanel = termsAndConditionsPanel;
    this.termsAndConditionsTextPart1 = termsAndConditionsTextPart1;
    this.termsAndConditionsTextPart2 = termsAndConditionsTextPart2;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegistryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to supply layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegistryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when present, only shapes the root's layout parameters. Attaching happens afterwards
    // so bind always starts from the inflated root, and attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_registry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegistryBinding bind(@NonNull View rootView) {
    // Breaking out of this block reports the view that was not found.
    int id;
    // id is set before every search, so a break leaves it naming the first absent view. For
    // example, if image and language are found but languageContainer is not, id is
    // R.id.languageContainer at the throw and nothing after it is checked.
    missingId: {
      id = R.id.image;
      AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.language;
      AppCompatSpinner language = ViewBindings.findChildViewById(rootView, id);
      if (language == null) {
        break missingId;
      }

      id = R.id.languageContainer;
      FrameLayout languageContainer = ViewBindings.findChildViewById(rootView, id);
      if (languageContainer == null) {
        break missingId;
      }

      id = R.id.loader;
      View loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }
      // Runs only after the loader view is found; PartialLoaderBinding.bind checks that layout's
      // own children and may throw before primaryActionButton is searched.
      PartialLoaderBinding binding_loader = PartialLoaderBinding.bind(loader);

      id = R.id.primaryActionButton;
      MaterialButton primaryActionButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryActionButton == null) {
        break missingId;
      }

      // The root doubles as container, so it is cast instead of searched and can never be the
      // missing view.
      CoordinatorLayout container = (CoordinatorLayout) rootView;

      id = R.id.registryFieldsList;
      RecyclerView registryFieldsList = ViewBindings.findChildViewById(rootView, id);
      if (registryFieldsList == null) {
        break missingId;
      }

      id = R.id.termsAndConditions;
      MaterialCheckBox termsAndConditions = ViewBindings.findChildViewById(rootView, id);
      if (termsAndConditions == null) {
        break missingId;
      }

      id = R.id.termsAndConditionsPanel;
      LinearLayout termsAndConditionsPanel = ViewBindings.findChildViewById(rootView, id);
      if (termsAndConditionsPanel == null) {
        break missingId;
      }

      id = R.id.termsAndConditionsTextPart1;
      MaterialTextView termsAndConditionsTextPart1 = ViewBindings.findChildViewById(rootView, id);
      if (termsAndConditionsTextPart1 == null) {
        break missingId;
      }

      id = R.id.termsAndConditionsTextPart2;
      MaterialTextView termsAndConditionsTextPart2 = ViewBindings.findChildViewById(rootView, id);
      if (termsAndConditionsTextPart2 == null) {
        break missingId;
      }

      // Reached only when all ten lookups found their views.
      return new ActivityRegistryBinding((CoordinatorLayout) rootView, image, language,
          languageContainer, binding_loader, primaryActionButton, container, registryFieldsList,
          termsAndConditions, termsAndConditionsPanel, termsAndConditionsTextPart1,
          termsAndConditionsTextPart2);
    }
    // getResourceName converts the numeric ID into its full resource name, so the exception names
    // the view that the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
