/*
 * Binds the views of the activity_language layout to typed fields so callers skip repeated id
 * lookups. inflate builds the tree and hands its root to bind. bind resolves each required child
 * by id in a fixed order, wraps the included toolbar in its own ToolbarBinding, and returns a
 * filled instance or throws a NullPointerException naming the first id it could not find. Fields
 * are final and set once in the private constructor. The root view serves both as getRoot() and as
 * contentLayout.
 */
package ve.org.sim.teachlrapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.academiaccu.R;
import com.google.android.material.appbar.AppBarLayout;

public final class ActivityLanguageBinding implements ViewBinding {
  /**
   * Must be a ConstraintLayout: bind casts the view it is given, so any other root type fails with
   * ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  /**
   * Not looked up by id; bind stores the root view here, so contentLayout and getRoot() are the
   * same object.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final AppCompatTextView languageEnglish;

  @NonNull
  public final AppCompatTextView languageFrench;

  @NonNull
  public final AppCompatTextView languageHebrew;

  @NonNull
  public final AppCompatTextView languagePortuguese;

  @NonNull
  public final AppCompatTextView languageSpanish;

  @NonNull
  public final AppCompatTextView title;

  /**
   * Holds a nested binding for the included toolbar layout, not a view; the toolbar's widgets are
   * reached through its fields.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  private ActivityLanguageBinding(@NonNull ConstraintLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull ConstraintLayout contentLayout, @NonNull AppCompatTextView languageEnglish,
      @NonNull AppCompatTextView languageFrench, @NonNull AppCompatTextView languageHebrew,
      @NonNull AppCompatTextView languagePortuguese, @NonNull AppCompatTextView languageSpanish,
      @NonNull AppCompatTextView title, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.contentLayout = contentLayout;
    this.languageEnglish = languageEnglish;
    this.languageFrench = languageFrench;
    this.languageHebrew = languageHebrew;
    this.languagePortuguese = languagePortuguese;
    this.languageSpanish = languageSpanish;
    this.title = title;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only guides layout params for the new root, and attaching is done below so bind sees
    // the same root either way. With attachToParent true and parent null, addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLanguageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      // This cast runs before the text-view lookups, so a root of the wrong type fails here rather
      // than with the missing-view message.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.languageEnglish;
      AppCompatTextView languageEnglish = ViewBindings.findChildViewById(rootView, id);
      if (languageEnglish == null) {
        break missingId;
      }

      id = R.id.languageFrench;
      AppCompatTextView languageFrench = ViewBindings.findChildViewById(rootView, id);
      if (languageFrench == null) {
        break missingId;
      }

      id = R.id.languageHebrew;
      AppCompatTextView languageHebrew = ViewBindings.findChildViewById(rootView, id);
      if (languageHebrew == null) {
        break missingId;
      }

      id = R.id.languagePortuguese;
      AppCompatTextView languagePortuguese = ViewBindings.findChildViewById(rootView, id);
      if (languagePortuguese == null) {
        break missingId;
      }

      id = R.id.languageSpanish;
      AppCompatTextView languageSpanish = ViewBindings.findChildViewById(rootView, id);
      if (languageSpanish == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Any exception from ToolbarBinding.bind escapes here, after all the other views were
      // already found.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      return new ActivityLanguageBinding((ConstraintLayout) rootView, appBar, contentLayout,
          languageEnglish, languageFrench, languageHebrew, languagePortuguese, languageSpanish,
          title, binding_toolbar);
    }
    // id holds whichever id was assigned last before the break. For example, with languageFrench
    // present but languageHebrew absent, id is R.id.languageHebrew and its full resource name goes
    // into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
