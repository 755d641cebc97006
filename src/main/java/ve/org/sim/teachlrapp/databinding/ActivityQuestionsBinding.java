/*
 * Gives typed access to the views of the activity_questions layout, whose root is a
 * CoordinatorLayout. inflate builds the tree and hands its root to bind. bind requires a content
 * section, a swipe-refresh layout, a no-records message and a toolbar, and wraps the three
 * included layouts in their own bindings before calling the private constructor. The first absent
 * view stops the lookup and is reported by resource name.
 */
package ve.org.sim.teachlrapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.academiaccu.R;

public final class ActivityQuestionsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Wraps the included content layout; views inside it are reached through this object.
   */
  @NonNull
  public final ContentActivityQuestionsBinding contentActivityQuestions;

  @NonNull
  public final SwipeRefreshLayout listSwipeLayout;

  @NonNull
  public final PartialNoRecordsMessageBinding noRecordsMessage;

  @NonNull
  public final CoordinatorLayout container;

  @NonNull
  public final ToolbarBinding toolbar;

  private ActivityQuestionsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ContentActivityQuestionsBinding contentActivityQuestions,
      @NonNull SwipeRefreshLayout listSwipeLayout,
      @NonNull PartialNoRecordsMessageBinding noRecordsMessage,
      @NonNull CoordinatorLayout container, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.contentActivityQuestions = contentActivityQuestions;
    this.listSwipeLayout = listSwipeLayout;
    this.noRecordsMessage = noRecordsMessage;
    this.container = container;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQuestionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQuestionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is created detached even when attachToParent is true, so bind is always given the
    // layout root and not the parent. parent only lends layout parameters, and it must be non-null
    // when attaching.
    View root = inflater.inflate(R.layout.activity_questions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQuestionsBinding bind(@NonNull View rootView) {
    // Breaking out of this block reports the view that was not found.
    int id;
    // id is assigned before each search, so a break carries the absent view's ID to the throw. If
    // contentActivityQuestions is missing, none of the later views are looked up.
    missingId: {
      id = R.id.contentActivityQuestions;
      View contentActivityQuestions = ViewBindings.findChildViewById(rootView, id);
      if (contentActivityQuestions == null) {
        break missingId;
      }
      ContentActivityQuestionsBinding binding_contentActivityQuestions = ContentActivityQuestionsBinding.bind(contentActivityQuestions);

      id = R.id.listSwipeLayout;
      SwipeRefreshLayout listSwipeLayout = ViewBindings.findChildViewById(rootView, id);
      if (listSwipeLayout == null) {
        break missingId;
      }

      id = R.id.noRecordsMessage;
      View noRecordsMessage = ViewBindings.findChildViewById(rootView, id);
      if (noRecordsMessage == null) {
        break missingId;
      }
      // The no-records layout is wrapped only after its view is found, and its own bind may throw
      // for children it needs.
      PartialNoRecordsMessageBinding binding_noRecordsMessage = PartialNoRecordsMessageBinding.bind(noRecordsMessage);

      // container is the root itself cast to CoordinatorLayout, so it and getRoot return one
      // object and it needs no null check.
      CoordinatorLayout container = (CoordinatorLayout) rootView;

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      return new ActivityQuestionsBinding((CoordinatorLayout) rootView,
          binding_contentActivityQuestions, listSwipeLayout, binding_noRecordsMessage, container,
          binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
