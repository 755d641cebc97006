/*
 * Gives typed access to the home screen from R.layout.activity_home: a bottom navigation bar, a
 * FrameLayout that hosts fragment panels, and an included loader with its own binding. inflate
 * creates the tree and hands it to bind, which requires all three views and stores them in final
 * fields.
 */
package ve.org.sim.teachlrapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.academiaccu.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class ActivityHomeBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final PartialLoaderBinding loader;

  @NonNull
  public final BottomNavigationView navigationView;

  @NonNull
  public final FrameLayout panelFragments;

  private ActivityHomeBinding(@NonNull CoordinatorLayout rootView,
      @NonNull PartialLoaderBinding loader, @NonNull BottomNavigationView navigationView,
      @NonNull FrameLayout panelFragments) {
    this.rootView = rootView;
    this.loader = loader;
    this.navigationView = navigationView;
    this.panelFragments = panelFragments;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The loader is checked first, so if several views are missing, its id is the one reported.
      id = R.id.loader;
      View loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }
      // This wraps the included layout only after the null check; its bind verifies the loader's
      // own children.
      PartialLoaderBinding binding_loader = PartialLoaderBinding.bind(loader);

      id = R.id.navigationView;
      BottomNavigationView navigationView = ViewBindings.findChildViewById(rootView, id);
      if (navigationView == null) {
        break missingId;
      }

      // The resource id is written in snake case while the field is camelCase. Renaming the id in
      // the layout means changing this lookup too.
      id = R.id.panel_fragments;
      FrameLayout panelFragments = ViewBindings.findChildViewById(rootView, id);
      if (panelFragments == null) {
        break missingId;
      }

      // The root is cast only here. A non-CoordinatorLayout root throws ClassCastException after
      // all three lookups have passed.
      return new ActivityHomeBinding((CoordinatorLayout) rootView, binding_loader, navigationView,
          panelFragments);
    }
    // id holds whichever of loader, navigationView and panel_fragments was missing first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
