/*
 * Collects the profile layout's views under a CoordinatorLayout root: an app bar, an avatar in a
 * card, two tab strips, a ViewPager for notices, a ViewPager2, a progress indicator and a nested
 * binding for the connectivity-lost include. Instances are built only by bind, which is reached
 * directly or through inflate; inflate builds the profile layout, optionally attaches it and binds
 * the root. bind checks each id in turn, keeping the current id so a failure can report its name,
 * and casts the root itself into rootCoordinator. Two pager types coexist: noticesPager is a
 * ViewPager and viewPager a ViewPager2, and each takes its own adapter type.
 */
package ve.org.sim.teachlrapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.academiaccu.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.tabs.TabLayout;

/**
 * Implements ViewBinding, with getRoot narrowed to CoordinatorLayout.
 */
public final class FragmentProfileBinding implements ViewBinding {
  /**
   * The same object as rootCoordinator. getRoot returns it typed as CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbarLayout;

  @NonNull
  public final AppCompatImageView avatar;

  @NonNull
  public final CardView avatarContainer;

  /**
   * A nested binding for an included sub-layout. The views inside it are reached through that
   * binding's fields, not through this class.
   */
  @NonNull
  public final PartialConnectivityLostBinding connectivityLostPanel;

  @NonNull
  public final AppCompatTextView job;

  @NonNull
  public final MaterialButton moreOptions;

  @NonNull
  public final MaterialButton nextButton;

  /**
   * A ViewPager rather than a ViewPager2, so it is driven by a PagerAdapter.
   */
  @NonNull
  public final ViewPager noticesPager;

  @NonNull
  public final ConstraintLayout noticesPanel;

  @NonNull
  public final TabLayout noticesTabs;

  @NonNull
  public final MaterialButton notificationsButton;

  @NonNull
  public final MaterialButton previousButton;

  @NonNull
  public final LinearLayout profileContainer;

  @NonNull
  public final LinearProgressIndicator progressBar;

  /**
   * Filled by casting the root rather than by lookup, so it always equals rootView.
   */
  @NonNull
  public final CoordinatorLayout rootCoordinator;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final AppCompatTextView userName;

  /**
   * A ViewPager2, which is backed by a RecyclerView.Adapter rather than a PagerAdapter, unlike
   * noticesPager.
   */
  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Private, so instances come only from bind, which has checked every argument. The constructor
   * does no checking and just stores nineteen references.
   */
  private FragmentProfileBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbarLayout, @NonNull AppCompatImageView avatar,
      @NonNull CardView avatarContainer, @NonNull PartialConnectivityLostBinding connectivityLostPanel,
      @NonNull AppCompatTextView job, @NonNull MaterialButton moreOptions,
      @NonNull MaterialButton nextButton, @NonNull ViewPager noticesPager,
      @NonNull ConstraintLayout noticesPanel, @NonNull TabLayout noticesTabs,
      @NonNull MaterialButton notificationsButton, @NonNull MaterialButton previousButton,
      @NonNull LinearLayout profileContainer, @NonNull LinearProgressIndicator progressBar,
      @NonNull CoordinatorLayout rootCoordinator, @NonNull TabLayout tabs,
      @NonNull AppCompatTextView userName, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.appbarLayout = appbarLayout;
    this.avatar = avatar;
    this.avatarContainer = avatarContainer;
    this.connectivityLostPanel = connectivityLostPanel;
    this.job = job;
    this.moreOptions = moreOptions;
    this.nextButton = nextButton;
    this.noticesPager = noticesPager;
    this.noticesPanel = noticesPanel;
    this.noticesTabs = noticesTabs;
    this.notificationsButton = notificationsButton;
    this.previousButton = previousButton;
    this.profileContainer = profileContainer;
    this.progressBar = progressBar;
    this.rootCoordinator = rootCoordinator;
    this.tabs = tabs;
    this.userName = userName;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * The only inflate overload here. A caller without a container passes null with attachToParent
   * false; passing true with a null parent fails at addView.
   */
  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so the returned view is the layout root. The
    // parent, when given, only supplies layout params.
    View root = inflater.inflate(R.layout.fragment_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, after an early exit from the block, it names the view that
    // was not found.
    int id;
    // Any break skips the return and lands on the exception after the block. The lookup order
    // fixes which id is reported when several are missing.
    missingId: {
      id = R.id.appbarLayout;
      AppBarLayout appbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appbarLayout == null) {
        break missingId;
      }

      id = R.id.avatar;
      AppCompatImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.avatarContainer;
      CardView avatarContainer = ViewBindings.findChildViewById(rootView, id);
      if (avatarContainer == null) {
        break missingId;
      }

      id = R.id.connectivityLostPanel;
      // The include's root is found as a plain View, then wrapped on the next step. An exception
      // from that wrapping escapes bind before the later ids are checked.
      View connectivityLostPanel = ViewBindings.findChildViewById(rootView, id);
      if (connectivityLostPanel == null) {
        break missingId;
      }
      PartialConnectivityLostBinding binding_connectivityLostPanel = PartialConnectivityLostBinding.bind(connectivityLostPanel);

      id = R.id.job;
      AppCompatTextView job = ViewBindings.findChildViewById(rootView, id);
      if (job == null) {
        break missingId;
      }

      id = R.id.moreOptions;
      MaterialButton moreOptions = ViewBindings.findChildViewById(rootView, id);
      if (moreOptions == null) {
        break missingId;
      }

      id = R.id.nextButton;
      MaterialButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.noticesPager;
      ViewPager noticesPager = ViewBindings.findChildViewById(rootView, id);
      if (noticesPager == null) {
        break missingId;
      }

      id = R.id.noticesPanel;
      ConstraintLayout noticesPanel = ViewBindings.findChildViewById(rootView, id);
      if (noticesPanel == null) {
        break missingId;
      }

      id = R.id.noticesTabs;
      TabLayout noticesTabs = ViewBindings.findChildViewById(rootView, id);
      if (noticesTabs == null) {
        break missingId;
      }

      // The id notificationsBtn fills the field notificationsButton, and further down progress_bar
      // fills progressBar. It is the id, not the field name, that must match the layout.
      id = R.id.notificationsBtn;
      MaterialButton notificationsButton = ViewBindings.findChildViewById(rootView, id);
      if (notificationsButton == null) {
        break missingId;
      }

      id = R.id.previousButton;
      MaterialButton previousButton = ViewBindings.findChildViewById(rootView, id);
      if (previousButton == null) {
        break missingId;
      }

      id = R.id.profileContainer;
      LinearLayout profileContainer = ViewBindings.findChildViewById(rootView, id);
      if (profileContainer == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      LinearProgressIndicator progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The root itself, cast rather than searched for. This throws ClassCastException if the root
      // is not a CoordinatorLayout.
      CoordinatorLayout rootCoordinator = (CoordinatorLayout) rootView;

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.userName;
      AppCompatTextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when every lookup above succeeded. rootView and rootCoordinator receive the
      // same object.
      return new FragmentProfileBinding((CoordinatorLayout) rootView, appbarLayout, avatar,
          avatarContainer, binding_connectivityLostPanel, job, moreOptions, nextButton,
          noticesPager, noticesPanel, noticesTabs, notificationsButton, previousButton,
          profileContainer, progressBar, rootCoordinator, tabs, userName, viewPager);
    }
    // Converts the last assigned id into its resource name for the message. The result reads like
    // package:id/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
