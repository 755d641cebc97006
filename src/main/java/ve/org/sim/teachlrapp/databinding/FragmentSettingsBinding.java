/*
 * Binds the settings screen layout to typed fields. inflate loads fragment_settings and always
 * hands the resulting root to bind. bind looks up each required child by ID, wraps the included
 * connectivity panel in its own binding and passes everything to the private constructor. Lookups
 * run in a fixed order, and the first missing view aborts the whole bind with a
 * NullPointerException naming that ID. A finished binding never changes its fields, and getRoot
 * returns the FrameLayout root.
 */
package ve.org.sim.teachlrapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.academiaccu.R;

public final class FragmentSettingsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatTextView appVersion;

  @NonNull
  public final AppCompatTextView closeSession;

  /**
   * Holds a nested binding for the included panel rather than the raw view, so callers reach that
   * panel's children through PartialConnectivityLostBinding.
   */
  @NonNull
  public final PartialConnectivityLostBinding connectivityLostPanel;

  @NonNull
  public final AppCompatTextView destroyAccount;

  @NonNull
  public final AppCompatTextView destroyAccountLabel;

  @NonNull
  public final AppCompatTextView language;

  @NonNull
  public final AppCompatTextView languageLabel;

  /**
   * Refers to the same FrameLayout as rootView, because bind takes it from the root by cast rather
   * than by lookup.
   */
  @NonNull
  public final FrameLayout wrapperLayout;

  @NonNull
  public final ScrollView settingsContainer;

  @NonNull
  public final AppCompatTextView termsAndConditions;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final AppCompatTextView version;

  @NonNull
  public final AppCompatTextView yourAccount;

  private FragmentSettingsBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatTextView appVersion, @NonNull AppCompatTextView closeSession,
      @NonNull PartialConnectivityLostBinding connectivityLostPanel,
      @NonNull AppCompatTextView destroyAccount, @NonNull AppCompatTextView destroyAccountLabel,
      @NonNull AppCompatTextView language, @NonNull AppCompatTextView languageLabel,
      @NonNull FrameLayout wrapperLayout, @NonNull ScrollView settingsContainer,
      @NonNull AppCompatTextView termsAndConditions, @NonNull AppCompatTextView title,
      @NonNull AppCompatTextView version, @NonNull AppCompatTextView yourAccount) {
    this.rootView = rootView;
    this.appVersion = appVersion;
    this.closeSession = closeSession;
    this.connectivityLostPanel = connectivityLostPanel;
    this.destroyAccount = destroyAccount;
    this.destroyAccountLabel = destroyAccountLabel;
    this.language = language;
    this.languageLabel = languageLabel;
    this.wrapperLayout = wrapperLayout;
    this.settingsContainer = settingsContainer;
    this.termsAndConditions = termsAndConditions;
    this.title = title;
    this.version = version;
    this.yourAccount = yourAccount;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent, so the returned root gets no parent layout
    // params and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, so the inflater returns the layout's own root instead of
    // parent; attachment is then done by addView. When attachToParent is true, parent must be
    // non-null.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    // id is set before every lookup, so after a break it still names the view that was missing.
    int id;
    // Each null lookup breaks out of this labeled block, and the return inside runs only when all
    // lookups succeed. Example: if app_version is found but closeSession is not, control jumps
    // past the block with id equal to R.id.closeSession, and no later ID is checked.
    missingId: {
      id = R.id.app_version;
      AppCompatTextView appVersion = ViewBindings.findChildViewById(rootView, id);
      if (appVersion == null) {
        break missingId;
      }

      id = R.id.closeSession;
      AppCompatTextView closeSession = ViewBindings.findChildViewById(rootView, id);
      if (closeSession == null) {
        break missingId;
      }

      id = R.id.connectivityLostPanel;
      View connectivityLostPanel = ViewBindings.findChildViewById(rootView, id);
      if (connectivityLostPanel == null) {
        break missingId;
      }
      // Wraps the found view in its own binding at once, so the constructor receives a
      // PartialConnectivityLostBinding, not a View.
      PartialConnectivityLostBinding binding_connectivityLostPanel = PartialConnectivityLostBinding.bind(connectivityLostPanel);

      id = R.id.destroyAccount;
      AppCompatTextView destroyAccount = ViewBindings.findChildViewById(rootView, id);
      if (destroyAccount == null) {
        break missingId;
      }

      id = R.id.destroyAccountLabel;
      AppCompatTextView destroyAccountLabel = ViewBindings.findChildViewById(rootView, id);
      if (destroyAccountLabel == null) {
        break missingId;
      }

      id = R.id.language;
      AppCompatTextView language = ViewBindings.findChildViewById(rootView, id);
      if (language == null) {
        break missingId;
      }

      id = R.id.languageLabel;
      AppCompatTextView languageLabel = ViewBindings.findChildViewById(rootView, id);
      if (languageLabel == null) {
        break missingId;
      }

      // findChildViewById searches below the root, so the root itself is taken by cast. A root
      // that is not a FrameLayout throws ClassCastException here.
      FrameLayout wrapperLayout = (FrameLayout) rootView;

      id = R.id.settingsContainer;
      ScrollView settingsContainer = ViewBindings.findChildViewById(rootView, id);
      if (settingsContainer == null) {
        break missingId;
      }

      id = R.id.termsAndConditions;
      AppCompatTextView termsAndConditions = ViewBindings.findChildViewById(rootView, id);
      if (termsAndConditions == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.version;
      AppCompatTextView version = ViewBindings.findChildViewById(rootView, id);
      if (version == null) {
        break missingId;
      }

      id = R.id.yourAccount;
      AppCompatTextView yourAccount = ViewBindings.findChildViewById(rootView, id);
      if (yourAccount == null) {
        break missingId;
      }

      return new FragmentSettingsBinding((FrameLayout) rootView, appVersion, closeSession,
          binding_connectivityLostPanel, destroyAccount, destroyAccountLabel, language,
          languageLabel, wrapperLayout, settingsContainer, termsAndConditions, title, version,
          yourAccount);
    }
    // Reached only through a break; turns the failing integer ID into its full resource name for
    // the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
