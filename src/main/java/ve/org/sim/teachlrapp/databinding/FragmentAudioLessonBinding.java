/*
 * Binds the fragment_audio_lesson layout: a LinearLayout root holding a media3 PlayerView, an
 * image view and two Space views. inflate builds the tree and hands the root to bind, which looks
 * up each view by id and throws, naming the id, when one is absent. The binding attaches no player
 * to the PlayerView, so the owning code must do that through the audioPlayer field.
 */
package ve.org.sim.teachlrapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.academiaccu.R;

public final class FragmentAudioLessonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A media3 PlayerView bound with no player attached by this class.
   */
  @NonNull
  public final PlayerView audioPlayer;

  @NonNull
  public final Space leftSpace;

  @NonNull
  public final AppCompatImageView playingAudio;

  @NonNull
  public final Space rightSpace;

  private FragmentAudioLessonBinding(@NonNull LinearLayout rootView,
      @NonNull PlayerView audioPlayer, @NonNull Space leftSpace,
      @NonNull AppCompatImageView playingAudio, @NonNull Space rightSpace) {
    this.rootView = rootView;
    this.audioPlayer = audioPlayer;
    this.leftSpace = leftSpace;
    this.playingAudio = playingAudio;
    this.rightSpace = rightSpace;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAudioLessonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAudioLessonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout params. Attaching is done by addView below, so attachToParent
    // true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_audio_lesson, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAudioLessonBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    // Views are checked in the order audioPlayer, left_space, playing_audio, right_space. The
    // first one not found is the one reported.
    missingId: {
      id = R.id.audioPlayer;
      PlayerView audioPlayer = ViewBindings.findChildViewById(rootView, id);
      if (audioPlayer == null) {
        break missingId;
      }

      // The layout ids use snake_case while the fields use camelCase, so renaming an id in the
      // layout means updating this R.id reference, not the field name.
      id = R.id.left_space;
      Space leftSpace = ViewBindings.findChildViewById(rootView, id);
      if (leftSpace == null) {
        break missingId;
      }

      id = R.id.playing_audio;
      AppCompatImageView playingAudio = ViewBindings.findChildViewById(rootView, id);
      if (playingAudio == null) {
        break missingId;
      }

      id = R.id.right_space;
      Space rightSpace = ViewBindings.findChildViewById(rootView, id);
      if (rightSpace == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new FragmentAudioLessonBinding((LinearLayout) rootView, audioPlayer, leftSpace,
          playingAudio, rightSpace);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
