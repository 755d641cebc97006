/*
 * Binds the fragment_youtube_lesson layout, whose FrameLayout root contains a YouTubePlayerView.
 * inflate loads the layout and passes its root to bind. bind requires the player view and builds a
 * binding whose fields never change. Callers then use youtubePlayerView and getRoot.
 */
package ve.org.sim.teachlrapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.academiaccu.R;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

public final class FragmentYoutubeLessonBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final YouTubePlayerView youtubePlayerView;

  private FragmentYoutubeLessonBinding(@NonNull FrameLayout rootView,
      @NonNull YouTubePlayerView youtubePlayerView) {
    this.rootView = rootView;
    this.youtubePlayerView = youtubePlayerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentYoutubeLessonBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the root stands alone without parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentYoutubeLessonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the layout's root, not parent, is returned and bound. Attaching
    // is done afterward by addView and requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_youtube_lesson, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentYoutubeLessonBinding bind(@NonNull View rootView) {
    int id = R.id.youtubePlayerView;
    YouTubePlayerView youtubePlayerView = ViewBindings.findChildViewById(rootView, id);
    // The single required child is checked directly. If it is absent, the exception message
    // carries the full resource name of youtubePlayerView; a non-FrameLayout root throws
    // ClassCastException at the cast below.
    if (youtubePlayerView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new FragmentYoutubeLessonBinding((FrameLayout) rootView, youtubePlayerView);
  }
}
