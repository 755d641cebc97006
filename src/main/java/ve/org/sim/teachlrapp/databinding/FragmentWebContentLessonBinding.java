/*
 * Binds the fragment_web_content_lesson layout. inflate loads it and hands the root to bind. bind
 * requires the child WebView articleView and pairs it with the FrameLayout root in a binding whose
 * fields never change. Callers use that binding through getRoot and articleView.
 */
package ve.org.sim.teachlrapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.academiaccu.R;

public final class FragmentWebContentLessonBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final WebView articleView;

  private FragmentWebContentLessonBinding(@NonNull FrameLayout rootView,
      @NonNull WebView articleView) {
    this.rootView = rootView;
    this.articleView = articleView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWebContentLessonBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, returning a standalone root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWebContentLessonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeps attachToRoot false so the inflater returns the layout's root; when attachToParent is
    // true, addView attaches it and parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_web_content_lesson, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWebContentLessonBinding bind(@NonNull View rootView) {
    int id = R.id.articleView;
    WebView articleView = ViewBindings.findChildViewById(rootView, id);
    // A missing articleView aborts with a NullPointerException carrying its resource name. The
    // cast below throws ClassCastException if the root is not a FrameLayout.
    if (articleView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new FragmentWebContentLessonBinding((FrameLayout) rootView, articleView);
  }
}
