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
import ve.org.sim.teachlrapp.extensions.addTo
import ve.org.sim.teachlrapp.model.entities.Career
import ve.org.sim.teachlrapp.model.entities.Objective
import ve.org.sim.teachlrapp.model.entities.Organization
import ve.org.sim.teachlrapp.model.entities.Requirement
import ve.org.sim.teachlrapp.view.widgets.applyHomeIcon
import ve.org.sim.teachlrapp.viewmodel.CareerPreviewViewModel
import kotlin.text.Charsets
import kotlin.text.trimIndent

class CareerDetailsActivity : BaseActivity<CareerPreviewViewModel, ActivityCareerDetailsBinding>() {
    private val previewViewModel: CareerPreviewViewModel by viewModel()
    private val languageVars: LanguageVars by inject()

    private fun renderCareerDetails(
        career: Career,
        activity: CareerDetailsActivity,
        organization: Organization
    ) {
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

        binding.description.setBackgroundColor(backgroundColor)

        if (career.description?.isNotEmpty() == true) {
            activity.binding.description.loadDataWithBaseURL(
                null, htmlData, "text/html", Charsets.UTF_8.name(), null
            )
            activity.binding.description.visibility = View.VISIBLE
            binding.descriptionLabel.visibility = View.VISIBLE
        } else {
            activity.binding.description.visibility = View.GONE
            binding.descriptionLabel.visibility = View.GONE
        }

        if (career.objectives.isNotEmpty()) {
            activity.binding.objectives.text = career.objectives.sortedBy {
                it.order
            }.joinToString("\n\n") { objective: Objective ->
                objectiveText(objective)
            }.toString()
            activity.binding.objectives.visibility = View.VISIBLE
            binding.objectivesLabel.visibility = View.VISIBLE
        } else {
            activity.binding.objectives.visibility = View.GONE
            binding.objectivesLabel.visibility = View.GONE
        }

        if (career.requirements.isNotEmpty()) {
            activity.binding.requirements.text = career.requirements.sortedBy {
                it.order
            }.joinToString("\n\n") { requirement ->
                requirementText(requirement)
            }.toString()
            activity.binding.requirements.visibility = View.VISIBLE
            binding.requirementsLabel.visibility = View.VISIBLE
        } else {
            activity.binding.requirements.visibility = View.GONE
            binding.requirementsLabel.visibility = View.GONE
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

        activity.binding.instructions.setBackgroundColor(backgroundColor)

        if (career.instructions != null) {
            activity.binding.instructions.loadDataWithBaseURL(
                null, htmlDataInstructions, "text/html", Charsets.UTF_8.name(), null
            )
            activity.binding.instructions.visibility = View.VISIBLE
            binding.instructionsLabel.visibility = View.VISIBLE
        } else {
            activity.binding.instructions.visibility = View.GONE
            binding.instructionsLabel.visibility = View.GONE
        }
    }

    private fun objectiveText(objective: Objective): CharSequence {
        val text = objective.text
        return text
    }

    private fun requirementText(requirement: Requirement): CharSequence {
        val text = requirement.text
        return text
    }

    private fun bindCareer(career: Career) {
        previewViewModel.organizationFlow().subscribe { organization ->
            renderCareerDetails(
                career, this, organization
            )
        }.addTo(compositeDisposable)

        if (career.hasApplicableLevel()) {
            career.level?.let {
                val levelGet = languageVars.translate(it.name)
                binding.instructionalLevel.text = levelGet
            }
            binding.instructionalLevel.visibility = View.VISIBLE
            binding.instructionalLevelLabel.visibility = View.VISIBLE
        } else {
            binding.instructionalLevel.visibility = View.GONE
            binding.instructionalLevelLabel.visibility = View.GONE
        }

        if (career.description.isNullOrEmpty() && career.objectives.isEmpty() && career
                .requirements.isEmpty() && career.instructions == null && !career
                .hasApplicableLevel()
        ) {
            binding.noRecordsMessage.textView.text = languageVars.translate("no_details")
            binding.noRecordsMessage.textView.visibility = View.VISIBLE
        } else {
            binding.noRecordsMessage.textView.visibility = View.INVISIBLE
        }
    }

    companion object {
        fun start(context: Context, career: Career) {
            val intent = Intent(context, CareerDetailsActivity::class.java)
            intent.putExtra("career_id", career.id)
            CareerHolder.store(career)
            context.startActivity(intent)
        }
    }

    override fun observeCareer() {
        previewViewModel.careerObservable.subscribe {
            bindCareer(it)
        }.addTo(compositeDisposable)
    }

    override fun applyOrganization(organization: Organization) {
        binding.descriptionLabel.text = languageVars.translate("description")
        binding.objectivesLabel.text = languageVars.translate("objectives")
        binding.requirementsLabel.text = languageVars.translate("requirements")
        binding.instructionsLabel.text = languageVars.translate("instructions")
        binding.instructionalLevelLabel.text = languageVars.translate("instructional_level")

        supportActionBar?.applyHomeIcon(R.drawable.ic_arrow_left, organization.hexColorInt)
        binding.toolbar.toolbar.setTitleTextColor(
            organization.hexColorInt
        )
    }

    override fun inflateBinding(inflater: LayoutInflater): ActivityCareerDetailsBinding {
        return ActivityCareerDetailsBinding.inflate(inflater)
    }

    override fun getViewModel(): CareerPreviewViewModel {
        return previewViewModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setSupportActionBar(binding.toolbar.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.title = languageVars.translate("details")

        val extras = intent.extras
        extras?.let {
            val careerId = it.getLong("career_id")
            val career = CareerHolder.find(careerId)
            career?.let { careerGet -> previewViewModel.career = careerGet } ?: return
        }
    }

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
