/*
 * Gives typed access to the views of the videoconference lesson layout, whose root is a
 * RelativeLayout. inflate loads fragment_videoconference_lesson and always ends in bind. bind
 * finds eight required children by ID in a fixed order and builds the binding through the private
 * constructor. Callers keep the binding and reach the badges, buttons, image and title through its
 * final public fields. A missing child makes bind throw before any binding exists.
 */
package ve.org.sim.teachlrapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.academiaccu.R;
import com.google.android.material.button.MaterialButton;

public final class FragmentVideoconferenceLessonBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialButton dateBadge;

  @NonNull
  public final LinearLayout dateTimePanel;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final MaterialButton playRecording;

  @NonNull
  public final MaterialButton playVideo;

  @NonNull
  public final MaterialButton timeBadge;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final MaterialButton videoconferenceButton;

  private FragmentVideoconferenceLessonBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialButton dateBadge, @NonNull LinearLayout dateTimePanel,
      @NonNull AppCompatImageView image, @NonNull MaterialButton playRecording,
      @NonNull MaterialButton playVideo, @NonNull MaterialButton timeBadge,
      @NonNull AppCompatTextView title, @NonNull MaterialButton videoconferenceButton) {
    this.rootView = rootView;
    this.dateBadge = dateBadge;
    this.dateTimePanel = dateTimePanel;
    this.image = image;
    this.playRecording = playRecording;
    this.playVideo = playVideo;
    this.timeBadge = timeBadge;
    this.title = title;
    this.videoconferenceButton = videoconferenceButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVideoconferenceLessonBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the returned root carries no parent layout params and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVideoconferenceLessonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the call returns the layout's root, not parent. The
    // optional attach follows through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_videoconference_lesson, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVideoconferenceLessonBinding bind(@NonNull View rootView) {
    // id is updated before each lookup, so when a null result breaks out of the labeled block it
    // still names the failing view. For example, if dateBadge and dateTimePanel are found but
    // image is not, the message names R.id.image and the five later IDs are never checked.
    int id;
    missingId: {
      id = R.id.dateBadge;
      MaterialButton dateBadge = ViewBindings.findChildViewById(rootView, id);
      if (dateBadge == null) {
        break missingId;
      }

      id = R.id.dateTimePanel;
      LinearLayout dateTimePanel = ViewBindings.findChildViewById(rootView, id);
      if (dateTimePanel == null) {
        break missingId;
      }

      id = R.id.image;
      AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.playRecording;
      MaterialButton playRecording = ViewBindings.findChildViewById(rootView, id);
      if (playRecording == null) {
        break missingId;
      }

      id = R.id.playVideo;
      MaterialButton playVideo = ViewBindings.findChildViewById(rootView, id);
      if (playVideo == null) {
        break missingId;
      }

      id = R.id.timeBadge;
      MaterialButton timeBadge = ViewBindings.findChildViewById(rootView, id);
      if (timeBadge == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.videoconferenceButton;
      MaterialButton videoconferenceButton = ViewBindings.findChildViewById(rootView, id);
      if (videoconferenceButton == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded. The cast throws ClassCastException if the
      // bound view is not a RelativeLayout.
      return new FragmentVideoconferenceLessonBinding((RelativeLayout) rootView, dateBadge,
          dateTimePanel, image, playRecording, playVideo, timeBadge, title, videoconferenceButton);
    }
    // Runs only after a break and converts the integer ID into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
