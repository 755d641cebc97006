/*
 * Collects the career preview screen's views into one object: header texts, a progress bar and its
 * title, a tab strip, an item list, buttons, a fragment container and four included sub-layouts
 * wrapped in their own bindings. inflate loads the layout, and bind resolves sixteen children in a
 * fixed order, stopping at the first absent one with a NullPointerException that names its id. The
 * root CoordinatorLayout is kept both privately for getRoot and publicly as layout.
 */
package ve.org.sim.teachlrapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.academiaccu.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textview.MaterialTextView;

public final class ActivityCareerPreviewBinding implements ViewBinding {
    /**
     * Same object as layout, since the constructor receives the root twice.
     */
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final LinearLayout actionButtonsPanel;

    @NonNull
    public final CoordinatorLayout layout;

    @NonNull
    public final MaterialButton certificateButton;

    @NonNull
    public final MaterialTextView duration;

    @NonNull
    public final MaterialTextView headline;

    @NonNull
    public final RecyclerView itemList;

    @NonNull
    public final AppCompatTextView labelContent;

    /**
     * loader, sectionsPanel, subscriptionFooter and toolbar are bindings of included layouts, not
     * raw views.
     */
    @NonNull
    public final PartialLoaderBinding loader;

    @NonNull
    public final ProgressBar progress;

    @NonNull
    public final AppCompatTextView progressTitle;

    /**
     * A FrameLayout looked up like any other child; this binding only exposes it and places
     * nothing in it.
     */
    @NonNull
    public final FrameLayout rootFragmentContainer;

    @NonNull
    public final PartialSectionsPanelBinding sectionsPanel;

    @NonNull
    public final MaterialButton selectElectivesButton;

    @NonNull
    public final PartialFooterSubscriptionBinding subscriptionFooter;

    @NonNull
    public final TabLayout tabs;

    @NonNull
    public final AppCompatTextView title;

    /**
     * Wrapper around the included toolbar layout, the last child resolved, so its absence is
     * reported only if every earlier child exists.
     */
    @NonNull
    public final ToolbarBinding toolbar;

    /**
     * Parameter order mirrors field order. bind passes the cast root first as rootView and again
     * as layout, so both must be supplied even though they are identical.
     */
    private ActivityCareerPreviewBinding(@NonNull CoordinatorLayout rootView,
            @NonNull LinearLayout actionButtonsPanel, @NonNull CoordinatorLayout layout,
            @NonNull MaterialButton certificateButton, @NonNull MaterialTextView duration,
            @NonNull MaterialTextView headline, @NonNull RecyclerView itemList,
            @NonNull AppCompatTextView labelContent, @NonNull PartialLoaderBinding loader,
            @NonNull ProgressBar progress, @NonNull AppCompatTextView progressTitle,
            @NonNull FrameLayout rootFragmentContainer,
            @NonNull PartialSectionsPanelBinding sectionsPanel,
            @NonNull MaterialButton selectElectivesButton,
            @NonNull PartialFooterSubscriptionBinding subscriptionFooter,
            @NonNull TabLayout tabs, @NonNull AppCompatTextView title,
            @NonNull ToolbarBinding toolbar) {
        this.rootView = rootView;
        this.actionButtonsPanel = actionButtonsPanel;
        this.layout = layout;
        this.certificateButton = certificateButton;
        this.duration = duration;
        this.headline = headline;
        this.itemList = itemList;
        this.labelContent = labelContent;
        this.loader = loader;
        this.progress = progress;
        this.progressTitle = progressTitle;
        this.rootFragmentContainer = rootFragmentContainer;
        this.sectionsPanel = sectionsPanel;
        this.selectElectivesButton = selectElectivesButton;
        this.subscriptionFooter = subscriptionFooter;
        this.tabs = tabs;
        this.title = title;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityCareerPreviewBinding inflate(@NonNull LayoutInflater inflater) {
        // Shortcut for inflating detached with no parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCareerPreviewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false and then calling addView leaves attaching to this
        // method, so bind always sees the layout root; passing true with a null parent fails at
        // addView.
        View root = inflater.inflate(R.layout.activity_career_preview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityCareerPreviewBinding bind(@NonNull View rootView) {

        // Updated before every lookup so that, after a break, it holds the id that was not found.
        int id;
        missingId: {
            id = R.id.actionButtonsPanel;
            // findChildViewById returns null for an absent id, which triggers the break. Its
            // generic result is cast to the local's type, so a different widget class under that
            // id throws ClassCastException instead.
            LinearLayout actionButtonsPanel = ViewBindings.findChildViewById(rootView, id);
            if (actionButtonsPanel == null) {
                break missingId;
            }

            // The root is cast after the first lookup. If actionButtonsPanel is missing, the
            // missing-view error wins; otherwise a non-CoordinatorLayout root fails here with
            // ClassCastException before later children are checked.
            CoordinatorLayout layout = (CoordinatorLayout) rootView;

            id = R.id.certificateButton;
            MaterialButton certificateButton = ViewBindings.findChildViewById(rootView, id);
            if (certificateButton == null) {
                break missingId;
            }

            id = R.id.duration;
            MaterialTextView duration = ViewBindings.findChildViewById(rootView, id);
            if (duration == null) {
                break missingId;
            }

            id = R.id.headline;
            MaterialTextView headline = ViewBindings.findChildViewById(rootView, id);
            if (headline == null) {
                break missingId;
            }

            id = R.id.itemList;
            RecyclerView itemList = ViewBindings.findChildViewById(rootView, id);
            if (itemList == null) {
                break missingId;
            }

            id = R.id.labelContent;
            AppCompatTextView labelContent = ViewBindings.findChildViewById(rootView, id);
            if (labelContent == null) {
                break missingId;
            }

            id = R.id.loader;
            View loader = ViewBindings.findChildViewById(rootView, id);
            if (loader == null) {
                break missingId;
            }
            // Included layouts are located as plain Views and handed to their own binding's bind,
            // and only the wrapper is kept.
            PartialLoaderBinding pLoader = PartialLoaderBinding.bind(loader);

            id = R.id.progress;
            ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
            if (progress == null) {
                break missingId;
            }

            id = R.id.progressTitle;
            AppCompatTextView progressTitle = ViewBindings.findChildViewById(rootView, id);
            if (progressTitle == null) {
                break missingId;
            }

            id = R.id.rootFragmentContainer;
            FrameLayout rootFragmentContainer = ViewBindings.findChildViewById(rootView, id);
            if (rootFragmentContainer == null) {
                break missingId;
            }

            id = R.id.sectionsPanel;
            View sectionsPanel = ViewBindings.findChildViewById(rootView, id);
            if (sectionsPanel == null) {
                break missingId;
            }
            PartialSectionsPanelBinding psectionsPanel = PartialSectionsPanelBinding.bind(sectionsPanel);

            id = R.id.selectElectivesButton;
            MaterialButton selectElectivesButton = ViewBindings.findChildViewById(rootView, id);
            if (selectElectivesButton == null) {
                break missingId;
            }

            id = R.id.subscriptionFooter;
            View subscriptionFooter = ViewBindings.findChildViewById(rootView, id);
            if (subscriptionFooter == null) {
                break missingId;
            }
            PartialFooterSubscriptionBinding psubscriptionFooter = PartialFooterSubscriptionBinding.bind(subscriptionFooter);

            id = R.id.tabs;
            TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
            if (tabs == null) {
                break missingId;
            }

            id = R.id.title;
            AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.toolbar;
            View toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            ToolbarBinding ptoolbar = ToolbarBinding.bind(toolbar);

            // rootView is cast again even though layout already holds the same cast object, so
            // both arguments refer to one CoordinatorLayout.
            return new ActivityCareerPreviewBinding((CoordinatorLayout) rootView, actionButtonsPanel,
                layout, certificateButton, duration, headline, itemList, labelContent, pLoader,
                progress, progressTitle, rootFragmentContainer, psectionsPanel, selectElectivesButton,
                psubscriptionFooter, tabs, title, ptoolbar);
        }
        // Example: if all views up to tabs are found but title is absent, id is R.id.title,
        // getResourceName yields its package:id/title name, and the NullPointerException message
        // ends with it. toolbar is never looked up in that case.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
