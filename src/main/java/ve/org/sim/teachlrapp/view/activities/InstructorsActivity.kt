package ve.org.sim.teachlrapp.view.activities

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem

import com.academiaccu.R

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

import ve.org.sim.teachlrapp.application.LanguageVars
import ve.org.sim.teachlrapp.core.view.BaseActivity
import ve.org.sim.teachlrapp.databinding.ActivityInstructorsBinding
import ve.org.sim.teachlrapp.extensions.addTo
import ve.org.sim.teachlrapp.extensions.getSerializableExtra
import ve.org.sim.teachlrapp.model.entities.Course
import ve.org.sim.teachlrapp.model.entities.Organization
import ve.org.sim.teachlrapp.view.adapter.InstructorsAdapter
import ve.org.sim.teachlrapp.view.widgets.addSpacing
import ve.org.sim.teachlrapp.view.widgets.setHomeIcon
import ve.org.sim.teachlrapp.viewmodel.CoursePreviewViewModel

class InstructorsActivity :
    BaseActivity<CoursePreviewViewModel, ActivityInstructorsBinding>() {

    override fun createBinding(inflater: LayoutInflater) =
        ActivityInstructorsBinding.inflate(inflater)

    override fun createViewModel(): CoursePreviewViewModel = viewModel

    private val viewModel: CoursePreviewViewModel by viewModel()

    private val languageVars: LanguageVars by inject()

    private lateinit var adapter: InstructorsAdapter

    override fun subscribeToViewModel() {
        activityViewModel
            .observeCourse()
            .subscribe { course -> loadInstructors(course) }
            .addTo(disposables)
    }

    private fun loadInstructors(course: Course) {
        adapter.setItems(course.instructors)
    }

    override fun applyOrganization(organization: Organization) {
        adapter.setOrganization(organization)
        supportActionBar?.setHomeIcon(R.drawable.ic_arrow_left, organization.hexColorInt)
        binding.appBar.toolbar.setTitleTextColor(organization.hexColorInt)
        binding.container.setBackgroundColor(Color.parseColor(organization.colorBg))
        binding.appBar.toolbar.setTitleTextColor(organization.hexColorInt)
    }

    private fun observeOrganization() = activityViewModel.organizations()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(binding.appBar.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.title = languageVars.getText("instructors")
        adapter = InstructorsAdapter()
        observeOrganization()
            .subscribe { organization ->
                applyOrganization(organization)
                binding.itemList.adapter = adapter
                binding.itemList.addSpacing(R.dimen.dimen_20dp, 1)
            }
            .addTo(disposables)

        val course = getSerializableExtra("course", Course::class.java)!!
        activityViewModel.setCourse(course)
    }

    override fun onOptionsItemSelected(item: MenuItem) =
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }

    companion object {

        fun start(
            context: Context,
            course: Course
        ) {
            val intent = Intent(context, InstructorsActivity::class.java)
            intent.putExtra("course", course)
            context.startActivity(intent)
        }

    }

}
