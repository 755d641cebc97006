/*
 * Gives typed access to the R.layout.partial_footer_subscription layout: the footer container, its background panel and the subscription button.
 */
package ve.org.sim.teachlrapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;

import com.academiaccu.R;

public final class PartialFooterSubscriptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout actionBackground;

  @NonNull
  public final MaterialButton primaryActionButton;

  @NonNull
  public final LinearLayout container;

  private PartialFooterSubscriptionBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout actionBackground,
      @NonNull MaterialButton primaryActionButton,
      @NonNull LinearLayout container) {
    this.rootView = rootView;
    this.actionBackground = actionBackground;
    this.primaryActionButton = primaryActionButton;
    this.container = container;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartialFooterSubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartialFooterSubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.partial_footer_subscription, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartialFooterSubscriptionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.actionBackground;
      FrameLayout actionBackground = ViewBindings.findChildViewById(rootView, id);
      if (actionBackground == null) {
        break missingId;
      }

      id = R.id.primaryActionButton;
      MaterialButton primaryActionButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryActionButton == null) {
        break missingId;
      }

      return new PartialFooterSubscriptionBinding((LinearLayout) rootView, actionBackground, primaryActionButton, (LinearLayout) rootView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
