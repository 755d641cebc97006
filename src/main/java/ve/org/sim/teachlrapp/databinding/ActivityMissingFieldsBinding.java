/*
 * Binds the views of the activity_missing_fields layout to typed fields: two text views, an image,
 * a scroll container, an action button, a RecyclerView and an included loader held as a nested
 * binding. inflate builds the tree and passes its root to bind. bind checks each id in
 * alphabetical field order and returns a complete instance, or throws a NullPointerException
 * naming the first id it could not find.
 */
package ve.org.sim.teachlrapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.academiaccu.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

public final class ActivityMissingFieldsBinding implements ViewBinding {
  /**
   * Must be a CoordinatorLayout, since bind casts the root when constructing the result; the cast
   * happens only after all lookups pass.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final MaterialTextView basicInfo;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final MaterialTextView lastStep;

  /**
   * Nested binding of an included layout; loader.getRoot() is the view found under R.id.loader.
   */
  @NonNull
  public final PartialLoaderBinding loader;

  @NonNull
  public final NestedScrollView missingFieldContainer;

  @NonNull
  public final MaterialButton primaryActionButton;

  /**
   * Only the view is bound; no adapter is set here, and a RecyclerView without an adapter shows no
   * items.
   */
  @NonNull
  public final RecyclerView registryFieldsList;

  private ActivityMissingFieldsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialTextView basicInfo, @NonNull AppCompatImageView image,
      @NonNull MaterialTextView lastStep, @NonNull PartialLoaderBinding loader,
      @NonNull NestedScrollView missingFieldContainer,
      @NonNull MaterialButton primaryActionButton, @NonNull RecyclerView registryFieldsList) {
    this.rootView = rootView;
    this.basicInfo = basicInfo;
    this.image = image;
    this.lastStep = lastStep;
    this.loader = loader;
    this.missingFieldContainer = missingFieldContainer;
    this.primaryActionButton = primaryActionButton;
    this.registryFieldsList = registryFieldsList;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMissingFieldsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching; the caller places the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMissingFieldsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if given, only shapes layout params, and attaching is done below. attachToParent
    // true with parent null throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_missing_fields, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMissingFieldsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.basicInfo;
      MaterialTextView basicInfo = ViewBindings.findChildViewById(rootView, id);
      if (basicInfo == null) {
        break missingId;
      }

      id = R.id.image;
      AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.lastStep;
      MaterialTextView lastStep = ViewBindings.findChildViewById(rootView, id);
      if (lastStep == null) {
        break missingId;
      }

      id = R.id.loader;
      // Found as a plain View because it roots an included layout; any exception from
      // PartialLoaderBinding.bind escapes before missingFieldContainer is checked.
      View loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }
      PartialLoaderBinding binding_loader = PartialLoaderBinding.bind(loader);

      id = R.id.missingFieldContainer;
      NestedScrollView missingFieldContainer = ViewBindings.findChildViewById(rootView, id);
      if (missingFieldContainer == null) {
        break missingId;
      }

      id = R.id.primaryActionButton;
      MaterialButton primaryActionButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryActionButton == null) {
        break missingId;
      }

      id = R.id.registryFieldsList;
      RecyclerView registryFieldsList = ViewBindings.findChildViewById(rootView, id);
      if (registryFieldsList == null) {
        break missingId;
      }

      return new ActivityMissingFieldsBinding((CoordinatorLayout) rootView, basicInfo, image,
          lastStep, binding_loader, missingFieldContainer, primaryActionButton, registryFieldsList);
    }
    // id keeps the value from the failed lookup. For example, if basicInfo and image are present
    // but lastStep is not, the message names lastStep's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
