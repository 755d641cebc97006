/*
 * Shows a preview of one career: onCreate looks the career up in CareerHolder by the id in the
 * intent, hands it to the view model, and then drives the screen from view-model streams.
 * careerObservable fills the course, elective and badge adapters and the tab labels.
 * organizationFlowable recolors the views and attaches the course list. sectionsObservable feeds
 * the sections panel, and subscriptionStateObservable configures the footer button. One
 * RecyclerView is shared by all tabs and swaps its adapter, layout manager and spacing on tab
 * selection. Visits are reported on creation, re-reported once by a timer, and closed in
 * onDestroy.
 */
package ve.org.sim.teachlrapp.view.activities

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.academiaccu.R
import com.google.android.material.tabs.TabLayout
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import ve.org.sim.teachlrapp.CareerHolder
import ve.org.sim.teachlrapp.VisitMarkType
import ve.org.sim.teachlrapp.application.LanguageVars
import ve.org.sim.teachlrapp.core.view.BaseActivity
import ve.org.sim.teachlrapp.core.view.GridSpacingDecoration
import ve.org.sim.teachlrapp.core.view.OnDemandAdapter
import ve.org.sim.teachlrapp.core.view.SpacingDecorator
import ve.org.sim.teachlrapp.databinding.ActivityCareerPreviewBinding
import io.reactivex.rxkotlin.addTo
import ve.org.sim.teachlrapp.extensions.hasTab
import ve.org.sim.teachlrapp.extensions.isNotBlank
import ve.org.sim.teachlrapp.model.entities.Career
import ve.org.sim.teachlrapp.model.entities.Organization
import ve.org.sim.teachlrapp.view.adapter.BadgesAdapter
import ve.org.sim.teachlrapp.view.adapter.CareerCoursesAdapter
import ve.org.sim.teachlrapp.view.adapter.CourseSectionsAdapter
import ve.org.sim.teachlrapp.view.viewmodelhelper.CoursePreviewSections
import ve.org.sim.teachlrapp.view.viewmodelhelper.SubscriptionButtonState
import ve.org.sim.teachlrapp.view.widgets.addSpacing
import ve.org.sim.teachlrapp.view.widgets.setActionBarIcon
import ve.org.sim.teachlrapp.viewmodel.CareerPreviewViewModel
import ve.org.sim.teachlrapp.viewmodel.CoursePreviewViewModel

open class CareerPreviewActivity : BaseActivity<CareerPreviewViewModel, ActivityCareerPreviewBinding>() {
    /**
     * Resolved through Koin and returned from createViewModel, so it is the same instance the base
     * class exposes as viewModel.
     */
    private val careerPreviewViewModel: CareerPreviewViewModel by viewModel()
    protected val languageVars: LanguageVars by inject()
    private lateinit var sectionsAdapter: CourseSectionsAdapter
    protected lateinit var coursesAdapter: CareerCoursesAdapter
    private lateinit var electivesAdapter: CareerCoursesAdapter
    private lateinit var badgesAdapter: BadgesAdapter
    /**
     * Three-column grid used only for the badges tab; being lazy, the same manager instance is
     * reused on every switch back to that tab.
     */
    private val gridLayoutManager: RecyclerView.LayoutManager by lazy { GridLayoutManager(this, 3) }
    private val linearLayoutManager: RecyclerView.LayoutManager by lazy { LinearLayoutManager(this) }
    override fun createViewModel() = careerPreviewViewModel

    override fun inflateBinding(inflater: LayoutInflater): ActivityCareerPreviewBinding {
        return ActivityCareerPreviewBinding.inflate(inflater)
    }

    /**
     * Subclasses can return false to hide the subscription footer and skip subscribing to its
     * state.
     */
    open fun isSubscriptionEnabled(): Boolean = true

    /**
     * Both subscriptions are added to disposables, so they live only as long as that container.
     */
    override fun initViews() {
        viewModel.careerObservable().subscribe {
            bindCareer(it)
        }.addTo(disposables)
        viewModel.state.subscribe {
            setBadgeVisibility(it)
        }.addTo(disposables)
    }

    /**
     * Pushes the organization to every adapter and recolors the header; Color.parseColor throws
     * IllegalArgumentException on a malformed color string. The progress title keeps a fixed color
     * whatever the organization.
     */
    override fun onOrganizationSelected(organization: Organization) {
        sectionsAdapter.organization = organization
        coursesAdapter.organization = organization
        electivesAdapter.organization = organization
        badgesAdapter.organization = organization
        with(viewBinding) {
            layout.setBackgroundColor(Color.parseColor(organization.colorBg))
            title.setTextColor(Color.parseColor(organization.fontColor))
            duration.setTextColor(Color.parseColor(organization.colorFontHf))
            headline.setTextColor(Color.parseColor(organization.colorFontHf))
            labelContent.setTextColor(Color.parseColor(organization.fontColor))
            progressTitle.setTextColor(Color.parseColor("#36BAB4"))
            tabs.setBackgroundColor(Color.parseColor(organization.colorBg))
            tabs.setTabTextColors(Color.parseColor(organization.fontColor), organization.getHexColorInt())
            supportActionBar?.setActionBarIcon(R.drawable.ic_arrow_left, organization.getHexColorInt())
            toolbar.toolbar.setTitleTextColor(organization.getHexColorInt())
        }
    }

    /**
     * Success and error are both ignored here; only the call's side effect in the view model
     * matters. It runs from onCreate and again on every onResume.
     */
    open fun refreshCareerState() {
        viewModel.refreshCareerState().subscribe({
            // DO NOTHING
        }, {
            // DO NOTHING
        }).addTo(disposables)
    }

    open fun bindCareer(career: Career) {
        // The course and elective adapters are notified explicitly after submitEntries, while the
        // badges adapter is not.
        coursesAdapter.submitEntries(career.courses)
        coursesAdapter.notifyDataSetChanged()
        electivesAdapter.submitEntries(career.electives)
        electivesAdapter.notifyDataSetChanged()
        badgesAdapter.submitEntries(career.badges)
        with(viewBinding) {
            labelContent.setText(languageVars.translate("content"))
            title.setText(career.name)
            headline.setText(career.headline)
            // The dates text is shown as given and hidden when it is empty or only whitespace.
            with(career.describeDates(languageVars)) {
                duration.setText(this)
                duration.visibility = (if (trim().isEmpty()) View.GONE else View.VISIBLE)
            }
            val headline=career.headline
            // The headline is hidden when it is null or blank.
            this.headline.visibility = if (headline != null && headline.isNotBlank()) View.VISIBLE else View.GONE

            // Labels pair a translated word with a count; for example, translate("courses") =
            // "Courses" and numCourses = 12 give "Courses (12)".
            if (career.courses.isNotEmpty()) {
                val courses = String.format("%s (%d)", languageVars.translate("courses"), career.coursesCount)
                setTabText(0, courses)
            }
            // The electives tab is always labelled so that it occupies position 1; when there are
            // no electives, only its view is hidden.
            if (career.electives.isNotEmpty()) {
                val electives = String.format("%s (%d)", languageVars.translate("electives"), career.electivesCount)
                setTabText(1, electives)
            } else {
                val electives = String.format("%s (%d)", languageVars.translate("electives"), career.electivesCount)
                setTabText(1, electives)
                tabs.getTabAt(1)?.view?.visibility = View.GONE
            }
            if (career.badges.isNotEmpty()) {
                val badges = String.format("%s (%d)", languageVars.translate("badges"), career.badgesCount)
                setTabText(2, badges)
            }
        }
    }

    /**
     * The three list adapters are built before super.onCreate, so they already exist when
     * bindCareer or onOrganizationSelected use them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        coursesAdapter = CareerCoursesAdapter()
        coursesAdapter.setHasStableIds(true)
        electivesAdapter = CareerCoursesAdapter()
        electivesAdapter.setHasStableIds(true)
        badgesAdapter = BadgesAdapter()
        badgesAdapter.setHasStableIds(true)
        super.onCreate(savedInstanceState)
        setSupportActionBar(viewBinding.toolbar.toolbar)
        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowTitleEnabled(true)
            title = languageVars.translate("careers")
        }
        // run is inline, so the return below leaves onCreate itself. Without extras or a cached
        // career, only the toolbar gets set up.
        intent.extras?.run {
            val careerId = getLong("career_id")
            val career = CareerHolder.findCareer(careerId) ?: return
            viewModel.setCareer(career)
            sectionsAdapter = CourseSectionsAdapter()
            sectionsAdapter.languageVars = languageVars
            viewBinding.sectionsPanel.sectionsPanel.run {
                adapter = sectionsAdapter
                visibility = View.VISIBLE
            }
            coursesAdapter.languageVars = languageVars
            electivesAdapter.languageVars = languageVars
            // For each organization emitted, colors are applied first and then the course list is
            // attached, so the courses adapter is what shows before any tab is tapped.
            organizationFlowable.subscribe {
                onOrganizationSelected(it)
                viewBinding.itemList.apply {
                    setHasFixedSize(true)
                    addSpacing(R.dimen.dimen_16dp, 1)
                    adapter = coursesAdapter
                }
                sectionsAdapter.setOnItemClickListener { onSectionsSelected(it as CoursePreviewSections) }
                viewModel.sectionsObservable().subscribe {
                    updateSections(it)
                }.addTo(disposables)
            }.addTo(disposables)
            viewBinding.tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabReselected(tab: TabLayout.Tab?) {
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                }

                // Tab positions map to adapters as follows: 0 is courses, 1 is electives and 2 is
                // badges. Any other position yields no adapter, so the list keeps its current
                // adapter and layout.
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    if (tab == null) return
                    val position = tab.position
                    val adapter: RecyclerView.Adapter<*>? = when (position) {
                        0 -> coursesAdapter
                        1 -> electivesAdapter
                        2 -> badgesAdapter
                        else -> null
                    }
                    val manager: RecyclerView.LayoutManager =
                        if (tab.position == 2) gridLayoutManager else linearLayoutManager
                    viewBinding.itemList.run {
                        if (itemDecorationCount > 0) {
                            for (i in 0 until itemDecorationCount)
                                removeItemDecorationAt(i)
                        }
                        // Badges get grid spacing across 3 columns, and the other tabs get
                        // single-column spacing; both use 10dp.
                        val decorator: RecyclerView.ItemDecoration = if (tab.position == 2) {
                            GridSpacingDecoration(3, resources.getDimensionPixelSize(R.dimen.dimen_10dp), false)
                        } else {
                            SpacingDecorator(resources.getDimensionPixelSize(R.dimen.dimen_10dp), 1, false)
                        }
                        // Inside this run the receiver is the adapter, so setAdapter resolves to
                        // the RecyclerView from the outer run. The layout manager and decoration
                        // change only when an adapter was found.
                        adapter?.run {
                            setAdapter(this)
                            layoutManager = manager
                            addItemDecoration(decorator)
                        }
                    }
                }
            })
            // The footer stays hidden and its state is never observed when subscriptions are
            // disabled.
            viewBinding.subscriptionFooter.container.visibility = if (isSubscriptionEnabled()) View.VISIBLE else View.GONE
            if (isSubscriptionEnabled()) {
                viewModel.subscriptionStateObservable().subscribe {
                    setSubscriptionButton(it)
                }.addTo(disposables)
            }
            // The career state is refreshed and the first visit is marked once the screen is
            // wired.
            refreshCareerState()
            reportVisit()
        }
    }

    /**
     * The click handler reads the state captured at binding time. "subscribe" starts a
     * subscription, and "buy" opens buyUrl. Any action containing "message" is split on commas,
     * and the part after the first comma is translated; for example, "message,closed" shows
     * translate("closed").
     */
    private fun setSubscriptionButton(state: SubscriptionButtonState) {
        with(viewBinding.subscriptionFooter.primaryActionButton) {
            setText(languageVars.translate(state.languageVar))
            isEnabled = state.isEnabled
            setOnClickListener {
                if (state.action == "subscribe") {
                    startSubscription()
                } else if (state.action == "buy") {
                    openUrl(state.buyUrl)
                } else if (state.action.contains("message")) {
                    val message = languageVars.translate(state.action.split(",").get(1))
                    AlertDialog.Builder(this@CareerPreviewActivity)
                            .setPositiveButton(android.R.string.ok, null)
                            .setMessage(message)
                            .setCancelable(false).show()
                }
            }
        }

    }

    /**
     * The result arrives as a career paired with a SubscriptionResponse; errors go to
     * showSubscriptionError.
     */
    private fun startSubscription() {
        viewModel.startSubscription().subscribe(this::handleSubscriptionResponse, this::showSubscriptionError).addTo(disposables)
    }

    /**
     * Shows a translated generic error in a dialog that cannot be dismissed by cancelling.
     */
    private fun showSubscriptionError(x: Throwable) {
        AlertDialog.Builder(this@CareerPreviewActivity)
                .setPositiveButton(android.R.string.ok, null)
                .setMessage(languageVars.translate("error_processing_request"))
                .setCancelable(false).show()
    }

    /**
     * Only SUBSCRIBED navigates: it opens the career dashboard and closes this preview. Any other
     * response leaves the screen as it is.
     */
    private fun handleSubscriptionResponse(result: Pair<Career, CoursePreviewViewModel.SubscriptionResponse>) {
        when (result.second) {
            CoursePreviewViewModel.SubscriptionResponse.SUBSCRIBED -> {
                CareerDashboardActivity.start(this, result.first)
                finish()
            }
            else -> {
            }
        }

    }

    private fun updateSections(sections: List<CoursePreviewSections>) {
        sectionsAdapter.submitEntries(sections)
    }

    /**
     * Whichever section is tapped, this takes the first career emitted and opens its details.
     * Completable.fromObservable runs the side effect and discards the item.
     */
    private fun onSectionsSelected(sections: CoursePreviewSections) {
        Completable.fromObservable(
                viewModel.careerObservable().take(1).doOnNext(this::openCareerDetails)
        ).subscribe().addTo(disposables)
    }

    private fun openCareerDetails(career: Career) {
        CareerDetailsActivity.start(this, career)
    }

    /**
     * The stopping report is issued before super.onDestroy, so its callback clears visitId
     * instead of storing a new id.
     */
    override fun onDestroy() {
        reportVisit(stoppingVisit = true)
        super.onDestroy()
    }

    /**
     * When the timer fires, it reports the visit again, reusing the stored visitId.
     */
    private fun scheduleVisitTimer() {
        Single.timer(5, BaseActivity.timeUnit).subscribe { _ ->
            reportVisit()
        }.addTo(disposables)
    }

    /**
     * Trace: the first call runs while visitId is null, so the callback schedules the timer
     * and stores the returned id. The timer's call then sees a non-null id and schedules nothing.
     * The visit is therefore re-reported once, and stoppingVisit resets the id to null. The
     * subscription belongs to timeMarkerHelper.disposables, not to the activity's disposables.
     */
    protected fun reportVisit(stoppingVisit: Boolean = false) {
        tagCourseSingle
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    timeMarkerHelper.subscribeTimeMark(it.first, it.second, visitId, VisitMarkType.CAREER) { id ->
                        if (visitId == null) {
                            scheduleVisitTimer()
                        }
                        visitId = if (stoppingVisit) null else id
                    }
                }, {
                    // IGNORE ERROR
                })
                .addTo(timeMarkerHelper.disposables)
    }

    private val organizationFlowable: Flowable<Organization>
        get() = viewModel.organizationFlowable()

    /**
     * Emits the first career id that is not 0. If the stream completes without one, it emits 0L;
     * for example, ids 0 then 42 give 42.
     */
    private val careerIdSingle: Single<Long>
        get() = viewModel.careerObservable().map {
            it.id
        }.filter {
            it != 0L
        }.take(1).single(0L)

    /**
     * Subclasses override this to change the description sent with each visit mark.
     */
    open val descriptionSingle: Single<String> get() = Single.just("description")

    /**
     * Zips the description with the career id, so markVisit receives the pair (description, id) on
     * the main thread.
     */
    private val tagCourseSingle: Single<Pair<String, Long>>
        get() =
            Single.zip(descriptionSingle, careerIdSingle,
                    { t1, t2 ->
                        Pair(t1, t2)
                    }).observeOn(
                    AndroidSchedulers.mainThread()
            )

    /**
     * Reuses the tab at index tag when hasTab reports it, otherwise appends a new tab tagged with
     * tag. Positions and tags stay aligned only while tabs are added in ascending order.
     */
    private fun setTabText(tag: Int, text: String) {
        val tabs = viewBinding.tabs
        val tab = if (tabs.hasTab(tag)) {
            tabs.getTabAt(tag)
        } else {
            tabs.newTab().setTag(tag).also {
                tabs.addTab(it)
            }
        }
        tab?.setText(text)
    }

    /**
     * The toolbar's up arrow simply finishes this activity rather than navigating up a hierarchy.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        android.R.id.home -> {
            finish()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    /**
     * Re-reading the state on every resume lets the footer reflect changes made while another
     * screen was on top.
     */
    override fun onResume() {
        super.onResume()
        refreshCareerState()
    }

    /**
     * Despite its name, this sets the loader's progress view, using the visibility constant
     * emitted by loaderVisibilityObservable.
     */
    private fun setBadgeVisibility(visibility: Int) {
        viewBinding.loader.loader.visibility = visibility
    }

    companion object {
        /**
         * Only the id travels in the intent; the career object is parked in CareerHolder, where
         * onCreate looks it up by that id.
         */
        fun start(context: Context, career: Career) {
            val intent = Intent(context, CareerPreviewActivity::class.java)
            intent.putExtra("career_id", career.id)
            CareerHolder.putCareer(career)
            context.startActivity(intent)
        }
    }
}
