/*
 * Base fragment for one profile section, showing a list of courses in a RecyclerView with
 * swipe-to-refresh. Subclasses supply the views, the user and organization streams, and the
 * loading hooks observeData, loadNextPage and onRefresh. onCreate reads the section from the
 * arguments. onViewCreated then picks the layout, wires scroll and refresh events, and subscribes
 * to the streams, pushing each emitted value into one lazily built adapter. Subscriptions made for
 * the view are cleared in onDestroyView, while the injected disposables live until onDestroy.
 */
package ve.org.sim.teachlrapp.view.fragments.profile

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.academiaccu.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.jakewharton.rxbinding3.recyclerview.RecyclerViewScrollEvent
import com.jakewharton.rxbinding3.recyclerview.scrollEvents
import com.jakewharton.rxbinding3.swiperefreshlayout.refreshes
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import java.util.Locale
import org.koin.android.ext.android.inject
import ve.org.sim.teachlrapp.ConnectivityWatcherFragment
import ve.org.sim.teachlrapp.application.LanguageVars
import ve.org.sim.teachlrapp.core.model.Identifiable
import io.reactivex.rxkotlin.addTo
import ve.org.sim.teachlrapp.extensions.getSerializableFromBundle
import ve.org.sim.teachlrapp.model.entities.Career
import ve.org.sim.teachlrapp.model.entities.Course
import ve.org.sim.teachlrapp.model.entities.Organization
import ve.org.sim.teachlrapp.model.entities.User
import ve.org.sim.teachlrapp.model.entities.VideoConference
import ve.org.sim.teachlrapp.view.Menu
import ve.org.sim.teachlrapp.view.activities.CareerDashboardActivity
import ve.org.sim.teachlrapp.view.activities.HomeActivity
import ve.org.sim.teachlrapp.view.activities.StudentDashboardActivity
import ve.org.sim.teachlrapp.view.adapter.CoursesListAdapter
import ve.org.sim.teachlrapp.view.fragments.ProfileFragment.CourseTypeSection
import ve.org.sim.teachlrapp.view.fragments.PromoVideoFragment
import ve.org.sim.teachlrapp.view.widgets.addSpacing
import ve.org.sim.teachlrapp.view.widgets.isScrolledToEnd

abstract class ProfileSectionFragment : ConnectivityWatcherFragment() {

    /**
     * Set in onCreate; any read before that throws UninitializedPropertyAccessException, so
     * onViewCreated relies on onCreate having run first.
     */
    protected lateinit var section: CourseTypeSection
    protected var isLoading: Boolean = false
    protected val languageVars : LanguageVars by inject()
    /**
     * Cleared only in onDestroy, so subscriptions added here outlast view recreation, unlike
     * viewDisposables.
     */
    protected val disposables : CompositeDisposable by inject()
    /**
     * Holds the subscriptions made in onViewCreated and is cleared in onDestroyView, so a
     * recreated view does not keep the previous view's subscriptions.
     */
    private val viewDisposables = CompositeDisposable()
    abstract fun observeData()
    open fun loadNextPage(){}
    abstract val userFlowable: Flowable<User>
    /**
     * translate can return null, so this is nullable; Locale.ROOT keeps the upper-casing the same
     * whatever the device language.
     */
    protected val ascendingOrder by lazy {
        languageVars.translate("ascending")?.uppercase(Locale.ROOT)
    }

    protected val descendingOrder by lazy {
        languageVars.translate("descending")?.uppercase(Locale.ROOT)
    }

    /**
     * Built once per fragment instance on first access, and configured before onViewCreated
     * attaches it to the recycler view.
     */
    protected val coursesAdapter by lazy {
        CoursesListAdapter().also{ adapter ->
            adapter.setHasStableIds(true)
            adapter.languageVars = languageVars
            adapter.setCertificateUrlListener { this.openUrl(it) }
            adapter.setDc3FormUrlListener { this.openUrl(it) }
            adapter.setVideoConferenceUrlListener { this.openUrl(it) }
            adapter.setVideoConferenceImageListener { conference ->
                this.openVideoConference(conference)
            }
            // The primary empty-state action jumps to the library tab, while the secondary one
            // goes to the overridable onAddCourseRequested hook.
            adapter.setEmptyActionPrimary {
                selectLibraryTab()
            }
            adapter.setEmptyActionSecondary {
                this.onAddCourseRequested()
            }
            adapter.setOnItemClickListener { item ->
                this.onItemClicked(item)
            }
        }
    }

    abstract val organizationFlowable: Flowable<Organization>

    /**
     * Runs on every organization emission; an override that skips super loses the refresh colors
     * and the adapter's organization.
     */
    open fun applyOrganization(organization: Organization) {
        refreshLayout.setColorSchemeColors(organization.getHexColorInt())
        refreshLayout.setProgressBackgroundColorSchemeColor(
            Color.parseColor(organization.colorBg)
        )
        coursesAdapter
            .organization = organization
    }

    abstract val recyclerView: RecyclerView

    abstract val refreshLayout: SwipeRefreshLayout

    /**
     * combineLatest emits only after both streams have produced a value, then again whenever
     * either emits, pairing it with the other's latest value.
     */
    private val organizationsAndUsers by lazy {
        Flowable.combineLatest(
            organizationFlowable,
            userFlowable,
            BiFunction<Organization, User, Pair<Organization, User>> { organization, user ->
                organization to user
            }
        )
    }

    private val gridLayoutManager by lazy {
        // Three columns, used only for the BADGES section.
        GridLayoutManager(requireContext(), 3)
    }

    private val linearLayoutManager by lazy {
        LinearLayoutManager(
            requireContext(),
            RecyclerView.VERTICAL,
            false
        )
    }

    override fun onConnectivityChanged(hasInternet: Boolean) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The !! throws if the fragment has no arguments or no "section" entry.
        section = arguments?.let {
            it.getSerializableFromBundle("section", CourseTypeSection::class.java)
        }!!
    }

    override fun onDestroyView() {
        viewDisposables.clear()
        super.onDestroyView()
    }

    override fun onDestroy() {
        if (disposables.size() > 0) {
            disposables.clear()
        }
        super.onDestroy()
    }

    open fun onAddCourseRequested() {}

    /**
     * Only acts when hosted by HomeActivity; setting selectedItemId switches tabs as a tap on the
     * bottom navigation would.
     */
    private fun selectLibraryTab() {
        (requireActivity() as? HomeActivity)
            ?.findViewById<BottomNavigationView>(R.id.navigationView)
            ?.selectedItemId = Menu.LIBRARY.itemId
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView.apply {
            setHasFixedSize(true)
            addSpacing(R.dimen.dimen_16dp, RecyclerView.VERTICAL)
            adapter = coursesAdapter
            layoutManager = when(section) {
                CourseTypeSection.BADGES -> gridLayoutManager
                else -> linearLayoutManager
            }
            // onListScrolled runs on every scroll event, so loadNextPage can be called repeatedly
            // while the list stays at its end.
            scrollEvents().subscribe { onListScrolled(it) }.addTo(viewDisposables)
        }
        refreshLayout.refreshes()
            .subscribe { onRefresh() }.addTo(viewDisposables)

        // Both this and the organization-only subscription set adapter.organization, so whichever
        // emits last decides its value.
        organizationsAndUsers.subscribe { onOrganizationUserLoaded(it) }.addTo(viewDisposables)
        organizationFlowable.subscribe { onOrganizationLoaded(it) }.addTo(viewDisposables)
        userFlowable.subscribe { onUserLoaded(it) }.addTo(viewDisposables)
        watchConnectivity()
        // observeData runs last, after the adapter, layout and stream subscriptions are in place.
        observeData()
    }

    private fun onUserLoaded(user: User) {
        coursesAdapter.apply {
            // Each user emission triggers a full rebind through notifyDataSetChanged.
            setUser(user)
        }.notifyDataSetChanged()
    }

    private fun onOrganizationLoaded(organization: Organization) {
        applyOrganization(organization)
    }

    private fun onOrganizationUserLoaded(organizationUserPair: Pair<Organization, User>) {
        val (organization, user) = organizationUserPair
        coursesAdapter.apply {
            setUser(user)
            this.organization = organization
            // Only place the adapter receives the section, so it gets it once both organization
            // and user have emitted.
            setSection(this@ProfileSectionFragment.section)
        }.notifyDataSetChanged()
    }

    open fun onRefresh() {}

    /** True while this section's page is the one on screen (resumed), false once it pauses. */
    private val selectionRelay = BehaviorRelay.createDefault(false)

    /**
     * BehaviorRelay hands new subscribers the current value (false until first resume), and
     * distinctUntilChanged drops repeats.
     */
    fun selectionObservable(): Observable<Boolean> = selectionRelay.distinctUntilChanged()

    override fun onResume() {
        super.onResume()
        selectionRelay.accept(true)
    }

    override fun onPause() {
        // Emitted before super.onPause so subscribers learn of deselection while the fragment is
        // still resumed.
        selectionRelay.accept(false)
        super.onPause()
    }

    private fun onListScrolled(event: RecyclerViewScrollEvent) {
        if (event.view.isScrolledToEnd()) {
            loadNextPage()
        }
    }

    private fun onItemClicked(item: Identifiable) {
        // The two checks are independent: a Course always opens the student dashboard, and a
        // Career opens the career dashboard except in the TEACHING section.
        if ( item is Course ) {
            StudentDashboardActivity.start(
                requireContext(), item
            )
        }
        if (section != CourseTypeSection.TEACHING && item is Career) {
            CareerDashboardActivity.start(requireContext(), item)
        }
    }

    private fun openUrl(url: String) {
        // Empty URLs are ignored; otherwise the URL is passed to any app that handles ACTION_VIEW.
        if (url.isEmpty()) return
        val uri = Uri.parse(url)
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = uri
        startActivity(intent)
    }

    // Plays the last MP4 file of a recording, otherwise shows the promo video.
    private fun openVideoConference(item: VideoConference){
        if (item.recording!=null){
            // findLast takes the last MP4 in list order; with no match or a null playUrl nothing
            // is opened.
            item.recording?.getRecordingFiles()?.findLast {
                it.fileType.equals("MP4",ignoreCase = true)
            }?.playUrl?.let{
                openUrl(it)
            }
        }else{
            // A missing video URL or promo type returns without showing anything.
            val videoLink = item.videoUrl?:return
            val promoVideoType = item.promoVideoType?: return
            val promoVideoFragment = PromoVideoFragment(requireActivity() as AppCompatActivity,promoVideoType,videoLink)
            // Added over rootFragmentContainer under the tag "dialog" and pushed onto the back
            // stack, so Back removes it.
            requireActivity().supportFragmentManager
                .beginTransaction()
                .add(R.id.rootFragmentContainer, promoVideoFragment, "dialog")
                .addToBackStack("dialog")
                .commit()
        }

    }
}
