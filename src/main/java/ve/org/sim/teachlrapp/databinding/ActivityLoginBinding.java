/*
 * Binds the views of the activity_login layout to typed fields: input fields with their wrapping
 * layouts, two form containers, Material, Facebook and Google buttons, a spinner, image and text
 * views, a flipper, a scroll container, and two included layouts held as nested bindings. inflate
 * builds the tree and hands the root to bind, which resolves every id in a fixed order and
 * constructs the instance only when all were found. The first missing id aborts bind with a
 * NullPointerException naming it, so no half-filled binding is ever returned.
 */
package ve.org.sim.teachlrapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.academiaccu.R;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.common.SignInButton;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

public final class ActivityLoginBinding implements ViewBinding {
  /**
   * Must be a CoordinatorLayout. bind casts to it only in its final return, so a wrong root type
   * shows up as ClassCastException only after every id lookup has succeeded.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout actionButtonsPanel;

  /**
   * alternativeLoginForm and nativeLoginForm are distinct ConstraintLayouts under different ids.
   * The alternative inputs are likewise separate views from loginInput and passwordInput, so text
   * typed in one pair never appears in the other.
   */
  @NonNull
  public final ConstraintLayout alternativeLoginForm;

  @NonNull
  public final TextInputEditText alternativeLoginInput;

  @NonNull
  public final TextInputLayout alternativeLoginLayout;

  @NonNull
  public final TextInputEditText alternativePasswordInput;

  @NonNull
  public final TextInputLayout alternativePasswordLayout;

  /**
   * The four appCompatImageView fields take their names straight from their layout ids and say
   * nothing about what they show; check activity_login for each one before changing it.
   */
  @NonNull
  public final AppCompatImageView appCompatImageView;

  @NonNull
  public final AppCompatImageView appCompatImageView2;

  @NonNull
  public final AppCompatImageView appCompatImageView3;

  @NonNull
  public final AppCompatImageView appCompatImageView4;

  @NonNull
  public final MaterialTextView authMode;

  /**
   * Typed as a plain android.widget.Button, unlike the MaterialButton fields, so only the
   * framework Button API is available on it.
   */
  @NonNull
  public final Button azureLoginButton;

  /**
   * Bound from R.id.explore_button; the id is snake_case while the field is camelCase, so search
   * the layout for explore_button.
   */
  @NonNull
  public final MaterialButton exploreButton;

  /**
   * Typed as the Facebook SDK's LoginButton, so SDK-specific methods can be called on it without a
   * cast.
   */
  @NonNull
  public final LoginButton facebookLoginButton;

  /**
   * Typed as AppCompatTextView rather than a button, so only TextView methods are available
   * without a cast; the same holds for registerLink.
   */
  @NonNull
  public final AppCompatTextView forgotPasswordButton;

  /**
   * Typed as the Play services SignInButton rather than a generic Button.
   */
  @NonNull
  public final SignInButton googleLoginButton;

  @NonNull
  public final AppCompatTextView headline;

  @NonNull
  public final AppCompatImageView image;

  /**
   * Found under R.id.language; ActivityOrganizationBinding binds an id of the same name but stores
   * it as languageSpinner.
   */
  @NonNull
  public final AppCompatSpinner language;

  /**
   * A FrameLayout bound separately from the language spinner; the two are different views with
   * different ids.
   */
  @NonNull
  public final FrameLayout languageContainer;

  /**
   * A nested binding, not a view: bind finds the include's root under R.id.loader and passes it to
   * PartialLoaderBinding.bind, and loader.getRoot() returns that included view.
   */
  @NonNull
  public final PartialLoaderBinding loader;

  @NonNull
  public final NestedScrollView loginContainer;

  /**
   * A ViewFlipper shows one child at a time; which children it holds is defined in the layout, not
   * here.
   */
  @NonNull
  public final ViewFlipper loginFlipper;

  @NonNull
  public final TextInputEditText loginInput;

  @NonNull
  public final TextInputLayout loginLayout;

  @NonNull
  public final ConstraintLayout nativeLoginForm;

  @NonNull
  public final TextInputEditText passwordInput;

  @NonNull
  public final TextInputLayout passwordLayout;

  @NonNull
  public final MaterialButton primaryActionButton;

  @NonNull
  public final AppCompatTextView registerLink;

  /**
   * A LinearLayout distinct from registerLink; since registerLink is a text view it cannot contain
   * this panel, so hiding registerLink alone leaves the panel in place.
   */
  @NonNull
  public final LinearLayout registerLinkPanel;

  @NonNull
  public final MaterialTextView registerMessage;

  @NonNull
  public final AppCompatTextView subHeadline;

  /**
   * Built the same way as loader: the view under R.id.toolbar is found first, then wrapped by
   * ToolbarBinding.bind.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  private ActivityLoginBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout actionButtonsPanel,
      @NonNull ConstraintLayout alternativeLoginForm,
      @NonNull TextInputEditText alternativeLoginInput,
      @NonNull TextInputLayout alternativeLoginLayout,
      @NonNull TextInputEditText alternativePasswordInput,
      @NonNull TextInputLayout alternativePasswordLayout,
      @NonNull AppCompatImageView appCompatImageView, @NonNull AppCompatImageView appCompatImageView2,
      @NonNull AppCompatImageView appCompatImageView3, @NonNull AppCompatImageView appCompatImageView4,
      @NonNull MaterialTextView authMode, @NonNull Button azureLoginButton,
      @NonNull MaterialButton exploreButton, @NonNull LoginButton facebookLoginButton,
      @NonNull AppCompatTextView forgotPasswordButton, @NonNull SignInButton googleLoginButton,
      @NonNull AppCompatTextView headline, @NonNull AppCompatImageView image,
      @NonNull AppCompatSpinner language, @NonNull FrameLayout languageContainer,
      @NonNull PartialLoaderBinding loader, @NonNull NestedScrollView loginContainer,
      @NonNull ViewFlipper loginFlipper, @NonNull TextInputEditText loginInput,
      @NonNull TextInputLayout loginLayout, @NonNull ConstraintLayout nativeLoginForm,
      @NonNull TextInputEditText passwordInput, @NonNull TextInputLayout passwordLayout,
      @NonNull MaterialButton primaryActionButton, @NonNull AppCompatTextView registerLink,
      @NonNull LinearLayout registerLinkPanel, @NonNull MaterialTextView registerMessage,
      @NonNull AppCompatTextView subHeadline, @NonNull ToolbarBinding toolbar) {
    // Stores each argument unchanged. The constructor is private, so bind is the only way to
    // obtain an instance, and every field has passed its null check.
    this.rootView = rootView;
    this.actionButtonsPanel = actionButtonsPanel;
    this.alternativeLoginForm = alternativeLoginForm;
    this.alternativeLoginInput = alternativeLoginInput;
    this.alternativeLoginLayout = alternativeLoginLayout;
    this.alternativePasswordInput = alternativePasswordInput;
    this.alternativePasswordLayout = alternativePasswordLayout;
    this.appCompatImageView = appCompatImageView;
    this.appCompatImageView2 = appCompatImageView2;
    this.appCompatImageView3 = appCompatImageView3;
    this.appCompatImageView4 = appCompatImageView4;
    this.authMode = authMode;
    this.azureLoginButton = azureLoginButton;
    this.exploreButton = exploreButton;
    this.facebookLoginButton = facebookLoginButton;
    this.forgotPasswordButton = forgotPasswordButton;
    this.googleLoginButton = googleLoginButton;
    this.headline = headline;
    this.image = image;
    this.language = language;
    this.languageContainer = languageContainer;
    this.loader = loader;
    this.loginContainer = loginContainer;
    this.loginFlipper = loginFlipper;
    this.loginInput = loginInput;
    this.loginLayout = loginLayout;
    this.nativeLoginForm = nativeLoginForm;
    this.passwordInput = passwordInput;
    this.passwordLayout = passwordLayout;
    this.primaryActionButton = primaryActionButton;
    this.registerLink = registerLink;
    this.registerLinkPanel = registerLinkPanel;
    this.registerMessage = registerMessage;
    this.subHeadline = subHeadline;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // Returns the same CoordinatorLayout that was passed to bind, so it is the view to attach
    // wherever this layout is shown.
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing no parent and false; the caller then places the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater never attaches; parent, if given, only supplies
    // layout params. Attaching is done explicitly below, and attachToParent true with a null
    // parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind works on root rather than parent, so lookups stay inside this layout's tree even after
    // it was added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups follow the alphabetical order of the field names, and that order decides which id
      // is reported. If both authMode and headline are missing, only authMode is named.
      id = R.id.actionButtonsPanel;
      LinearLayout actionButtonsPanel = ViewBindings.findChildViewById(rootView, id);
      if (actionButtonsPanel == null) {
        break missingId;
      }

      id = R.id.alternativeLoginForm;
      ConstraintLayout alternativeLoginForm = ViewBindings.findChildViewById(rootView, id);
      if (alternativeLoginForm == null) {
        break missingId;
      }

      id = R.id.alternativeLoginInput;
      TextInputEditText alternativeLoginInput = ViewBindings.findChildViewById(rootView, id);
      if (alternativeLoginInput == null) {
        break missingId;
      }

      id = R.id.alternativeLoginLayout;
      TextInputLayout alternativeLoginLayout = ViewBindings.findChildViewById(rootView, id);
      if (alternativeLoginLayout == null) {
        break missingId;
      }

      id = R.id.alternativePasswordInput;
      TextInputEditText alternativePasswordInput = ViewBindings.findChildViewById(rootView, id);
      if (alternativePasswordInput == null) {
        break missingId;
      }

      id = R.id.alternativePasswordLayout;
      TextInputLayout alternativePasswordLayout = ViewBindings.findChildViewById(rootView, id);
      if (alternativePasswordLayout == null) {
        break missingId;
      }

      id = R.id.appCompatImageView;
      AppCompatImageView appCompatImageView = ViewBindings.findChildViewById(rootView, id);
      if (appCompatImageView == null) {
        break missingId;
      }

      id = R.id.appCompatImageView2;
      AppCompatImageView appCompatImageView2 = ViewBindings.findChildViewById(rootView, id);
      if (appCompatImageView2 == null) {
        break missingId;
      }

      id = R.id.appCompatImageView3;
      AppCompatImageView appCompatImageView3 = ViewBindings.findChildViewById(rootView, id);
      if (appCompatImageView3 == null) {
        break missingId;
      }

      id = R.id.appCompatImageView4;
      AppCompatImageView appCompatImageView4 = ViewBindings.findChildViewById(rootView, id);
      if (appCompatImageView4 == null) {
        break missingId;
      }

      id = R.id.authMode;
      MaterialTextView authMode = ViewBindings.findChildViewById(rootView, id);
      if (authMode == null) {
        break missingId;
      }

      id = R.id.azureLoginButton;
      Button azureLoginButton = ViewBindings.findChildViewById(rootView, id);
      if (azureLoginButton == null) {
        break missingId;
      }

      id = R.id.explore_button;
      MaterialButton exploreButton = ViewBindings.findChildViewById(rootView, id);
      if (exploreButton == null) {
        break missingId;
      }

      id = R.id.facebookLoginButton;
      LoginButton facebookLoginButton = ViewBindings.findChildViewById(rootView, id);
      if (facebookLoginButton == null) {
        break missingId;
      }

      id = R.id.forgotPasswordButton;
      AppCompatTextView forgotPasswordButton = ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordButton == null) {
        break missingId;
      }

      id = R.id.googleLoginButton;
      SignInButton googleLoginButton = ViewBindings.findChildViewById(rootView, id);
      if (googleLoginButton == null) {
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
      // Looked up as a plain View because it is the root of an included layout.
      View loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }
      // The nested bind happens mid-sequence, right after the loader view is found. Any exception
      // it throws escapes before loginContainer and the later ids are checked.
      PartialLoaderBinding binding_loader = PartialLoaderBinding.bind(loader);

      id = R.id.loginContainer;
      NestedScrollView loginContainer = ViewBindings.findChildViewById(rootView, id);
      if (loginContainer == null) {
        break missingId;
      }

      id = R.id.loginFlipper;
      ViewFlipper loginFlipper = ViewBindings.findChildViewById(rootView, id);
      if (loginFlipper == null) {
        break missingId;
      }

      id = R.id.loginInput;
      TextInputEditText loginInput = ViewBindings.findChildViewById(rootView, id);
      if (loginInput == null) {
        break missingId;
      }

      id = R.id.loginLayout;
      TextInputLayout loginLayout = ViewBindings.findChildViewById(rootView, id);
      if (loginLayout == null) {
        break missingId;
      }

      id = R.id.nativeLoginForm;
      ConstraintLayout nativeLoginForm = ViewBindings.findChildViewById(rootView, id);
      if (nativeLoginForm == null) {
        break missingId;
      }

      id = R.id.passwordInput;
      TextInputEditText passwordInput = ViewBindings.findChildViewById(rootView, id);
      if (passwordInput == null) {
        break missingId;
      }

      id = R.id.passwordLayout;
      TextInputLayout passwordLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordLayout == null) {
        break missingId;
      }

      id = R.id.primaryActionButton;
      MaterialButton primaryActionButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryActionButton == null) {
        break missingId;
      }

      id = R.id.registerLink;
      AppCompatTextView registerLink = ViewBindings.findChildViewById(rootView, id);
      if (registerLink == null) {
        break missingId;
      }

      id = R.id.registerLinkPanel;
      LinearLayout registerLinkPanel = ViewBindings.findChildViewById(rootView, id);
      if (registerLinkPanel == null) {
        break missingId;
      }

      id = R.id.registerMessage;
      MaterialTextView registerMessage = ViewBindings.findChildViewById(rootView, id);
      if (registerMessage == null) {
        break missingId;
      }

      id = R.id.subHeadline;
      AppCompatTextView subHeadline = ViewBindings.findChildViewById(rootView, id);
      if (subHeadline == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Last lookup, so a missing toolbar is reported only when every other id was found.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // Only now is the root cast; binding_loader and binding_toolbar are passed in place of the
      // raw include views.
      return new ActivityLoginBinding((CoordinatorLayout) rootView, actionButtonsPanel,
          alternativeLoginForm, alternativeLoginInput, alternativeLoginLayout,
          alternativePasswordInput, alternativePasswordLayout, appCompatImageView,
          appCompatImageView2, appCompatImageView3, appCompatImageView4, authMode, azureLoginButton,
          exploreButton, facebookLoginButton, forgotPasswordButton, googleLoginButton, headline,
          image, language, languageContainer, binding_loader, loginContainer, loginFlipper,
          loginInput, loginLayout, nativeLoginForm, passwordInput, passwordLayout,
          primaryActionButton, registerLink, registerLinkPanel, registerMessage, subHeadline,
          binding_toolbar);
    }
    // id still holds the id set just before the failing lookup. For example, a layout with every
    // view up to registerLink but lacking registerLink yields registerLink's full resource name
    // here.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked NullPointerException, so callers of inflate and bind are not forced to catch
    // it, and a layout missing any id fails on first use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
