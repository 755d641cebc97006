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
import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import java.util.Locale
import org.koin.android.ext.android.inject
import ve.org.sim.teachlrapp.ConnectivityWatcherFragment
import ve.org.sim.teachlrapp.application.LanguageVars
import ve.org.sim.teachlrapp.core.model.Identifiable
import ve.org.sim.teachlrapp.extensions.addTo
import ve.org.sim.teachlrapp.extensions.getBundleValue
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
import ve.org.sim.teachlrapp.view.widgets.addSpacingDecoration
import ve.org.sim.teachlrapp.view.widgets.isScrolledToEnd

abstract class ProfileSectionFragment : ConnectivityWatcherFragment() {

    protected lateinit var section: CourseTypeSection
    protected var isLoading: Boolean = false
    protected val languageVars : LanguageVars by inject()
    protected val disposables : CompositeDisposable by inject()
    abstract fun observeData()
    open fun loadNextPage(){}
    abstract val userFlowable: Flowable<User>
    protected val ascendingOrder by lazy {
        languageVars.getString("ascending")?.toUpperCase(Locale.ROOT)
    }

    protected val descendingOrder by lazy {
        languageVars.getString("descending")?.toUpperCase(Locale.ROOT)
    }

    protected val coursesAdapter by lazy {
        CoursesListAdapter().also{ adapter ->
            adapter.setHasStableIds(true)
            adapter.languageVars = languageVars
            adapter.certificateUrlListener = { this.openUrl(it) }
            adapter.dc3FormUrlListener = { this.openUrl(it) }
            adapter.videoConferenceUrlListener = { this.openUrl(it) }
            adapter.videoConferenceImageListener = { conference ->
                this.openVideoConference(conference)
            }
            adapter.emptyActionPrimary = {
                selectLibraryTab()
            }
            adapter.emptyActionSecondary = {
                this.onAddCourseRequested()
            }
            adapter.itemClickListener = { item ->
                this.onItemClicked(item)
            }
        }
    }

    abstract val organizationFlowable: Flowable<Organization>

    open fun applyOrganization(organization: Organization) {
        refreshLayout.setColorSchemeColors(organization.hexColorInt)
        refreshLayout.setProgressBackgroundColorSchemeColor(
            Color.parseColor(organization.colorBg)
        )
        coursesAdapter
            .organization = organization
    }

    abstract val recyclerView: RecyclerView

    abstract val refreshLayout: SwipeRefreshLayout

    private val organizationsAndUsers by lazy {
        Flowable.Z(
            organizationFlowable,
            userFlowable,
            BiFunction<Organization, User, Pair<Organization, User>> { organization, user ->
                organization to user
            }
        )
    }

    private val gridLayoutManager by lazy {
        GridLayoutManager(requireContext(), 3)
    }

    private val linearLayoutManager by lazy {
        LinearLayoutManager(
            requireContext(),
            RecyclerView.VERTICAL,
            false
        )
    }

    override fun onInternetConnectionChanged(hasInternet: Boolean) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        section = arguments?.let {
            getBundleValue(it, "section", CourseTypeSection::class.java)
        }!!
    }

    override fun onDestroy() {
        if (disposables.size() > 0) {
            disposables.d()
        }
        super.onDestroy()
    }

    open fun onAddCourseRequested() {}

    private fun selectLibraryTab() {
        (requireActivity() as? HomeActivity)
            ?.findViewById<BottomNavigationView>(R.id.navigationView)
            ?.selectedItemId = Menu.LIBRARY.id
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView.apply {
            setHasFixedSize(true)
            addSpacingDecoration(R.dimen.dimen_16dp, RecyclerView.VERTICAL)
            adapter = coursesAdapter
            layoutManager = when(section) {
                CourseTypeSection.BADGES -> gridLayoutManager
                else -> linearLayoutManager
            }
            scrollEvents().subscribe { onListScrolled(it) }.addTo(disposables)
        }
        refreshLayout.refreshes()
            .subscribe { onRefresh() }.addTo(disposables)

        organizationsAndUsers.subscribe { onOrganizationUserLoaded(it) }.addTo(disposables)
        organizationFlowable.subscribe { onOrganizationLoaded(it) }.addTo(disposables)
        userFlowable.subscribe { onUserLoaded(it) }.addTo(disposables)
        watchConnectivity()
        observeData()
    }

    private fun onUserLoaded(user: User) {
        coursesAdapter.apply {
            this.user = user
        }.notifyDataSetChanged()
    }

    private fun onOrganizationLoaded(organization: Organization) {
        applyOrganization(organization)
    }

    private fun onOrganizationUserLoaded(organizationUserPair: Pair<Organization, User>) {
        val (organization, user) = organizationUserPair
        coursesAdapter.apply {
            this.user = user
            this.organization = organization
            this.section = this@ProfileSectionFragment.section
        }.notifyDataSetChanged()
    }

    open fun onRefresh() {}

    private fun onListScrolled(event: RecyclerViewScrollEvent) {
        if (isScrolledToEnd(event.a())) {
            loadNextPage()
        }
    }

    private fun onItemClicked(item: Identifiable) {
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
        if (url.isEmpty()) return
        val uri = Uri.parse(url)
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = uri
        startActivity(intent)
    }

    // Plays the last MP4 file of a recording, otherwise shows the promo video.
    private fun openVideoConference(item: VideoConference){
        if (item.recording!=null){
            item.recording?.files?.findLast {
                it.format.equals("MP4",ignoreCase = true)
            }?.url?.let{
                openUrl(it)
            }
        }else{
            val videoLink = item.videoUrl?:return
            val promoVideoType = item.promoVideoType?: return
            val promoVideoFragment = PromoVideoFragment(requireActivity() as AppCompatActivity,promoVideoType,videoLink)
            requireActivity().supportFragmentManager
                .m()
                .c(R.id.rootFragmentContainer, promoVideoFragment, "dialog")
                .g("dialog")
                .i()
        }

    }
}
