/*
 * Binds the fragment_wistia_lesson layout, whose RelativeLayout root contains a media3 PlayerView
 * named wistiaPlayerView. inflate loads the layout and passes its root to bind. bind requires that
 * player view and builds a binding whose fields never change. getRoot exposes the root.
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

public final class FragmentWistiaLessonBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final PlayerView wistiaPlayerView;

  private FragmentWistiaLessonBinding(@NonNull RelativeLayout rootView,
      @NonNull PlayerView wistiaPlayerView) {
    this.rootView = rootView;
    this.wistiaPlayerView = wistiaPlayerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWistiaLessonBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root is neither attached nor given parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWistiaLessonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the return value is the layout's root rather than
    // parent. The manual addView that follows needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_wistia_lesson, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWistiaLessonBinding bind(@NonNull View rootView) {
    int id = R.id.wistiaPlayerView;
    PlayerView wistiaPlayerView = ViewBindings.findChildViewById(rootView, id);
    // A missing wistiaPlayerView throws at once with its resource name; a root that is not a
    // RelativeLayout fails at the cast below.
    if (wistiaPlayerView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new FragmentWistiaLessonBinding((RelativeLayout) rootView, wistiaPlayerView);
  }
}
