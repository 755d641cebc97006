/*
 * Shows a course's details screen, with the description and instructions rendered as HTML in web
 * views, objectives and requirements as sorted plain text, and an instructional level, all
 * coloured by the current organization. onCreate reads the Course from the launching intent and
 * subscribes to the view model's organization stream. Each organization emission restyles the
 * labels and then hands the course to the view model. initViews subscribes to the course stream,
 * whose emissions reach configureCourseInfo, which subscribes to the organization stream again to
 * bind the sections. Every subscription is added to the inherited disposables.
 */
package ve.org.sim.teachlrapp.view.activities

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import com.academiaccu.R
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import ve.org.sim.teachlrapp.application.LanguageVars
import ve.org.sim.teachlrapp.core.view.BaseActivity
import ve.org.sim.teachlrapp.databinding.ActivityCourseDetailsBinding
import io.reactivex.rxkotlin.addTo
import ve.org.sim.teachlrapp.extensions.getSerializableExtraFromActivity
import ve.org.sim.teachlrapp.model.entities.Course
import ve.org.sim.teachlrapp.model.entities.Objective
import ve.org.sim.teachlrapp.model.entities.Organization
import ve.org.sim.teachlrapp.model.entities.Requirement
import ve.org.sim.teachlrapp.view.widgets.setActionBarIcon
import ve.org.sim.teachlrapp.viewmodel.CoursePreviewViewModel

/**
 * Open so subclasses can override configureCourseInfo and reuse the styling and binding steps.
 */
open class CourseDetailsActivity : BaseActivity<CoursePreviewViewModel, ActivityCourseDetailsBinding>() {

    private val previewViewModel: CoursePreviewViewModel by viewModel()
    protected val langVars: LanguageVars by inject()

    companion object {
        // The "course" key must match the one onCreate reads back, or that read's non-null
        // assertion throws.
        fun start(context: Context, course: Course) {
            val starter = Intent(context, CourseDetailsActivity::class.java)
                .putExtra("course", course)
            context.startActivity(starter)
        }
    }

    private fun bindCourseDetails(
        course: Course,
        activity: CourseDetailsActivity,
        organization: Organization
    ) {

        // Color.parseColor throws IllegalArgumentException if colorBg is not a parseable colour
        // string.
        val colorBg = Color.parseColor(organization.colorBg)
        val fontColor = organization.fontColor

        // Built before the null check, so with a null description the template holds the text
        // "null"; it is only loaded in the non-null branch.
        val description = """
                <html>
                    <body>
                        <div style=
                        color:$fontColor;>
                            ${course.description}
                        </div>
                    </body>
                </html>
            """.trimIndent()

        with(viewBinding) {

            // The web view background is painted with the organization colour so it matches the
            // rest of the screen.
            viewBinding.description.setBackgroundColor(colorBg)

            if (course.description != null) {
                // A null base URL and explicit UTF-8 encoding are passed so the HTML string is
                // rendered as given.
                viewBinding.description.loadDataWithBaseURL(
                    null, description,
                    "text/html", Charsets.UTF_8.name(), null
                )
                viewBinding.description.visibility = View.VISIBLE
                viewBinding.descriptionLabel.visibility = View.VISIBLE
            } else {
                viewBinding.description.visibility = View.GONE
                viewBinding.descriptionLabel.visibility = View.GONE
            }

            val objectives = course.objectives
            // isNullOrEmpty's contract smart-casts objectives to non-null inside this branch, so
            // no assertion is needed below.
            if(!objectives.isNullOrEmpty()){

                // Sorted ascending by getOrder and joined with a blank line; for example, orders 2
                // and 1 with texts B and A give "A\n\nB".
                viewBinding.objectives.text = objectives
                    .sortedBy { it.getOrder() }
                    .joinToString(separator = "\n\n") { objective ->
                        "${objectiveText(objective)}"
                    }

                viewBinding.objectives.visibility= TextView.VISIBLE
                viewBinding.objectivesLabel.visibility =TextView.VISIBLE

            }else{
                viewBinding.objectives.visibility= TextView.GONE
                viewBinding.objectivesLabel.visibility =TextView.GONE
            }

            val requirements = course.requirements
            // Calling .not() on the result loses the isNullOrEmpty smart cast, which is why the
            // next line asserts non-null with !!.
            if(requirements.isNullOrEmpty().not()){

                viewBinding.requirements.text = requirements!!
                    .sortedBy { it.order }
                    .joinToString(separator = "\n\n") { requirement ->
                        "${requirementText(requirement)}"
                    }

                viewBinding.requirements.visibility= TextView.VISIBLE
                viewBinding.requirementsLabel.visibility= TextView.VISIBLE

            }else{
                viewBinding.requirements.visibility= TextView.GONE
                viewBinding.requirementsLabel.visibility= TextView.GONE
            }

            val instructions = """
                <html>
                    <body>
                        <div style=
                        color:$fontColor;>
                            ${course.instructions}
                        </div>
                    </body>
                </html>
            """.trimIndent()

            // Same pattern as the description: the background is set first, then the HTML is
            // loaded only when instructions is non-null.
            viewBinding.instructions.setBackgroundColor(colorBg)

            if (course.instructions != null) {
                viewBinding.instructions.loadDataWithBaseURL(
                    null, instructions,
                    "text/html", Charsets.UTF_8.name(), null
                )
                viewBinding.instructions.visibility = View.VISIBLE
                viewBinding.instructionsLabel.visibility = View.VISIBLE
            } else {
                viewBinding.instructions.visibility = View.GONE
                viewBinding.instructionsLabel.visibility = View.GONE
            }
        }
    }

    /**
     * Returns the objective's description unchanged; the caller places it in a string template
     * when joining.
     */
    private fun objectiveText(objective: Objective): CharSequence {
        return objective.getDescription()
    }

    private fun requirementText(requirement: Requirement): CharSequence {
        return requirement.description
    }

    override fun initViews() {
        // Each course emission is asserted non-null, so a null from the stream throws here.
        viewModel.courseStream().subscribe { course ->
            configureCourseInfo(course!!)
        }.addTo(disposables)
    }

    /**
     * Runs once per organization emission, re-colouring every label and text view and
     * re-translating label texts through langVars.
     */
    override fun onOrganizationSelected(organization: Organization) {

        val fontColor = Color.parseColor(organization.fontColor)
        val bgColor = Color.parseColor(organization.colorBg)

        viewBinding.rootLayout.setBackgroundColor(bgColor)
        viewBinding.descriptionLabel.text = langVars.translate("description")
        viewBinding.descriptionLabel.setTextColor(fontColor)

        viewBinding.objectivesLabel.text = langVars.translate("objectives")
        viewBinding.objectivesLabel.setTextColor(fontColor)
        viewBinding.objectives.setTextColor(fontColor)

        viewBinding.requirementsLabel.text = langVars.translate("requirements")
        viewBinding.requirementsLabel.setTextColor(fontColor)
        viewBinding.requirements.setTextColor(fontColor)


        viewBinding.instructionsLabel.text = langVars.translate("instructions")
        viewBinding.instructionsLabel.setTextColor(fontColor)

        viewBinding.instructionalLevelLabel.text = langVars.translate("instructional_level")
        viewBinding.instructionalLevelLabel.setTextColor(fontColor)
        viewBinding.instructionalLevel.setTextColor(fontColor)

        viewBinding.noRecordsMessage.message.setTextColor(fontColor)

        supportActionBar?.setActionBarIcon(R.drawable.ic_arrow_left, organization.getHexColorInt())
        viewBinding.toolbar.toolbar.setTitleTextColor(organization.getHexColorInt())
    }

    override fun createViewModel(): CoursePreviewViewModel = previewViewModel

    override fun inflateBinding(inflater: LayoutInflater): ActivityCourseDetailsBinding =
        ActivityCourseDetailsBinding.inflate(inflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setSupportActionBar(viewBinding.toolbar.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setTitle(langVars.translate("details"))

        // A missing or wrong-type "course" extra makes this assertion throw during creation.
        val course = getSerializableExtraFromActivity("course", Course::class.java)!!

        // Every organization emission restyles the screen and then gives the course to the view
        // model, in that order.
        organizationFlowable.subscribe { organization ->
            onOrganizationLoaded(course, organization!!)
        }.addTo(disposables)

    }

    /**
     * A getter rather than a stored value, so each access calls organizationFlowable() on the view
     * model again.
     */
    private val organizationFlowable get() = viewModel.organizationFlowable()

    /**
     * Restyling comes before setCourse, so the labels already carry the organization colours when
     * course data arrives.
     */
    private fun onOrganizationLoaded(course: Course, organization: Organization) {
        onOrganizationSelected(organization)
        viewModel.setCourse(course)
    }

    protected open fun configureCourseInfo(course: Course) {

        // Each call adds a new subscription, and every later organization emission re-runs
        // bindCourseDetails for this course.
        organizationFlowable.subscribe { organization ->
            bindCourseDetails(course, this, organization)
        }.addTo(disposables)

        // If hasLevel is true but level is null, both views are shown and instructionalLevel keeps
        // whatever text it had.
        if (course.hasLevel) {

            val level = course.level
            level?.let {
                viewBinding.instructionalLevel.text = langVars.translate(it.label)
            }
            viewBinding.instructionalLevel.visibility = TextView.VISIBLE
            viewBinding.instructionalLevelLabel.visibility = TextView.VISIBLE
        } else {
            viewBinding.instructionalLevel.visibility = TextView.GONE
            viewBinding.instructionalLevelLabel.visibility = TextView.GONE
        }
        // The no-details message is shown only when all five sections would be hidden:
        // description, objectives, requirements, instructions and level.
        if(course.description == null &&
            course.objectives.isNullOrEmpty() &&
            course.requirements.isNullOrEmpty() &&
            course.instructions == null &&
            course.hasLevel.not()){

            viewBinding.noRecordsMessage.message.text = langVars.translate("no_details")
            viewBinding.noRecordsMessage.message.visibility = TextView.VISIBLE

        }else{

            // INVISIBLE rather than GONE, so the message keeps its layout space while hidden.
            viewBinding.noRecordsMessage.message.visibility = TextView.INVISIBLE

        }
    }

    /**
     * The action bar's up arrow (android.R.id.home) finishes this activity; every other item falls
     * through to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            finish()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }
}
