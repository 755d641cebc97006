/*
 * Shows a course preview: the Course passed in the launching intent is handed to the view model,
 * whose streams then drive the header, lessons list, sections panel, loader and subscription
 * button. The selected organization's colours tint the screen. Taps on the play button, a section
 * or the subscription button read the current course or button state from the view model and
 * either open another screen or show a dialog. Visits are reported through timeMarkerHelper, and
 * the returned visitId is kept between calls so that a later report continues the same visit and
 * the one in onDestroy ends it.
 */
package ve.org.sim.teachlrapp.view.activities

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.academiaccu.R
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import ve.org.sim.teachlrapp.GlideApp
import ve.org.sim.teachlrapp.application.LanguageVars
import ve.org.sim.teachlrapp.application.VersionHelper
import ve.org.sim.teachlrapp.core.view.AdapterRow
import ve.org.sim.teachlrapp.core.view.BaseActivity
import ve.org.sim.teachlrapp.databinding.ActivityCourseDescriptionBinding
import io.reactivex.rxkotlin.addTo
import ve.org.sim.teachlrapp.extensions.getSerializableExtraFromActivity
import ve.org.sim.teachlrapp.model.entities.Course
import ve.org.sim.teachlrapp.model.entities.Lesson
import ve.org.sim.teachlrapp.model.entities.Organization
import ve.org.sim.teachlrapp.view.adapter.CourseSectionsAdapter
import ve.org.sim.teachlrapp.view.adapter.LessonsAdapter
import ve.org.sim.teachlrapp.view.fragments.PromoVideoFragment
import ve.org.sim.teachlrapp.view.viewmodelhelper.CoursePreviewSections
import ve.org.sim.teachlrapp.view.viewmodelhelper.SubscriptionButtonState
import ve.org.sim.teachlrapp.view.widgets.addDivider
import ve.org.sim.teachlrapp.view.widgets.setActionBarIcon
import ve.org.sim.teachlrapp.view.widgets.tintView
import ve.org.sim.teachlrapp.viewmodel.CoursePreviewViewModel

class CourseDescriptionActivity :
    BaseActivity<CoursePreviewViewModel, ActivityCourseDescriptionBinding>() {

    /**
     * Both adapters are created in onCreate and are also used by initViews and
     * onOrganizationSelected, so they must exist before either of those runs.
     */
    private lateinit var sectionsAdapter: CourseSectionsAdapter
    private lateinit var adapter: LessonsAdapter
    /**
     * Returned by createViewModel, so viewModel and this property refer to the same instance.
     */
    private val coursePreviewViewModel: CoursePreviewViewModel by viewModel()
    private val languageVars: LanguageVars by inject()

    override fun inflateBinding(inflater: LayoutInflater): ActivityCourseDescriptionBinding =
            ActivityCourseDescriptionBinding.inflate(inflater)

    override fun initViews() {
        // Each tap takes only one value from courseStream, so it acts on the latest course
        // without leaving a long-lived subscription behind per click.
        viewBinding.partialCourseHeader.play.clicks()
            .flatMap { viewModel.courseStream().take(1) }
            .subscribe {
                if (it.hasPromoVideo) {
                    // The non-null assertions rely on promoVideoType and promoVideo being set
                    // whenever hasPromoVideo is true.
                    val fragment = PromoVideoFragment(
                        this,
                        it.promoVideoType!!,
                        it.promoVideoId!!
                    ) {
                        // Called by the fragment; it sets the status bar back to white, which only
                        // Lollipop and later allow through window.statusBarColor.
                        if (VersionHelper.isLollipopOrHigher()) window?.apply {
                            statusBarColor = ContextCompat.getColor(this@CourseDescriptionActivity, R.color.white)
                        }
                    }
                    // The fragment is added to the back stack under "dialog", so the back button
                    // removes it and returns to this screen.
                    supportFragmentManager.beginTransaction()
                        .add(R.id.rootFragmentContainer, fragment, "dialog")
                        .addToBackStack("dialog")
                        .commit()
                }
            }
            .addTo(disposables)
        viewModel.state
            .subscribe { viewBinding.loader.loader.visibility = it }
            .addTo(disposables)
        viewModel.buttonStates()
            .subscribe { button ->
                viewBinding.subscriptionFooter.primaryActionButton.apply {
                    text = languageVars.translate(button.languageVar)
                    isEnabled = button.isEnabled
                    // The listener is replaced on every emission, so a click always acts on the
                    // newest button state rather than an earlier one.
                    setOnClickListener { onSubscriptionButtonClick(button, this@CourseDescriptionActivity, it) }
                }
            }
            .addTo(disposables)
        viewModel.courseStream()
            .subscribe { course -> bindCourse(course) }
            .addTo(disposables)
        viewModel.rowsObservable()
            .subscribe { adapter.submitEntries(it as List<AdapterRow<Lesson>>) }
            .addTo(disposables)
    }

    override fun onOrganizationSelected(organization: Organization) {
        adapter.organization = organization
        sectionsAdapter.organization = organization
        // Color.parseColor throws IllegalArgumentException for strings it cannot parse, so all
        // three organization colours must be valid colour strings.
        val colorBg = Color.parseColor(organization.colorBg)
        val colorFont = Color.parseColor(organization.fontColor)
        val colorFontHf = Color.parseColor(organization.colorFontHf)
        viewBinding.rootLayout.setBackgroundColor(colorBg)
        // This label stays only until the next subscriptionButtonState emission replaces it with
        // that state's text.
        viewBinding.subscriptionFooter.primaryActionButton.text = languageVars.translate("subscribe_it")
        viewBinding.loader.loader.tintView(organization.getHexColorInt())
        viewBinding.subscriptionFooter.primaryActionButton.tintView(organization.getHexColorInt())
        viewBinding.subscriptionFooter.actionBackground.setBackgroundColor(colorBg)
        viewBinding.partialCourseHeader.courseTitle.setTextColor(colorFont)
        viewBinding.partialCourseHeader.headline.setTextColor(colorFont)
        supportActionBar?.setActionBarIcon(R.drawable.ic_arrow_left, organization.getHexColorInt())
        viewBinding.toolbar.toolbar.setTitleTextColor(organization.getHexColorInt())
    }

    override fun createViewModel(): CoursePreviewViewModel = coursePreviewViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(viewBinding.toolbar.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.title = languageVars.translate("course")
        adapter = LessonsAdapter()
        adapter.languageVars = languageVars
        viewBinding.itemList.adapter = adapter
        sectionsAdapter = CourseSectionsAdapter().also {
            it.languageVars = languageVars
        }
        viewBinding.sectionsPanel.sectionsPanel.setHasFixedSize(true)
        viewBinding.sectionsPanel.sectionsPanel.addDivider(R.drawable.divider_horizontal, 1, R.dimen.dimen_10dp)
        viewBinding.sectionsPanel.sectionsPanel.adapter = sectionsAdapter
        sectionsAdapter.setOnItemClickListener { section -> onSectionSelected(section as CoursePreviewSections) }
        // Crashes unless the intent holds a Course under "course", which is the key start()
        // writes.
        viewModel.setCourse(getSerializableExtraFromActivity("course", Course::class.java)!!)
        // Refreshing the course is what makes the sections panel visible.
        subscribeToLoading()
        viewModel.sections()
            .subscribe { sectionsAdapter.submitEntries(it) }
            .addTo(disposables)
        // The first report runs while visitId is still null, which makes its callback schedule the
        // follow-up report.
        reportVisit()
    }

    private fun onSectionSelected(section: CoursePreviewSections) {
        // Only the current course opens the screen for the chosen section; any other section value
        // does nothing.
        Completable.fromObservable(
            viewModel.courseStream().take(1)
                .doOnNext { course ->
                    when (section) {
                        CoursePreviewSections.DETAILS -> CourseDetailsActivity.start(this, course)
                        CoursePreviewSections.INSTRUCTORS -> InstructorsActivity.start(this, course)
                        CoursePreviewSections.REVIEWS -> ReviewsActivity.start(this, course)
                        else -> {
                            // Ignore
                        }
                    }
                }
        )
            .subscribe()
            .addTo(disposables)
    }

    private fun subscribeToLoading() {
        // The sections panel is made visible only when the refresh completes; on error nothing
        // changes and the error is dropped.
        viewModel.loadCourseOutline()
            .doOnComplete { showSectionsPanel() }
            .subscribe(
                { noOp() },
                { ignoreLoadError(it) }
            )
            .addTo(disposables)
    }

    private fun showSectionsPanel() {
        viewBinding.sectionsPanel.sectionsPanel.visibility = View.VISIBLE
    }

    private fun scheduleVisitTimer() {
        // After 5 units of BaseActivity.TIME_UNIT the visit is reported again, this time with the
        // visitId saved by the first report.
        Single.timer(5, BaseActivity.timeUnit)
            .subscribe { _: Long ->
                reportVisit()
            }
            .addTo(disposables)
    }

    private fun noOp() {
        // No op
    }

    private fun ignoreLoadError(t: Throwable) {
        // Ignore
    }

    private fun bindCourse(course: Course) {
        viewBinding.partialCourseHeader.courseTitle.text = course.title
        viewBinding.partialCourseHeader.headline.text = course.headLine
        // Review bar
        val rating = course.averageRate
        // "%.1f" follows the default locale, so in a comma locale 4.25 is formatted as "4,3",
        // which the replace turns into "4.3".
        viewBinding.partialCourseHeader.rateLabel.text = String.format("%.1f", rating).replace(",", ".")
        viewBinding.partialCourseHeader.rateBar.rating = rating
        // Course image
        GlideApp.with(this).load(course.getCoverUrl())
            .transform(RoundedCorners(resources.getDimensionPixelSize(R.dimen.course_cover_image_radius)))
            .thumbnail(0.2f)
            .into(viewBinding.partialCourseHeader.cover)
        // The play button is only ever shown here, never hidden again.
        if (course.hasPromoVideo) viewBinding.partialCourseHeader.play.visibility = View.VISIBLE
    }

    override fun onDestroy() {
        // Report stop
        reportVisit(isStoppingVisit = true)
        // The stopping report is sent before super.onDestroy. Its subscription goes into
        // timeMarkerHelper.disposables, not this activity's disposables.
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        if (item.itemId == android.R.id.home) {
            finish()
            true
        } else {
            super.onOptionsItemSelected(item)
        }

    private fun requestSubscription() {
        // Each response pairs a course with an outcome. SUBSCRIBED opens the dashboard for that
        // course and closes this screen. NOTIFICATION_SEND shows a confirmation that must be
        // dismissed with OK.
        viewModel.subscribeToCourse()
            .subscribe(
                {
                    when (it.second) {
                        CoursePreviewViewModel.SubscriptionResponse.NOTIFICATION_SEND -> AlertDialog.Builder(this)
                            .setMessage(languageVars.translate("request_sent"))
                            .setCancelable(false)
                            .setPositiveButton(android.R.string.ok, null)
                            .show()
                        CoursePreviewViewModel.SubscriptionResponse.SUBSCRIBED -> {
                            // Go to dashboard
                            StudentDashboardActivity.start(this, it.first)
                            finish()
                        }
                    }
                },
                {
                    // Any error in the response stream shows a generic error message that cannot
                    // be cancelled; its button closes it.
                    AlertDialog.Builder(this)
                        .setPositiveButton(android.R.string.ok, null)
                        .setMessage(languageVars.translate("error_processing_request"))
                        .setCancelable(false)
                        .show()
                }
            )
            .addTo(disposables)
    }

    /**
     * Trace: the first call has visitId null and the callback gets id 42, so a timer is scheduled
     * and visitId becomes 42. The timed call passes 42, and because visitId is now non-null no new
     * timer is scheduled. The call from onDestroy sets visitId back to null.
     */
    private fun reportVisit(isStoppingVisit: Boolean = false) {
        getVisitData()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    timeMarkerHelper.subscribeTimeMark(
                        it.first,
                        it.second,
                        visitId
                    ) { visitId: Long ->
                        if (this.visitId == null) {
                            // No visit yet: report again after a delay
                            scheduleVisitTimer()
                        }
                        this.visitId = if (isStoppingVisit) null else visitId
                    }
                },
                { // Ignore
                }
            )
            .addTo(timeMarkerHelper.disposables)
    }

    private fun getVisitData(): Single<Pair<String, Long>> =
        Single.zip(
            getDescriptionSingle(),
            getFirstCourseId()) { descr: String, courseId: Long ->
            Pair(descr, courseId)
        }
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * Emits the first non-zero course id, or 0 if courseStream completes without one. It never
     * emits while the stream stays open with only zero ids.
     */
    private fun getFirstCourseId(): Single<Long> = viewModel.courseStream().map { it.id }
        .filter { it != 0L }.take(1).single(0L)

    /**
     * A fixed label that getVisitData pairs with the course id.
     */
    private fun getDescriptionSingle(): Single<String> =
        Single.just("description")

    private fun onSubscriptionButtonClick(state: SubscriptionButtonState, activity: CourseDescriptionActivity, it: View?) {
        // The checks run in order: a "buy" action opens buyUrl whatever the status, a "blocked"
        // status shows a pending toast, and anything else requests a subscription.
        if (state.action == "buy") {
            activity.openUrl(state.buyUrl)
        }
        else if (state.noPlaces == "blocked") {
            Toast.makeText(activity, activity.languageVars.translate("transaction_description_pending"), Toast.LENGTH_SHORT).show()
            return
        }
        else {
            activity.requestSubscription()
        }
    }
    companion object {
        /**
         * Puts the course under "course", the same key onCreate reads back and asserts is
         * non-null.
         */
        fun start(context: Context, course: Course) {
            Intent(context, CourseDescriptionActivity::class.java).apply {
                putExtra("course", course)
            }.run(context::startActivity)
        }
    }
}
