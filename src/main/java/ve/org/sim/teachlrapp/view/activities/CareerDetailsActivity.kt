/*
 * Shows one career's details, tinted in the selected organization's colors. start() puts the
 * Career into CareerHolder and sends only its id in the Intent; onCreate looks it up by that id
 * and hands it to the view model with setCareer. initViews subscribes to careerObservable, and
 * bindCareer fills the level section and the empty-state message for each emitted career.
 * bindCareer also subscribes to organizationFlowable, so every organization emission calls
 * renderCareerDetails, which re-renders the description, objectives, requirements and instructions
 * in the new colors. All subscriptions go into the base class's disposables.
 */
package ve.org.sim.teachlrapp.view.activities

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import com.academiaccu.R
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import ve.org.sim.teachlrapp.CareerHolder
import ve.org.sim.teachlrapp.application.LanguageVars
import ve.org.sim.teachlrapp.core.view.BaseActivity
import ve.org.sim.teachlrapp.databinding.ActivityCareerDetailsBinding
import io.reactivex.rxkotlin.addTo
import ve.org.sim.teachlrapp.model.entities.Career
import ve.org.sim.teachlrapp.model.entities.Objective
import ve.org.sim.teachlrapp.model.entities.Organization
import ve.org.sim.teachlrapp.model.entities.Requirement
import ve.org.sim.teachlrapp.view.widgets.setActionBarIcon
import ve.org.sim.teachlrapp.viewmodel.CareerPreviewViewModel
import kotlin.text.Charsets
import kotlin.text.trimIndent

class CareerDetailsActivity : BaseActivity<CareerPreviewViewModel, ActivityCareerDetailsBinding>() {
    /**
     * Koin view model. createViewModel returns this same instance, so the base class and this
     * activity work with one view model.
     */
    private val previewViewModel: CareerPreviewViewModel by viewModel()
    /**
     * Supplies the translated text for every label and message, looked up by key.
     */
    private val languageVars: LanguageVars by inject()

    /**
     * Every section is hidden together with its label when its data is empty. The only call passes
     * this activity as `activity`, so `activity.viewBinding` and `viewBinding` refer to the same
     * binding.
     */
    private fun renderCareerDetails(
        career: Career,
        activity: CareerDetailsActivity,
        organization: Organization
    ) {
        // parseColor accepts strings such as "#1A2B3C" and throws IllegalArgumentException on a
        // string it cannot parse.
        val backgroundColor = Color.parseColor(organization.colorBg)
        val fontColor = organization.fontColor

        // HTML wrapper that paints the text in the organization's font color
        val htmlData = """
                <html>
                    <body>
                        <div style=
                        color:$fontColor;>
                            ${career.description}
                        </div>
                    </body>
                </html>
            """.trimIndent()

        // The web view gets the organization background so it matches the rest of the screen; the
        // font color is applied only through the HTML wrapper.
        viewBinding.description.setBackgroundColor(backgroundColor)

        // A null description makes the safe call yield null, and `== true` turns that into false,
        // so the section is hidden.
        if (career.description?.isNotEmpty() == true) {
            // There is no base URL or history URL, so the page loads only the wrapped HTML string,
            // encoded as "UTF-8".
            activity.viewBinding.description.loadDataWithBaseURL(
                null, htmlData, "text/html", Charsets.UTF_8.name(), null
            )
            activity.viewBinding.description.visibility = View.VISIBLE
            viewBinding.descriptionLabel.visibility = View.VISIBLE
        } else {
            activity.viewBinding.description.visibility = View.GONE
            viewBinding.descriptionLabel.visibility = View.GONE
        }

        if (career.objectives.isNotEmpty()) {
            // Objectives are sorted in ascending order and separated by a blank line. For example,
            // orders 2 and 1 give "text1\n\ntext2". sortedBy is stable, so entries with equal
            // order keep their list order.
            activity.viewBinding.objectives.text = career.objectives.sortedBy {
                it.getOrder()
            }.joinToString("\n\n") { objective: Objective ->
                objectiveText(objective)
            }.toString()
            activity.viewBinding.objectives.visibility = View.VISIBLE
            viewBinding.objectivesLabel.visibility = View.VISIBLE
        } else {
            activity.viewBinding.objectives.visibility = View.GONE
            viewBinding.objectivesLabel.visibility = View.GONE
        }

        if (career.requirements.isNotEmpty()) {
            // Requirements are formatted the same way, but sorted by their `order` property.
            activity.viewBinding.requirements.text = career.requirements.sortedBy {
                it.order
            }.joinToString("\n\n") { requirement ->
                requirementText(requirement)
            }.toString()
            activity.viewBinding.requirements.visibility = View.VISIBLE
            viewBinding.requirementsLabel.visibility = View.VISIBLE
        } else {
            activity.viewBinding.requirements.visibility = View.GONE
            viewBinding.requirementsLabel.visibility = View.GONE
        }

        val htmlDataInstructions = """
                <html>
                    <body>
                        <div style=
                        color:$fontColor;>
                            ${career.instructions}
                        </div>
                    </body>
                </html>
            """.trimIndent()

        activity.viewBinding.instructions.setBackgroundColor(backgroundColor)

        // This checks only for null. Unlike the description check, an empty instructions string
        // still shows the section.
        if (career.instructions != null) {
            activity.viewBinding.instructions.loadDataWithBaseURL(
                null, htmlDataInstructions, "text/html", Charsets.UTF_8.name(), null
            )
            activity.viewBinding.instructions.visibility = View.VISIBLE
            viewBinding.instructionsLabel.visibility = View.VISIBLE
        } else {
            activity.viewBinding.instructions.visibility = View.GONE
            viewBinding.instructionsLabel.visibility = View.GONE
        }
    }

    /**
     * Returns the objective's description unchanged, as the text used in the joined list.
     */
    private fun objectiveText(objective: Objective): CharSequence {
        val text = objective.getDescription()
        return text
    }

    private fun requirementText(requirement: Requirement): CharSequence {
        val text = requirement.description
        return text
    }

    /**
     * Runs once for each career the view model emits.
     */
    private fun bindCareer(career: Career) {
        previewViewModel.organizationFlowable().subscribe { organization ->
            renderCareerDetails(
                career, this, organization
            )
        }.addTo(disposables)

        // The section is shown whenever hasApplicableLevel is true. The level text is set only
        // when `level` is non-null, and the level name is passed through translate.
        if (career.hasApplicableLevel) {
            career.level?.let {
                val levelGet = languageVars.translate(it.name)
                viewBinding.instructionalLevel.text = levelGet
            }
            viewBinding.instructionalLevel.visibility = View.VISIBLE
            viewBinding.instructionalLevelLabel.visibility = View.VISIBLE
        } else {
            viewBinding.instructionalLevel.visibility = View.GONE
            viewBinding.instructionalLevelLabel.visibility = View.GONE
        }

        // Each condition here mirrors the visibility check of one section, so the message appears
        // only when all five sections are hidden.
        if (career.description.isNullOrEmpty() && career.objectives.isEmpty() && career
                .requirements.isEmpty() && career.instructions == null && !career
                .hasApplicableLevel
        ) {
            viewBinding.noRecordsMessage.message.text = languageVars.translate("no_details")
            viewBinding.noRecordsMessage.message.visibility = View.VISIBLE
        } else {
            // INVISIBLE keeps the message's space in the layout, whereas GONE would remove it.
            viewBinding.noRecordsMessage.message.visibility = View.INVISIBLE
        }
    }

    companion object {
        /**
         * Only the id goes into the Intent. The Career object itself is stored in CareerHolder,
         * and onCreate retrieves it under "career_id".
         */
        fun start(context: Context, career: Career) {
            val intent = Intent(context, CareerDetailsActivity::class.java)
            intent.putExtra("career_id", career.id)
            CareerHolder.putCareer(career)
            context.startActivity(intent)
        }
    }

    /**
     * Starts the career stream. Everything shown on screen comes through this subscription.
     */
    override fun initViews() {
        previewViewModel.careerObservable().subscribe {
            bindCareer(it)
        }.addTo(disposables)
    }

    /**
     * Re-translates all five section labels and tints the up arrow and the toolbar title with the
     * organization's color.
     */
    override fun onOrganizationSelected(organization: Organization) {
        viewBinding.descriptionLabel.text = languageVars.translate("description")
        viewBinding.objectivesLabel.text = languageVars.translate("objectives")
        viewBinding.requirementsLabel.text = languageVars.translate("requirements")
        viewBinding.instructionsLabel.text = languageVars.translate("instructions")
        viewBinding.instructionalLevelLabel.text = languageVars.translate("instructional_level")

        supportActionBar?.setActionBarIcon(R.drawable.ic_arrow_left, organization.getHexColorInt())
        viewBinding.toolbar.toolbar.setTitleTextColor(
            organization.getHexColorInt()
        )
    }

    override fun inflateBinding(inflater: LayoutInflater): ActivityCareerDetailsBinding {
        return ActivityCareerDetailsBinding.inflate(inflater)
    }

    override fun createViewModel(): CareerPreviewViewModel {
        return previewViewModel
    }

    /**
     * The toolbar is set up with a translated "details" title and an up button that
     * onOptionsItemSelected handles.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setSupportActionBar(viewBinding.toolbar.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.title = languageVars.translate("details")

        val extras = intent.extras
        extras?.let {
            // getLong returns 0 when the key is absent, and that 0 is then used as the lookup id.
            val careerId = it.getLong("career_id")
            val career = CareerHolder.findCareer(careerId)
            // If no career matches the id, setCareer is not called and onCreate returns.
            career?.let { careerGet -> previewViewModel.setCareer(careerGet) } ?: return
        }
    }

    /**
     * The up/home button finishes this activity. Any other item is passed to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
