package ve.org.sim.teachlrapp.view.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import com.academiaccu.R
import com.jakewharton.rxbinding3.view.RxView
import io.reactivex.Observable
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import ve.org.sim.teachlrapp.application.LanguageVars
import ve.org.sim.teachlrapp.core.view.BaseActivity
import ve.org.sim.teachlrapp.core.view.SpacingDecorator
import ve.org.sim.teachlrapp.databinding.ActivityElectivesSelectionBinding
import ve.org.sim.teachlrapp.extensions.addTo
import ve.org.sim.teachlrapp.extensions.getSerializableExtraCompat
import ve.org.sim.teachlrapp.extensions.handleBackPressed
import ve.org.sim.teachlrapp.extensions.handleMenuItems
import ve.org.sim.teachlrapp.model.entities.Career
import ve.org.sim.teachlrapp.model.entities.Course
import ve.org.sim.teachlrapp.model.entities.Organization
import ve.org.sim.teachlrapp.view.adapter.CareerCoursesAdapter
import ve.org.sim.teachlrapp.view.widgets.setHomeIndicator
import ve.org.sim.teachlrapp.viewmodel.CareerPreviewViewModel

/**
 * Activity that lets the user pick elective courses of a career.  The
 * career's electives are marked as selected in the list, and pressing the
 * save button assigns the chosen courses through the view model.
 */
class ElectivesSelectionActivity :
    BaseActivity<CareerPreviewViewModel, ActivityElectivesSelectionBinding>() {

    private val viewModel: CareerPreviewViewModel by viewModel()
    private val languageVars: LanguageVars by inject()
    private lateinit var electivesAdapter: CareerCoursesAdapter

    override fun provideViewModel(): CareerPreviewViewModel = viewModel

    override fun createBinding(inflater: LayoutInflater): ActivityElectivesSelectionBinding =
        ActivityElectivesSelectionBinding.inflate(inflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(binding.toolbarLayout.toolbar)
        supportActionBar?.apply {
            v(true)
            s(true)
            x(languageVars.getString("electives"))
        }
        val career = getSerializableExtraCompat("career", Career::class.java)!!
        activityViewModel.setCareer(career)
        electivesAdapter = CareerCoursesAdapter().apply {
            setHasStableIds(true)
            setTranslations(languageVars)
            maxSelectable = career.settings?.inputElectives ?: 0
            reservedCount = career.electivesCount
            onLimitReachedListener = {
                showLimitDialog(career)
            }
        }
        if (binding.electivesRecycler.itemDecorationCount == 0) {
            binding.electivesRecycler.h(
                SpacingDecorator(resources.getDimensionPixelSize(R.dimen.dimen_10dp), 1, false)
            )
        }
        binding.electivesRecycler.adapter = electivesAdapter
        bindElectives()
        handleBackPressed { finish() }
        handleMenuItems(mapOf(android.R.id.home to {
            finish()
            true
        }))
    }

    override fun applyOrganization(organization: Organization) {
        electivesAdapter.setOrganization(organization)
        binding.titleText.text = languageVars.getString("select_elective_courses")
        binding.descriptionText.text = languageVars.getString("select_elective_courses_desc")
        binding.backButton.text = languageVars.getString("cancel")
        binding.saveButton.text = languageVars.getString("accept")
        supportActionBar?.setHomeIndicator(R.drawable.ic_arrow_left, organization.hexColorInt)
        binding.toolbarLayout.toolbar
            .setTitleTextColor(organization.hexColorInt)
    }

    override fun observeViewModel() {
        activityViewModel.observeCareer().subscribe { onCareerReceived(it) }.addTo(disposables)
        activityViewModel.observeLoadingVisibility().subscribe { setProgressVisibility(it) }.addTo(disposables)
        RxView.a(binding.saveButton)
            .flatMap { takeFirstCareer() }
            .subscribe { onSaveClicked(it) }
            .addTo(disposables)
        RxView.a(binding.backButton).subscribe { finishActivity() }.addTo(disposables)
    }

    private fun onCareerReceived(career: Career) {
        onCareerLoaded(career)
    }

    private fun bindElectives() {
        val electivesStream = activityViewModel.observeCareer()
            .map { career -> extractCourseIds(career) }
        val coursesStream = activityViewModel.availableElectives().toObservable()
        val adaptedStream = Observable.combineLatest(electivesStream, coursesStream) { ids, courses ->
            markSelectedCourses(
                ids,
                courses
            )
        }

        adaptedStream.subscribe(
            { updateAdapter(it) },
            { handleElectivesError(it) }
        ).addTo(disposables)
    }


    private fun markSelectedCourses(selectedElectivesId : List<String?>, availableElectives: List<Course>): List<Course> {
        availableElectives.forEach { course ->
            course.savedFlag = selectedElectivesId.contains(course.id)
        }
        return availableElectives
    }

    private fun handleElectivesError(throwable: Throwable) {}

    private fun updateAdapter(adaptedCareers: List<Course>) {
        electivesAdapter.setItems(adaptedCareers)
    }

    private fun extractCourseIds(career: Career) = career.electives.map { e -> e.id }

    private fun onCareerLoaded(career: Career) {}

    private fun takeFirstCareer(): Observable<Career> =
        activityViewModel.observeCareer().take(1)

    private fun onSaveClicked(career: Career) {
        val selected = electivesAdapter.getSelectedCourses()
        if (career.remainingElectives > selected.size) {
            AlertDialog.Builder(this)
                .f(languageVars.getString("select_elective_courses_required"))
                .b(false)
                .setPositiveButton(android.R.string.ok, null)
                .o()
            return
        }
        assignElectives(selected)
    }

    private fun assignElectives(electives: List<Course>) {
        activityViewModel.saveElectives(electives)
            .subscribe({ showAssignSuccess() }, { showAssignFailure(it) })
            .addTo(disposables)
    }

    private fun showAssignSuccess() {
        AlertDialog.Builder(this)
            .f(languageVars.getString("courses_assigned_successfully"))
            .b(false)
            .setPositiveButton(android.R.string.ok) { _, _ -> finish() }
            .o()
    }

    private fun showAssignFailure(throwable: Throwable)     {
        AlertDialog.Builder(this)
            .f(languageVars.getString("courses_not_assigned"))
            .b(false)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                finish()
            }
            .o()
    }

    private fun showLimitDialog(career: Career) {
        val limit = career.remainingElectives
        AlertDialog.Builder(this)
            .f(languageVars.getString("select_elective_courses_limit")?.replace("#number#", limit.toString(), true))
            .b(false)
            .setPositiveButton(android.R.string.ok, null)
            .o()
    }

    private fun finishActivity() {
        finish()
    }

    private fun setProgressVisibility(integer: Int) {
        binding.progressLayout.progressBar.visibility = integer
    }

    companion object {
        fun start(context: Context, career: Career) {
            Intent(context, ElectivesSelectionActivity::class.java).apply {
                putExtra("career", career)
                context.startActivity(this)
            }
        }
    }
}
