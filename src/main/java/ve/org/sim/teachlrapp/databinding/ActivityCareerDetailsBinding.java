/*
 * Holds typed references to the views the career details screen fills in: paired label and value
 * text views, two WebViews for description and instructions, an instructors list, and the included
 * empty-records, review and toolbar sub-layouts. inflate loads the layout and forwards the root to
 * bind. bind resolves all sixteen children in the order written and bails out at the first missing
 * one with a NullPointerException that names its id. Unlike the other bindings here, it keeps no
 * separate layout field, and the root is only cast when the instance is built.
 */
package ve.org.sim.teachlrapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.academiaccu.R;

public final class ActivityCareerDetailsBinding implements ViewBinding {
    /**
     * Root of the inflated layout, returned by getRoot and not exposed as a public field.
     */
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final WebView description;

    @NonNull
    public final AppCompatTextView descriptionLabel;

    @NonNull
    public final AppCompatTextView instructionalLevel;

    @NonNull
    public final AppCompatTextView instructionalLevelLabel;

    @NonNull
    public final WebView instructions;

    @NonNull
    public final AppCompatTextView instructionsLabel;

    @NonNull
    public final AppCompatTextView instructorsLabel;

    @NonNull
    public final RecyclerView instructorsList;

    @NonNull
    public final PartialNoRecordsMessageBinding noRecordsMessage;

    @NonNull
    public final AppCompatTextView objectives;

    @NonNull
    public final AppCompatTextView objectivesLabel;

    @NonNull
    public final AppCompatTextView requirements;

    @NonNull
    public final AppCompatTextView requirementsLabel;

    @NonNull
    public final AppCompatTextView reviewLabel;

    /**
     * The review panel is an included item layout, bound through ItemReviewBinding so its inner
     * views are reachable through this field.
     */
    @NonNull
    public final ItemReviewBinding reviewPanel;

    @NonNull
    public final ToolbarBinding toolbar;

    /**
     * Only bind calls this, after every lookup succeeded, so each argument is non-null as
     * annotated.
     */
    private ActivityCareerDetailsBinding(@NonNull CoordinatorLayout rootView,
            @NonNull WebView description, @NonNull AppCompatTextView descriptionLabel,
            @NonNull AppCompatTextView instructionalLevel,
            @NonNull AppCompatTextView instructionalLevelLabel, @NonNull WebView instructions,
            @NonNull AppCompatTextView instructionsLabel,
            @NonNull AppCompatTextView instructorsLabel, @NonNull RecyclerView instructorsList,
            @NonNull PartialNoRecordsMessageBinding noRecordsMessage,
            @NonNull AppCompatTextView objectives,
            @NonNull AppCompatTextView objectivesLabel,
            @NonNull AppCompatTextView requirements,
            @NonNull AppCompatTextView requirementsLabel,
            @NonNull AppCompatTextView reviewLabel, @NonNull ItemReviewBinding reviewPanel,
            @NonNull ToolbarBinding toolbar) {
        this.rootView = rootView;
        this.description = description;
        this.descriptionLabel = descriptionLabel;
        this.instructionalLevel = instructionalLevel;
        this.instructionalLevelLabel = instructionalLevelLabel;
        this.instructions = instructions;
        this.instructionsLabel = instructionsLabel;
        this.instructorsLabel = instructorsLabel;
        this.instructorsList = instructorsList;
        this.noRecordsMessage = noRecordsMessage;
        this.objectives = objectives;
        this.objectivesLabel = objectivesLabel;
        this.requirements = requirements;
        this.requirementsLabel = requirementsLabel;
        this.reviewLabel = reviewLabel;
        this.reviewPanel = reviewPanel;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityCareerDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        // The one-argument form inflates with no parent and no attachment.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCareerDetailsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated detached even when a parent is given, then added manually if
        // attachToParent is true, so a true flag with a null parent fails at addView. Either way
        // bind gets the layout's own root, not the parent.
        View root = inflater.inflate(R.layout.activity_career_details, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityCareerDetailsBinding bind(@NonNull View rootView) {

        // Declared outside the labeled block so its value survives the break and can be reported
        // below.
        int id;
        // Each break jumps past the return to the error path, and the block itself always ends in
        // return, so the lines after it run only on a break.
        missingId: {
            id = R.id.description;
            // findChildViewById searches beneath rootView for the id and returns null when it is
            // absent. Its generic result is assigned straight to the declared widget type, so a
            // view of another class under that id would fail with ClassCastException.
            WebView description = ViewBindings.findChildViewById(rootView, id);
            if (description == null) {
                break missingId;
            }

            id = R.id.descriptionLabel;
            AppCompatTextView descriptionLabel = ViewBindings.findChildViewById(rootView, id);
            if (descriptionLabel == null) {
                break missingId;
            }

            id = R.id.instructionalLevel;
            AppCompatTextView instructionalLevel = ViewBindings.findChildViewById(rootView, id);
            if (instructionalLevel == null) {
                break missingId;
            }

            id = R.id.instructionalLevelLabel;
            AppCompatTextView instructionalLevelLabel = ViewBindings.findChildViewById(rootView, id);
            if (instructionalLevelLabel == null) {
                break missingId;
            }

            id = R.id.instructions;
            WebView instructions = ViewBindings.findChildViewById(rootView, id);
            if (instructions == null) {
                break missingId;
            }

            id = R.id.instructionsLabel;
            AppCompatTextView instructionsLabel = ViewBindings.findChildViewById(rootView, id);
            if (instructionsLabel == null) {
                break missingId;
            }

            id = R.id.instructorsLabel;
            AppCompatTextView instructorsLabel = ViewBindings.findChildViewById(rootView, id);
            if (instructorsLabel == null) {
                break missingId;
            }

            id = R.id.instructorsList;
            RecyclerView instructorsList = ViewBindings.findChildViewById(rootView, id);
            if (instructorsList == null) {
                break missingId;
            }

            id = R.id.noRecordsMessage;
            View noRecordsMessage = ViewBindings.findChildViewById(rootView, id);
            if (noRecordsMessage == null) {
                break missingId;
            }
            // The included layout is found as a plain View and wrapped, and the field keeps the
            // wrapper, not the View.
            PartialNoRecordsMessageBinding pNoRecordsMessage = PartialNoRecordsMessageBinding.bind(noRecordsMessage);

            id = R.id.objectives;
            AppCompatTextView objectives = ViewBindings.findChildViewById(rootView, id);
            if (objectives == null) {
                break missingId;
            }

            id = R.id.objectivesLabel;
            AppCompatTextView objectivesLabel = ViewBindings.findChildViewById(rootView, id);
            if (objectivesLabel == null) {
                break missingId;
            }

            id = R.id.requirements;
            AppCompatTextView requirements = ViewBindings.findChildViewById(rootView, id);
            if (requirements == null) {
                break missingId;
            }

            id = R.id.requirementsLabel;
            AppCompatTextView requirementsLabel = ViewBindings.findChildViewById(rootView, id);
            if (requirementsLabel == null) {
                break missingId;
            }

            id = R.id.reviewLabel;
            AppCompatTextView reviewLabel = ViewBindings.findChildViewById(rootView, id);
            if (reviewLabel == null) {
                break missingId;
            }

            id = R.id.reviewPanel;
            View reviewPanel = ViewBindings.findChildViewById(rootView, id);
            if (reviewPanel == null) {
                break missingId;
            }
            // previewPanel is the wrapped binding for the reviewPanel include, passed to the
            // constructor in reviewPanel's position.
            ItemReviewBinding previewPanel = ItemReviewBinding.bind(reviewPanel);

            id = R.id.toolbar;
            View toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            ToolbarBinding ptoolbar = ToolbarBinding.bind(toolbar);

            // The cast only happens here, after every child is found, so a root of another class
            // passes all lookups and then throws ClassCastException instead of the missing-view
            // error.
            return new ActivityCareerDetailsBinding((CoordinatorLayout) rootView, description, descriptionLabel, instructionalLevel, instructionalLevelLabel, instructions, instructionsLabel, instructorsLabel, instructorsList, pNoRecordsMessage, objectives, objectivesLabel, requirements, requirementsLabel, reviewLabel, previewPanel, ptoolbar);
        }
        // Example: if every view through reviewLabel is present but reviewPanel is absent, id
        // equals R.id.reviewPanel, and the message ends with that id's package:id/reviewPanel
        // resource name. Only the first absent view is reported, and later ones are never checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
