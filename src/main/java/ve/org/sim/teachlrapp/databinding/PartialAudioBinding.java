/*
 * Binds a ConstraintLayout-rooted layout with two required children, audioFileName and playAudio,
 * and exposes the root again as container. bind looks up audioFileName, casts the root, then looks
 * up playAudio. A missing child raises a NullPointerException carrying its resource name, and only
 * a full pass reaches the private constructor.
 */
package ve.org.sim.teachlrapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.academiaccu.R;
import com.google.android.material.button.MaterialButton;

public final class PartialAudioBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView audioFileName;

  /**
   * Not a child: bind sets it to the same root view that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final MaterialButton playAudio;

  private PartialAudioBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView audioFileName, @NonNull ConstraintLayout container,
      @NonNull MaterialButton playAudio) {
    this.rootView = rootView;
    this.audioFileName = audioFileName;
    this.container = container;
    this.playAudio = playAudio;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartialAudioBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by resource name.
    int id;
    missingId: {
      id = R.id.audioFileName;
      AppCompatTextView audioFileName = ViewBindings.findChildViewById(rootView, id);
      if (audioFileName == null) {
        break missingId;
      }

      // The cast sits between the two lookups. With a root of another class and audioFileName
      // present, ClassCastException is thrown before playAudio is ever checked.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.playAudio;
      MaterialButton playAudio = ViewBindings.findChildViewById(rootView, id);
      if (playAudio == null) {
        break missingId;
      }

      return new PartialAudioBinding((ConstraintLayout) rootView, audioFileName, container,
          playAudio);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
