/*
 * Gives typed access to the electives selection screen from R.layout.activity_electives_selection.
 * It holds a list, back and save buttons, a title and summary, a loader and a fragment container,
 * plus included toolbar and loader layouts with their own bindings. inflate creates the tree and
 * calls bind. bind checks the views in a fixed order, raises an error naming the first missing
 * one, and otherwise builds an instance whose final fields stay fixed.
 */
package ve.org.sim.teachlrapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.academiaccu.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

public final class ActivityElectivesSelectionBinding implements ViewBinding {
  /**
   * Unlike similar screens, no separate rootLayout field exists; the root is cast only when the
   * constructor is called at the end of bind.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final MaterialButton backButton;

  @NonNull
  public final RecyclerView itemList;

  @NonNull
  public final PartialLoaderBinding loader;

  @NonNull
  public final FrameLayout rootFragmentContainer;

  @NonNull
  public final MaterialButton saveButton;

  @NonNull
  public final MaterialTextView summary;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final ToolbarBinding toolbar;

  private ActivityElectivesSelectionBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialButton backButton, @NonNull RecyclerView itemList,
      @NonNull PartialLoaderBinding loader, @NonNull FrameLayout rootFragmentContainer,
      @NonNull MaterialButton saveButton, @NonNull MaterialTextView summary,
      @NonNull AppCompatTextView title, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.itemList = itemList;
    this.loader = loader;
    this.rootFragmentContainer = rootFragmentContainer;
    this.saveButton = saveButton;
    this.summary = summary;
    this.title = title;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityElectivesSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    // This delegates with no parent, so the returned tree is not attached anywhere and its root
    // layout attributes are not resolved.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityElectivesSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always done in the next step instead of by the inflater, so bind receives the
    // layout root itself. When attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.activity_electives_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityElectivesSelectionBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so the error code after this block can always
    // name the view that ended the search.
    missingId: {
      id = R.id.backButton;
      MaterialButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.itemList;
      RecyclerView itemList = ViewBindings.findChildViewById(rootView, id);
      if (itemList == null) {
        break missingId;
      }

      id = R.id.loader;
      View loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }
      // The loader's inner views are checked by PartialLoaderBinding.bind, so a fault inside the
      // loader layout surfaces here.
      PartialLoaderBinding binding_loader = PartialLoaderBinding.bind(loader);

      id = R.id.rootFragmentContainer;
      FrameLayout rootFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (rootFragmentContainer == null) {
        break missingId;
      }

      id = R.id.saveButton;
      MaterialButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.summary;
      // summary is typed MaterialTextView while title is AppCompatTextView. Each view in the
      // layout must match its declared type, or the assignment throws ClassCastException.
      MaterialTextView summary = ViewBindings.findChildViewById(rootView, id);
      if (summary == null) {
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
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // The root cast happens only here, after every lookup has succeeded. A root of the wrong
      // type throws ClassCastException instead of the missing-view error.
      return new ActivityElectivesSelectionBinding((CoordinatorLayout) rootView, backButton,
          itemList, binding_loader, rootFragmentContainer, saveButton, summary, title,
          binding_toolbar);
    }
    // For example, if saveButton is absent, the earlier ids pass and the message ends with
    // saveButton's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
