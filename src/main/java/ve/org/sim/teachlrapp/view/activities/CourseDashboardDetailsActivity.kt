/*
 * Extends the course details screen with an instructors list, the first course review, and a
 * fallback message when a course has nothing to show. onCreate creates the instructors adapter
 * before the base setup runs and attaches it to the list afterwards. bindCourse lets the base
 * class bind the course first and then fills the extra sections. onOrganizationSelected likewise
 * adds colors and translated labels on top of the base styling. launch opens the screen with the
 * course passed under the "course" extra.
 */
package ve.org.sim.teachlrapp.view.activities

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.academiaccu.R
import ve.org.sim.teachlrapp.model.entities.Course
import ve.org.sim.teachlrapp.model.entities.Organization
import ve.org.sim.teachlrapp.view.adapter.InstructorsAdapter
import ve.org.sim.teachlrapp.view.adapter.ReviewViewHolder
import ve.org.sim.teachlrapp.view.widgets.addSpacing

class CourseDashboardDetailsActivity: CourseDetailsActivity() {

    private lateinit var instructorsAdapter: InstructorsAdapter

    companion object {
        /**
         * Starts the activity directly, not for a result; the course travels as an intent extra,
         * so Course must be a type an intent can carry.
         */
        fun launch(context: Context, course: Course) {
            val intent = Intent(context, CourseDashboardDetailsActivity::class.java)
            intent.putExtra("course", course)
            context.startActivity(intent)
        }
    }

    /**
     * Assigns [course] properties to views
     */
    override fun configureCourseInfo(course: Course) {
        super.configureCourseInfo(course)

        // Instructors
        val showInstructors = course.instructors.isNotEmpty()
        // This section is only ever made visible here, never hidden, so its hidden state for a
        // course without instructors comes from the layout.
        if (showInstructors) {
            instructorsAdapter.submitEntries(course.instructors)

            viewBinding.instructorsList.visibility = View.VISIBLE
            viewBinding.instructorsLabel.visibility = View.VISIBLE
        }

        // Reviews
        course.reviews?.let {reviewList ->
            if (reviewList.isNotEmpty()) {
                // Only the first review is shown, bound into the single review panel; a null or
                // empty list leaves the panel as the layout sets it.
                val firstReviewPanel = viewBinding.reviewPanel.root
                val reviewViewHolder = ReviewViewHolder(firstReviewPanel)

                reviewViewHolder.bind(reviewList.first())
                viewBinding.reviewLabel.visibility = View.VISIBLE
                viewBinding.reviewPanel.root.visibility = View.VISIBLE
            }
        }
        // findViewById returns null when the layout has no such view, and in that case the checks
        // below skip the message.
        val noRecordsMessage = findViewById<TextView>(R.id.noRecordsMessage)
        // True when any section has content. For example, a course with null description,
        // objectives, requirements and instructions, not public, no instructors and null reviews
        // gives false, so the no-details message is shown.
        val hidden = course.description != null ||
                !course.objectives.isNullOrEmpty() ||
                !course.requirements.isNullOrEmpty() ||
                course.instructions != null ||
                course.isPublic ||
                course.instructors.isNotEmpty()||
                course.reviews?.isNotEmpty() == true

        // When there are details, INVISIBLE rather than GONE keeps the message's space in the
        // layout.
        if (!hidden && noRecordsMessage != null) {
            noRecordsMessage.text = langVars.translate("no_details")
            noRecordsMessage.visibility = View.VISIBLE
        } else noRecordsMessage?.visibility = View.INVISIBLE
    }

    /**
     * Assigns [organization] colors and language properties into views
     */
    override fun onOrganizationSelected(organization: Organization) {
        super.onOrganizationSelected(organization)

        instructorsAdapter.organization = organization

        // Both colors are parsed up front, so an invalid colorBg or fontColor makes
        // Color.parseColor throw before any view is restyled.
        val backgroundColor = Color.parseColor(organization.colorBg)
        val textColor = Color.parseColor(organization.fontColor)

        viewBinding.rootLayout.setBackgroundColor(backgroundColor)
        viewBinding.descriptionLabel.setTextColor(textColor)
        viewBinding.instructorsLabel.setTextColor(textColor)
        viewBinding.instructorsLabel.text = langVars.translate("instructors")
        viewBinding.instructorsLabel.setTextColor(textColor)
        viewBinding.objectivesLabel.setTextColor(textColor)
        viewBinding.requirementsLabel.setTextColor(textColor)
        viewBinding.instructionsLabel.setTextColor(textColor)
        viewBinding.instructionalLevelLabel.setTextColor(textColor)

        viewBinding.reviewLabel.setTextColor(textColor)
        viewBinding.reviewLabel.text = langVars.translate("reviews")
        viewBinding.reviewLabel.setTextColor(textColor)
    }

    /**
     * Initialize views and adapters of activity to be presented to user
     */
    override fun onCreate(savedInstanceState: Bundle?) {

        // Created before super.onCreate so it is already set if the base setup reaches bindCourse
        // or onOrganizationSelected, which both use it; a lateinit read before assignment throws.
        instructorsAdapter = InstructorsAdapter()

        super.onCreate(savedInstanceState)

        // Spacing and the adapter are attached to the list only after the base onCreate has run.
        viewBinding.instructorsList.addSpacing(R.dimen.dimen_20dp, 1, false)
        viewBinding.instructorsList.adapter = instructorsAdapter
    }
}
