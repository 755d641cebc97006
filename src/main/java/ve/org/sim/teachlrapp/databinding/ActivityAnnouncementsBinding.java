/*
 * Wraps the announcements screen's inflated view tree so callers get its list, empty-records panel
 * and toolbar as typed fields instead of repeated lookups. Either inflate overload loads the
 * layout and hands the root to bind. bind looks up each required child by id, wraps the two
 * included sub-layouts in their own bindings and builds the instance, and a missing child ends in
 * a NullPointerException naming that id. The root CoordinatorLayout is stored twice, as rootView
 * for getRoot and as the public layout field.
 */
package ve.org.sim.teachlrapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.academiaccu.R;

public final class ActivityAnnouncementsBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final CoordinatorLayout layout;

    @NonNull
    public final RecyclerView itemList;

    @NonNull
    public final PartialNoRecordsMessageBinding noRecordsMessage;

    @NonNull
    public final ToolbarBinding toolbar;

    private ActivityAnnouncementsBinding(@NonNull CoordinatorLayout rootView,
            @NonNull CoordinatorLayout layout, @NonNull RecyclerView itemList,
            @NonNull PartialNoRecordsMessageBinding noRecordsMessage,
            @NonNull ToolbarBinding toolbar) {
        this.rootView = rootView;
        this.layout = layout;
        this.itemList = itemList;
        this.noRecordsMessage = noRecordsMessage;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAnnouncementsBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no parent layout params and is not attached
        // anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAnnouncementsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates detached and adds the root by hand when asked, so a true attachToParent
        // needs a non-null parent, and bind still receives the layout's own root rather than the
        // parent.
        View root = inflater.inflate(R.layout.activity_announcements, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAnnouncementsBinding bind(@NonNull View rootView) {
        // The cast runs before any lookup, so a layout whose root is not a CoordinatorLayout fails
        // with ClassCastException rather than the missing-view error.
        CoordinatorLayout layout = (CoordinatorLayout) rootView;

        int id;
        missingId: {
            id = R.id.itemList;
            RecyclerView itemList = ViewBindings.findChildViewById(rootView, id);
            if (itemList == null) {
                break missingId;
            }

            id = R.id.noRecordsMessage;
            View noRecordsMessage = ViewBindings.findChildViewById(rootView, id);
            if (noRecordsMessage == null) {
                break missingId;
            }
            PartialNoRecordsMessageBinding pNoRecordsMessage = PartialNoRecordsMessageBinding.bind(noRecordsMessage);

            id = R.id.toolbar;
            View toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            ToolbarBinding ptoolbar = ToolbarBinding.bind(toolbar);

            return new ActivityAnnouncementsBinding(layout, layout, itemList, pNoRecordsMessage, ptoolbar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
