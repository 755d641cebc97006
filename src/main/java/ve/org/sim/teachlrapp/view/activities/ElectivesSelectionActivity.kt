/*
 * Shows a career's available elective courses, pre-marks the ones the career already holds, and
 * submits the user's choice. The career comes in the launching intent under "career" and is handed
 * to the view model. The view model's career and available-electives streams are combined, so each
 * emission re-marks the courses and resubmits them to the adapter. A save click reads the career
 * once, checks the selection count against remainingElectives and only then calls saveElectives.
 * Success and failure each show a dialog whose OK finishes the screen, and every subscription is
 * added to the inherited disposables.
 */
package ve.org.sim.teachlrapp.view.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import com.academiaccu.R
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.Observable
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import ve.org.sim.teachlrapp.application.LanguageVars
import ve.org.sim.teachlrapp.core.view.BaseActivity
import ve.org.sim.teachlrapp.core.view.SpacingDecorator
import ve.org.sim.teachlrapp.databinding.ActivityElectivesSelectionBinding
import io.reactivex.rxkotlin.addTo
import ve.org.sim.teachlrapp.extensions.getSerializableExtraFromActivity
import ve.org.sim.teachlrapp.extensions.addBackPressedCallback
import ve.org.sim.teachlrapp.extensions.addMenuActions
import ve.org.sim.teachlrapp.model.entities.Career
import ve.org.sim.teachlrapp.model.entities.Course
import ve.org.sim.teachlrapp.model.entities.Organization
import ve.org.sim.teachlrapp.view.adapter.CareerCoursesAdapter
import ve.org.sim.teachlrapp.view.widgets.setActionBarIcon
import ve.org.sim.teachlrapp.viewmodel.CareerPreviewViewModel

/**
 * Activity that lets the user pick elective courses of a career.  The
 * career's electives are marked as selected in the list, and pressing the
 * save button assigns the chosen courses through the view model.
 */
class ElectivesSelectionActivity :
    BaseActivity<CareerPreviewViewModel, ActivityElectivesSelectionBinding>() {

    private val electivesViewModel: CareerPreviewViewModel by viewModel()
    private val languageVars: LanguageVars by inject()
    private lateinit var electivesAdapter: CareerCoursesAdapter

    /**
     * Hands the Koin-provided view model to the base class.
     */
    override fun createViewModel(): CareerPreviewViewModel = electivesViewModel

    override fun inflateBinding(inflater: LayoutInflater): ActivityElectivesSelectionBinding =
        ActivityElectivesSelectionBinding.inflate(inflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(viewBinding.toolbar.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
            setTitle(languageVars.translate("electives"))
        }
        // The !! makes launching without a "career" extra throw; start() is the path that always
        // supplies it.
        val career = getSerializableExtraFromActivity("career", Career::class.java)!!
        viewModel.setCareer(career)
        electivesAdapter = CareerCoursesAdapter().apply {
            setHasStableIds(true)
            this.languageVars = this@ElectivesSelectionActivity.languageVars
            // Falls back to 0 when settings or inputElectives is null, while reservedCount takes
            // the career's existing electivesCount.
            maxSelectable = career.settings?.inputElectives ?: 0
            reservedCount = career.electivesCount
            setOnLimitReachedListener {
                showLimitDialog(career)
            }
        }
        // Adds the spacing only when the list has no decoration yet, so it is never applied twice.
        if (viewBinding.itemList.itemDecorationCount == 0) {
            viewBinding.itemList.addItemDecoration(
                SpacingDecorator(resources.getDimensionPixelSize(R.dimen.dimen_10dp), 1, false)
            )
        }
        viewBinding.itemList.adapter = electivesAdapter
        // Runs after electivesAdapter is assigned, because emissions may call submitEntries on it
        // synchronously and an unassigned lateinit would throw.
        bindElectives()
        addBackPressedCallback { finish() }
        addMenuActions(mapOf(android.R.id.home to {
            finish()
            true
        }))
    }

    override fun onOrganizationSelected(organization: Organization) {
        electivesAdapter.organization = organization
        viewBinding.title.text = languageVars.translate("select_elective_courses")
        viewBinding.summary.text = languageVars.translate("select_elective_courses_desc")
        viewBinding.backButton.text = languageVars.translate("cancel")
        viewBinding.saveButton.text = languageVars.translate("accept")
        // The toolbar's back icon and title text both take the organization's colour.
        supportActionBar?.setActionBarIcon(R.drawable.ic_arrow_left, organization.getHexColorInt())
        viewBinding.toolbar.toolbar
            .setTitleTextColor(organization.getHexColorInt())
    }

    override fun initViews() {
        viewModel.careerObservable().subscribe { onCareerReceived(it) }.addTo(disposables)
        viewModel.state.subscribe { setProgressVisibility(it) }.addTo(disposables)
        // take(1) inside flatMap reads the current career once per click; without it each click
        // would keep a live subscription and save again on every later career emission.
        viewBinding.saveButton.clicks()
            .flatMap { takeFirstCareer() }
            .subscribe { onSaveClicked(it) }
            .addTo(disposables)
        viewBinding.backButton.clicks().subscribe { finishActivity() }.addTo(disposables)
    }

    private fun onCareerReceived(career: Career) {
        onCareerLoaded(career)
    }

    private fun bindElectives() {
        val electivesStream = viewModel.careerObservable()
            .map { career -> extractCourseIds(career) }
        val coursesStream = viewModel.availableElectives().toObservable()
        // combineLatest waits until both streams have emitted, then recombines on any new emission
        // using the latest value of the other, e.g. career elective ids [3, 7] with courses [3, 5,
        // 7] gives savedFlag true, false, true.
        val adaptedStream = Observable.combineLatest(electivesStream, coursesStream) { ids, courses ->
            markSelectedCourses(
                ids,
                courses
            )
        }

        // An error from either stream goes to handleError and ends this subscription, so the list
        // stops updating.
        adaptedStream.subscribe(
            { updateAdapter(it) },
            { handleElectivesError(it) }
        ).addTo(disposables)
    }


    /**
     * Mutates the given Course objects in place and returns the same list, so the adapter receives
     * the very instances that were flagged.
     */
    private fun markSelectedCourses(selectedElectivesId : List<Long>, availableElectives: List<Course>): List<Course> {
        availableElectives.forEach { course ->
            course.savedFlag = selectedElectivesId.contains(course.id)
        }
        return availableElectives
    }

    private fun handleElectivesError(throwable: Throwable) = handleError(throwable)

    private fun updateAdapter(adaptedCareers: List<Course>) {
        electivesAdapter.submitEntries(adaptedCareers)
    }

    /**
     * Yields an empty list when the career has no electives, leaving every course unflagged.
     */
    private fun extractCourseIds(career: Career) = career.electives.map { e -> e.id }

    private fun onCareerLoaded(career: Career) {}

    /**
     * Completes after the first career emission, so the save path never waits on later updates.
     */
    private fun takeFirstCareer(): Observable<Career> =
        viewModel.careerObservable().take(1)

    private fun onSaveClicked(career: Career) {
        val selected = electivesAdapter.getSelectedCourses()
        // Example: with remainingElectives 2, one selected course shows the required dialog and
        // saves nothing, while two or more proceed to assignElectives.
        if (career.remainingElectives > selected.size) {
            AlertDialog.Builder(this)
                .setMessage(languageVars.translate("select_elective_courses_required"))
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, null)
                .show()
            return
        }
        assignElectives(selected)
    }

    private fun assignElectives(electives: List<Course>) {
        // The result is handled only through the two dialogs, and the throwable is not shown to
        // the user.
        viewModel.saveElectives(electives)
            .subscribe({ showAssignSuccess() }, { showAssignFailure(it) })
            .addTo(disposables)
    }

    private fun showAssignSuccess() {
        AlertDialog.Builder(this)
            .setMessage(languageVars.translate("courses_assigned_successfully"))
            .setCancelable(false)
            .setPositiveButton(android.R.string.ok) { _, _ -> finish() }
            .show()
    }

    private fun showAssignFailure(throwable: Throwable)     {
        AlertDialog.Builder(this)
            .setMessage(languageVars.translate("courses_not_assigned"))
            .setCancelable(false)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                finish()
            }
            .show()
    }

    private fun showLimitDialog(career: Career) {
        // The message replaces "#number#" ignoring case; if translate returns null, the safe call
        // leaves the message null.
        val limit = career.remainingElectives
        AlertDialog.Builder(this)
            .setMessage(languageVars.translate("select_elective_courses_limit")?.replace("#number#", limit.toString(), true))
            .setCancelable(false)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    private fun finishActivity() {
        finish()
    }

    /**
     * The state value is used directly as View visibility, so it must be View.VISIBLE, INVISIBLE
     * or GONE.
     */
    private fun setProgressVisibility(integer: Int) {
        viewBinding.loader.loader.visibility = integer
    }

    companion object {
        fun start(context: Context, career: Career) {
            Intent(context, ElectivesSelectionActivity::class.java).apply {
                // Stored as a Serializable extra, matching the serializable read in onCreate.
                putExtra("career", career)
                context.startActivity(this)
            }
        }
    }
}
