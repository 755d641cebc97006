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
import ve.org.sim.teachlrapp.extensions.addTo
import ve.org.sim.teachlrapp.extensions.getSerializableExtra
import ve.org.sim.teachlrapp.model.entities.Course
import ve.org.sim.teachlrapp.model.entities.Objective
import ve.org.sim.teachlrapp.model.entities.Organization
import ve.org.sim.teachlrapp.model.entities.Requirement
import ve.org.sim.teachlrapp.view.widgets.setActionBarIcon
import ve.org.sim.teachlrapp.viewmodel.CoursePreviewViewModel

open class CourseDetailsActivity : BaseActivity<CoursePreviewViewModel, ActivityCourseDetailsBinding>() {

    private val previewViewModel: CoursePreviewViewModel by viewModel()
    protected val langVars: LanguageVars by inject()

    companion object {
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

        val colorBg = Color.parseColor(organization.colorBg)
        val fontColor = organization.fontColor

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

        with(binding) {

            c.setBackgroundColor(colorBg)

            if (course.description != null) {
                c.loadDataWithBaseURL(
                    null, description,
                    "text/html", Charsets.UTF_8.name(), null
                )
                c.visibility = View.VISIBLE
                d.visibility = View.VISIBLE
            } else {
                c.visibility = View.GONE
                d.visibility = View.GONE
            }

            val objectives = course.objectives
            if(!objectives.isNullOrEmpty()){

                l.text = objectives
                    .sortedBy { it.position }
                    .joinToString(separator = "\n\n") { objective ->
                        "${objectiveText(objective)}"
                    }

                l.visibility= TextView.VISIBLE
                m.visibility =TextView.VISIBLE

            }else{
                l.visibility= TextView.GONE
                m.visibility =TextView.GONE
            }

            val requirements = course.requirements
            if(requirements.isNullOrEmpty().not()){

                n.text = requirements!!
                    .sortedBy { it.position }
                    .joinToString(separator = "\n\n") { requirement ->
                        "${requirementText(requirement)}"
                    }

                n.visibility= TextView.VISIBLE
                o.visibility= TextView.VISIBLE

            }else{
                n.visibility= TextView.GONE
                o.visibility= TextView.GONE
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

            g.setBackgroundColor(colorBg)

            if (course.instructions != null) {
                g.loadDataWithBaseURL(
                    null, instructions,
                    "text/html", Charsets.UTF_8.name(), null
                )
                g.visibility = View.VISIBLE
                h.visibility = View.VISIBLE
            } else {
                g.visibility = View.GONE
                h.visibility = View.GONE
            }
        }
    }

    private fun objectiveText(objective: Objective): CharSequence {
        return objective.text
    }

    private fun requirementText(requirement: Requirement): CharSequence {
        return requirement.text
    }

    override fun observeCourse() {
        viewModel.courseObservable.subscribe { course ->
            configureCourseInfo(course!!)
        }.addTo(disposables)
    }

    override fun applyOrganization(organization: Organization) {

        val fontColor = Color.parseColor(organization.fontColor)
        val bgColor = Color.parseColor(organization.colorBg)

        binding.b.setBackgroundColor(bgColor)
        binding.d.text = langVars.get("description")
        binding.d.setTextColor(fontColor)

        binding.m.text = langVars.get("objectives")
        binding.m.setTextColor(fontColor)
        binding.l.setTextColor(fontColor)

        binding.o.text = langVars.get("requirements")
        binding.o.setTextColor(fontColor)
        binding.n.setTextColor(fontColor)


        binding.h.text = langVars.get("instructions")
        binding.h.setTextColor(fontColor)

        binding.f.text = langVars.get("instructional_level")
        binding.f.setTextColor(fontColor)
        binding.e.setTextColor(fontColor)

        binding.k.b.setTextColor(fontColor)

        supportActionBar?.setActionBarIcon(R.drawable.ic_arrow_left, organization.hexColorInt)
        binding.r.b.setTitleTextColor(organization.hexColorInt)
    }

    override fun createViewModel(): CoursePreviewViewModel = previewViewModel

    override fun inflateBinding(inflater: LayoutInflater): ActivityCourseDetailsBinding =
        ActivityCourseDetailsBinding.inflate(inflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setSupportActionBar(binding.r.b)
        supportActionBar?.v(true)
        supportActionBar?.s(true)
        supportActionBar?.x(langVars.get("details"))

        val course = getSerializableExtra("course", Course::class.java)!!

        organizationFlowable.subscribe { organization ->
            onOrganizationLoaded(course, organization!!)
        }.addTo(disposables)

    }

    private val organizationFlowable get() = viewModel.organizations

    private fun onOrganizationLoaded(course: Course, organization: Organization) {
        applyOrganization(organization)
        viewModel.setCourse(course)
    }

    protected open fun configureCourseInfo(course: Course) {

        organizationFlowable.subscribe { organization ->
            bindCourseDetails(course, this, organization)
        }.addTo(disposables)

        if (course.hasLevel) {

            val level = course.level
            level?.let {
                binding.e.text = langVars.get(it.key)
            }
            binding.e.visibility = TextView.VISIBLE
            binding.f.visibility = TextView.VISIBLE
        } else {
            binding.e.visibility = TextView.GONE
            binding.f.visibility = TextView.GONE
        }
        if(course.description == null &&
            course.objectives.isNullOrEmpty() &&
            course.requirements.isNullOrEmpty() &&
            course.instructions == null &&
            course.hasLevel.not()){

            binding.k.b.text = langVars.get("no_details")
            binding.k.b.visibility = TextView.VISIBLE

        }else{

            binding.k.b.visibility = TextView.INVISIBLE

        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            finish()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }
}
