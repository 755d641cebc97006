/*
 * Shows the instructors of a course handed over through the launching intent, tinted with the
 * selected organization's colors. start puts the course in the "course" extra. onCreate sets up
 * the toolbar, creates the adapter, subscribes to organization emissions, then reads the extra and
 * passes it to the view model. initViews listens to the view model's course stream and feeds each
 * course's instructors to the adapter. Every subscription is added to disposables.
 */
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
import io.reactivex.rxkotlin.addTo
import ve.org.sim.teachlrapp.extensions.getSerializableExtraFromActivity
import ve.org.sim.teachlrapp.model.entities.Course
import ve.org.sim.teachlrapp.model.entities.Organization
import ve.org.sim.teachlrapp.view.adapter.InstructorsAdapter
import ve.org.sim.teachlrapp.view.widgets.addSpacing
import ve.org.sim.teachlrapp.view.widgets.setActionBarIcon
import ve.org.sim.teachlrapp.viewmodel.CoursePreviewViewModel

class InstructorsActivity :
    BaseActivity<CoursePreviewViewModel, ActivityInstructorsBinding>() {

    override fun inflateBinding(inflater: LayoutInflater) =
        ActivityInstructorsBinding.inflate(inflater)

    /**
     * Hands the base class the Koin view model declared below; the viewModel() delegate resolves
     * it lazily on first access.
     */
    override fun createViewModel(): CoursePreviewViewModel = previewViewModel

    private val previewViewModel: CoursePreviewViewModel by viewModel()

    private val languageVars: LanguageVars by inject()

    private lateinit var adapter: InstructorsAdapter

    /**
     * Each emitted course replaces the list content through loadInstructors, which relies on
     * adapter having been assigned in onCreate.
     */
    override fun initViews() {
        viewModel
            .courseStream()
            .subscribe { course -> loadInstructors(course) }
            .addTo(disposables)
    }

    private fun loadInstructors(course: Course) {
        adapter.submitEntries(course.instructors)
    }

    /**
     * Passes the organization to the adapter so rows can use it, and applies its colors to the
     * back arrow, the title text and the root background.
     */
    override fun onOrganizationSelected(organization: Organization) {
        adapter.organization = organization
        supportActionBar?.setActionBarIcon(R.drawable.ic_arrow_left, organization.getHexColorInt())
        viewBinding.toolbar.toolbar.setTitleTextColor(organization.getHexColorInt())
        viewBinding.rootLayout.setBackgroundColor(Color.parseColor(organization.colorBg))
        viewBinding.toolbar.toolbar.setTitleTextColor(organization.getHexColorInt())
    }

    private fun observeOrganization() = viewModel.organizationFlowable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(viewBinding.toolbar.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.title = languageVars.translate("instructors")
        adapter = InstructorsAdapter()
        // The adapter and item spacing are attached inside the subscription, so the list is only
        // wired up once an organization has been emitted.
        observeOrganization()
            .subscribe { organization ->
                onOrganizationSelected(organization)
                viewBinding.itemList.adapter = adapter
                viewBinding.itemList.addSpacing(R.dimen.dimen_20dp, 1)
            }
            .addTo(disposables)

        // The !! throws if the intent has no "course" extra, so callers must supply it, as start
        // does.
        val course = getSerializableExtraFromActivity("course", Course::class.java)!!
        viewModel.setCourse(course)
    }

    /**
     * The Up arrow closes this screen; every other item goes to the default handling.
     */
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
            // The key must match the one read in onCreate.
            intent.putExtra("course", course)
            context.startActivity(intent)
        }

    }

}
