/*
 * Holds the views of the course "extras" layout: two text labels, a WebView for description
 * content, and a nested attachments section inside a NestedScrollView root. inflate builds the
 * tree from R.layout.fragment_course_view_extras and forwards the root to bind. bind finds the
 * four children in a fixed order and throws at the first one it cannot find. The attachments child
 * is wrapped in its own PartialActivityAttachmentsBinding, so callers reach those views through
 * that object, not through a View.
 */
package ve.org.sim.teachlrapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.academiaccu.R;
import com.google.android.material.textview.MaterialTextView;

public final class FragmentCourseViewExtrasBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final MaterialTextView attachmentsLabel;

  @NonNull
  public final WebView descriptionContent;

  @NonNull
  public final MaterialTextView descriptionLabel;

  @NonNull
  public final PartialActivityAttachmentsBinding partialActivityAttachments;

  private FragmentCourseViewExtrasBinding(@NonNull NestedScrollView rootView,
      @NonNull MaterialTextView attachmentsLabel, @NonNull WebView descriptionContent,
      @NonNull MaterialTextView descriptionLabel,
      @NonNull PartialActivityAttachmentsBinding partialActivityAttachments) {
    this.rootView = rootView;
    this.attachmentsLabel = attachmentsLabel;
    this.descriptionContent = descriptionContent;
    this.descriptionLabel = descriptionLabel;
    this.partialActivityAttachments = partialActivityAttachments;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCourseViewExtrasBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container at inflation time.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCourseViewExtrasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; attaching happens through addView below, so a true
    // attachToParent with a null parent fails at that call.
    View root = inflater.inflate(R.layout.fragment_course_view_extras, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCourseViewExtrasBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in the order attachmentsLabel, descriptionContent, descriptionLabel,
      // partialActivityAttachments. If the first two are found and descriptionLabel is null, the
      // block breaks with id left at R.id.descriptionLabel. The thrown message then names that
      // view, and the fourth lookup never runs.
      id = R.id.attachmentsLabel;
      MaterialTextView attachmentsLabel = ViewBindings.findChildViewById(rootView, id);
      if (attachmentsLabel == null) {
        break missingId;
      }

      id = R.id.descriptionContent;
      WebView descriptionContent = ViewBindings.findChildViewById(rootView, id);
      if (descriptionContent == null) {
        break missingId;
      }

      id = R.id.descriptionLabel;
      MaterialTextView descriptionLabel = ViewBindings.findChildViewById(rootView, id);
      if (descriptionLabel == null) {
        break missingId;
      }

      id = R.id.partialActivityAttachments;
      View partialActivityAttachments = ViewBindings.findChildViewById(rootView, id);
      if (partialActivityAttachments == null) {
        break missingId;
      }
      // This step is only reached after the include root was found, so the nested bind gets a
      // non-null View. Its result is what the field stores.
      PartialActivityAttachmentsBinding binding_partialActivityAttachments = PartialActivityAttachmentsBinding.bind(partialActivityAttachments);

      return new FragmentCourseViewExtrasBinding((NestedScrollView) rootView, attachmentsLabel,
          descriptionContent, descriptionLabel, binding_partialActivityAttachments);
    }
    // getResourceName turns the numeric id into its resource name, so the NullPointerException
    // text names the missing view instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
