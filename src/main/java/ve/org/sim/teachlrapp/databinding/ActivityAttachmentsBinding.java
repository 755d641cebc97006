/*
 * Binds the attachments screen's layout, exposing its loader, empty-records message, attachments
 * panel and toolbar, each an included sub-layout wrapped in its own binding. The inflate overloads
 * load the layout and pass its root to bind, which resolves children in a fixed order and stops at
 * the first absent one. The root CoordinatorLayout serves both getRoot and the public layout
 * field.
 */
package ve.org.sim.teachlrapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.academiaccu.R;

public final class ActivityAttachmentsBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final CoordinatorLayout layout;

    @NonNull
    public final PartialLoaderBinding loader;

    @NonNull
    public final PartialNoRecordsMessageBinding noRecordsMessage;

    @NonNull
    public final PartialActivityAttachmentsBinding partialActivityAttachments;

    @NonNull
    public final ToolbarBinding toolbar;

    private ActivityAttachmentsBinding(@NonNull CoordinatorLayout rootView,
            @NonNull CoordinatorLayout layout, @NonNull PartialLoaderBinding loader,
            @NonNull PartialNoRecordsMessageBinding noRecordsMessage,
            @NonNull PartialActivityAttachmentsBinding partialActivityAttachments,
            @NonNull ToolbarBinding toolbar) {
        this.rootView = rootView;
        this.layout = layout;
        this.loader = loader;
        this.noRecordsMessage = noRecordsMessage;
        this.partialActivityAttachments = partialActivityAttachments;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAttachmentsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAttachmentsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false here and calling addView separately still lets the parent supply layout
        // params while bind runs on the inflated root either way; with attachToParent true, a null
        // parent fails at addView.
        View root = inflater.inflate(R.layout.activity_attachments, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAttachmentsBinding bind(@NonNull View rootView) {
        CoordinatorLayout layout = (CoordinatorLayout) rootView;

        // id always holds the last id tried, so after a break it names the child that was absent.
        int id;
        missingId: {
            id = R.id.loader;
            View loader = ViewBindings.findChildViewById(rootView, id);
            if (loader == null) {
                break missingId;
            }
            // The found include root is handed to the sub-layout's own binding, and that wrapper
            // is stored instead of the raw view.
            PartialLoaderBinding pLoader = PartialLoaderBinding.bind(loader);

            id = R.id.noRecordsMessage;
            View noRecordsMessage = ViewBindings.findChildViewById(rootView, id);
            if (noRecordsMessage == null) {
                break missingId;
            }
            PartialNoRecordsMessageBinding pNoRecordsMessage = PartialNoRecordsMessageBinding.bind(noRecordsMessage);

            id = R.id.partialActivityAttachments;
            View partialActivityAttachments = ViewBindings.findChildViewById(rootView, id);
            if (partialActivityAttachments == null) {
                break missingId;
            }
            PartialActivityAttachmentsBinding pPartialActivityAttachments = PartialActivityAttachmentsBinding.bind(partialActivityAttachments);

            id = R.id.toolbar;
            View toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            ToolbarBinding ptoolbar = ToolbarBinding.bind(toolbar);

            return new ActivityAttachmentsBinding(layout, layout, pLoader, pNoRecordsMessage, pPartialActivityAttachments, ptoolbar);
        }
        // Example: with loader and noRecordsMessage found but partialActivityAttachments absent,
        // id is R.id.partialActivityAttachments here, getResourceName turns it into its
        // package:id/partialActivityAttachments form, and that text ends the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
