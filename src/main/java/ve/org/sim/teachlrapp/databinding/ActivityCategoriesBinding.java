/*
 * Binds the categories screen, whose root is a ConstraintLayout rather than the CoordinatorLayout
 * used by the other bindings here, exposing an app bar, title, item list, loader and toolbar.
 * inflate loads the layout and passes its root to bind, which finds each child in turn and throws
 * a NullPointerException naming the first id it cannot find. The root is stored both as rootView
 * and as the public layout field.
 */
package ve.org.sim.teachlrapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.academiaccu.R;
import com.google.android.material.appbar.AppBarLayout;

public final class ActivityCategoriesBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppBarLayout appBar;

    @NonNull
    public final ConstraintLayout layout;

    @NonNull
    public final RecyclerView itemList;

    @NonNull
    public final PartialLoaderBinding loader;

    @NonNull
    public final AppCompatTextView title;

    @NonNull
    public final ToolbarBinding toolbar;

    private ActivityCategoriesBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppBarLayout appBar, @NonNull ConstraintLayout layout,
            @NonNull RecyclerView itemList, @NonNull PartialLoaderBinding loader,
            @NonNull AppCompatTextView title, @NonNull ToolbarBinding toolbar) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.layout = layout;
        this.itemList = itemList;
        this.loader = loader;
        this.title = title;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityCategoriesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCategoriesBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated detached and added only when attachToParent is true, which then
        // needs a non-null parent; bind runs on the layout root in both cases.
        View root = inflater.inflate(R.layout.activity_categories, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityCategoriesBinding bind(@NonNull View rootView) {

        int id;
        missingId: {
            id = R.id.appBar;
            AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
            if (appBar == null) {
                break missingId;
            }

            // Cast after the appBar lookup, so a missing appBar is reported first, and a root of
            // another class then throws ClassCastException before itemList is searched.
            ConstraintLayout layout = (ConstraintLayout) rootView;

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
            // The loader include is kept as its PartialLoaderBinding wrapper, not as the found
            // View.
            PartialLoaderBinding pLoader = PartialLoaderBinding.bind(loader);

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
            ToolbarBinding ptoolbar = ToolbarBinding.bind(toolbar);

            // layout is passed twice, filling both rootView and the public layout field with one
            // object.
            return new ActivityCategoriesBinding(layout, appBar, layout, itemList, pLoader, title, ptoolbar);
        }
        // Example: with appBar and itemList found but loader absent, id is R.id.loader, and the
        // message ends in its package:id/loader resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
