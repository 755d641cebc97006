/*
 * Binds the fragment_vimeo_url_lesson layout, whose RelativeLayout root contains a
 * VimeoPlayerView. inflate loads the layout and passes its root to bind. bind requires that player
 * view and builds a binding whose fields never change. contentLayout and getRoot both return the
 * root.
 */
package ve.org.sim.teachlrapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.academiaccu.R;

import ve.org.sim.teachlrapp.vimeoplayer.view.VimeoPlayerView;

public final class FragmentVimeoUrlLessonBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final VimeoPlayerView vimeoPlayerView;

  private FragmentVimeoUrlLessonBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout contentLayout, @NonNull VimeoPlayerView vimeoPlayerView) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.vimeoPlayerView = vimeoPlayerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVimeoUrlLessonBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so the root is returned unattached and without parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVimeoUrlLessonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is the layout's root, not parent. A true
    // attachToParent then calls addView and requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_vimeo_url_lesson, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVimeoUrlLessonBinding bind(@NonNull View rootView) {
    // The root doubles as contentLayout by cast rather than lookup, so both fields point at one
    // view; a root of another type throws ClassCastException.
    RelativeLayout contentLayout = (RelativeLayout) rootView;

    int id = R.id.vimeoPlayerView;
    VimeoPlayerView vimeoPlayerView = ViewBindings.findChildViewById(rootView, id);
    // Only one child is required, so a null result throws directly, naming vimeoPlayerView by its
    // resource name.
    if (vimeoPlayerView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new FragmentVimeoUrlLessonBinding((RelativeLayout) rootView, contentLayout, vimeoPlayerView);
  }
}
