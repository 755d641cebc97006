/*
 * Gives typed access to the PDF lesson layout's two parts: a loader, held as a nested binding over
 * an included sub-layout, and a PDFView. inflate builds the layout and passes its root to bind.
 * bind looks up both ids in order and throws, naming the first one it cannot find.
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
import com.github.barteksc.pdfviewer.PDFView;

public final class FragmentPdfLessonBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final PartialLoaderBinding loaderBinding;

  @NonNull
  public final PDFView pdfViewer;

  private FragmentPdfLessonBinding(@NonNull FrameLayout rootView,
      @NonNull PartialLoaderBinding loaderBinding, @NonNull PDFView pdfViewer) {
    this.rootView = rootView;
    this.loaderBinding = loaderBinding;
    this.pdfViewer = pdfViewer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPdfLessonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPdfLessonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and uses the parent only for layout params. addView below
    // attaches when asked, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_pdf_lesson, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPdfLessonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.loader;
      View loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }
      // The loader is an included layout, so it is found as a plain View and wrapped in its own
      // binding before the viewer is looked up.
      PartialLoaderBinding binding_loader = PartialLoaderBinding.bind(loader);

      id = R.id.pdfViewer;
      PDFView pdfViewer = ViewBindings.findChildViewById(rootView, id);
      if (pdfViewer == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a FrameLayout.
      return new FragmentPdfLessonBinding((FrameLayout) rootView, binding_loader, pdfViewer);
    }
    // id still holds whichever of the two ids was being looked up when the block was left.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
