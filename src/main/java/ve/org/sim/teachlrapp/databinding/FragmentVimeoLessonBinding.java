/*
 * Binds the fragment_vimeo_lesson layout, whose RelativeLayout root holds a media3 PlayerView.
 * inflate creates the layout and passes its root to bind. bind requires the player view and builds
 * a binding whose fields never change. getRoot and contentLayout both expose the same root.
 */
package ve.org.sim.teachlrapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.academiaccu.R;

public final class FragmentVimeoLessonBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final PlayerView vimeoPlayerView;

  private FragmentVimeoLessonBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout contentLayout, @NonNull PlayerView vimeoPlayerView) {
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
  public static FragmentVimeoLessonBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root is neither given parent layout params nor attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVimeoLessonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout's root comes back rather than parent. Adding it to
    // parent is then done by hand, and that step needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_vimeo_lesson, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVimeoLessonBinding bind(@NonNull View rootView) {
    // contentLayout is the root itself taken by cast, not a looked-up child, so it and rootView
    // are the same object; a non-RelativeLayout root throws ClassCastException here.
    RelativeLayout contentLayout = (RelativeLayout) rootView;

    int id = R.id.vimeoPlayerView;
    PlayerView vimeoPlayerView = ViewBindings.findChildViewById(rootView, id);
    // With only one lookup there is no labeled block; a missing player view throws at once with
    // its resource name.
    if (vimeoPlayerView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new FragmentVimeoLessonBinding((RelativeLayout) rootView, contentLayout, vimeoPlayerView);
  }
}
