/*
 * Shows the learning side of a user's profile: the user's own course list or, when the
 * organization offers them, one of four external catalogs (Coursera, Udemy, Ubits, GetAbstract),
 * all shown through coursesAdapter. The shared view model holds the lists, paging, queries and
 * sort state. The sortIndex field records which source is on screen and sends search, refresh,
 * scroll-to-end paging and spinner sorting to the matching view model calls. Catalog buttons are
 * shown or hidden from the organization's provider settings and the user's memberships: first from
 * empty memberships, then again once the membership check answers. Every subscription is added to
 * the base class's disposables.
 */
package ve.org.sim.teachlrapp.view.fragments.profile

import android.annotation.SuppressLint
import android.content.ContentValues.TAG
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.get
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.academiaccu.R
import com.jakewharton.rxbinding3.recyclerview.RecyclerViewScrollEvent
import com.jakewharton.rxbinding3.recyclerview.scrollEvents
import com.jakewharton.rxbinding3.swiperefreshlayout.refreshes
import com.jakewharton.rxbinding3.widget.textChanges
import io.reactivex.Flowable
import java.util.concurrent.TimeUnit
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.qualifier.named
import ve.org.sim.teachlrapp.core.model.Identifiable
import ve.org.sim.teachlrapp.databinding.FragmentProfileLearningBinding
import io.reactivex.rxkotlin.addTo
import ve.org.sim.teachlrapp.extensions.getColorCompat
import ve.org.sim.teachlrapp.extensions.withAlpha
import ve.org.sim.teachlrapp.model.entities.Course
import ve.org.sim.teachlrapp.model.entities.CourseProviderMembership
import ve.org.sim.teachlrapp.model.entities.CourseraCourses
import ve.org.sim.teachlrapp.model.entities.CourseraData
import ve.org.sim.teachlrapp.model.entities.CourseraProgressData
import ve.org.sim.teachlrapp.model.entities.GetAbstractCourses
import ve.org.sim.teachlrapp.model.entities.GetAbstractData
import ve.org.sim.teachlrapp.model.entities.GetAbstractProgressData
import ve.org.sim.teachlrapp.model.entities.Organization
import ve.org.sim.teachlrapp.model.entities.User
import ve.org.sim.teachlrapp.model.entities.UbitsCourses
import ve.org.sim.teachlrapp.model.entities.UbitsData
import ve.org.sim.teachlrapp.model.entities.UbitsProgressData
import ve.org.sim.teachlrapp.model.entities.UdemyCourses
import ve.org.sim.teachlrapp.model.entities.UdemyData
import ve.org.sim.teachlrapp.model.entities.UdemyProgressData
import ve.org.sim.teachlrapp.model.remote.MembershipStatus
import ve.org.sim.teachlrapp.model.repository.course.CourseRepository
import ve.org.sim.teachlrapp.view.activities.StudentDashboardActivity
import ve.org.sim.teachlrapp.view.adapter.EmptyListItem
import ve.org.sim.teachlrapp.view.fragments.ProfileFragment
import ve.org.sim.teachlrapp.view.widgets.isScrolledToEnd
import ve.org.sim.teachlrapp.view.widgets.tintView
import ve.org.sim.teachlrapp.viewmodel.ProfileSectionViewModel

class ProfileLearningFragment : ProfileSectionFragment() {
    /**
     * Koin's sharedViewModel takes the instance from the host activity, so any fragment there that
     * asks with the LEARNING qualifier gets this same view model and its state.
     */
    private val viewModel: ProfileSectionViewModel by sharedViewModel(named(ProfileFragment.CourseTypeSection.LEARNING))
    /**
     * Lazy because requireContext needs the fragment to be attached. The entry order is the
     * position order that applySort and applyCatalogSort map to sorts: 0 last visit, 1 title A-Z,
     * 2 title Z-A, 3 assignment date.
     */
    private val spinnerAdapter: ArrayAdapter<String> by lazy {
        ArrayAdapter(
            requireContext(), android.R.layout.simple_spinner_dropdown_item,
            arrayOf(
                languageVars.translate("last_visit"),
                languageVars.translate("title") + " A-Z",
                languageVars.translate("title") + " Z-A",
                languageVars.translate("assignment_date")
            )
        )
    }
    /**
     * These overrides give the base fragment its user, organization and refresh layout.
     * refreshLayout reads the binding, so it may only be used after onCreateView.
     */
    override val userFlowable: Flowable<User> get() = viewModel.userFlowable
    override val organizationFlowable: Flowable<Organization> get() = viewModel.organizationFlowable()
    override val refreshLayout: SwipeRefreshLayout get() = mViewBinding.swipeLayout

    // Selected catalog: 0 = internal, 1 = Coursera, 2 = Udemy, 3 = Ubits, 4 = GetAbstract
    private var sortIndex = 0
    // Set once a course request went through, so a second tap only says it was already sent.
    private var loaded = false
    /**
     * Set in onCreateView. Any use before that, including the recyclerView and refreshLayout
     * getters, throws an uninitialized-property error.
     */
    private lateinit var mViewBinding: FragmentProfileLearningBinding

    companion object {
        /**
         * Stores the section in the arguments under "section". This class never reads it back.
         */
        fun newInstance(section: ProfileFragment.CourseTypeSection): ProfileLearningFragment {
            val fragment = ProfileLearningFragment()
            fragment.arguments = Bundle().also {
                it.putSerializable("section", section)
            }
            return fragment
        }
    }

    /**
     * The base onCreateView is called only for its side effects. Its returned view is dropped in
     * favour of the binding's root.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        mViewBinding = FragmentProfileLearningBinding.inflate(inflater)
        return mViewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mViewBinding.searchButton.setOnClickListener { openSearchBar(it) }
        mViewBinding.arrowButton.setOnClickListener { closeSearchBar(it) }
        // Only typed text searches: the field's first, empty value would reload whichever list is shown.
        mViewBinding.searchInput.textChanges().skipInitialValue().debounce(500, TimeUnit.MILLISECONDS).subscribe(::onSearchTextChanged).addTo(disposables)
        // Lays out the catalog buttons from the organization's settings alone, before the real
        // membership check below answers. Members-only catalogs stay hidden until then.
        updateMembership(
            MembershipStatus(
                CourseProviderMembership.empty,
                CourseProviderMembership.empty,
                CourseProviderMembership.empty,
                CourseProviderMembership.empty
            )
        )
        // A swipe always reloads whichever source sortIndex names.
        mViewBinding.swipeLayout.refreshes().subscribe(::onSwipeRefresh).addTo(disposables)
        // Subscribed once: each scroll to the end of the list asks for the next page.
        recyclerView.scrollEvents().subscribe(::onScrollEvent).addTo(disposables)
        // The view model's state drives the refresh spinner; see onRefreshingChanged for which
        // values count as loading.
        viewModel.state.subscribe(::onRefreshingChanged).addTo(disposables)
        // Each emitted organization restyles the screen and installs the spinner listener again.
        organizationFlowable.subscribe(::onOrganizationSelected).addTo(disposables)
        // Its answer calls updateMembership again, which replaces the button visibility set a few
        // lines above.
        performMembershipCheck()
        // sortIndex is still 0 on first creation, so this subscribes to the user's own course
        // list.
        onRefresh()
    }

    /**
     * applyOrganization already installs a spinner listener. The one set here replaces it, and
     * both route sorting in the same way.
     */
    private fun onOrganizationSelected(organization: Organization) {
        applyOrganization(organization)
        mViewBinding.sortSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                (view as? TextView)?.setTextColor(Color.parseColor(organization.fontColor))
                // The spinner only reports a position. sortIndex decides whether it sorts the
                // user's list or the catalog now on screen.
                if (sortIndex == 0) applySort(position) else applyCatalogSort(position)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }

    override val recyclerView: RecyclerView get() = mViewBinding.itemList

    /**
     * Called by the base fragment. Setting the adapter here is what makes the spinner create its
     * item view, which applyOrganization later reads as child 0.
     */
    override fun observeData() {
        mViewBinding.searchInput.hint = languageVars.translate("search_courses")
        mViewBinding.sortSpinner.adapter = spinnerAdapter
    }

    /**
     * Applies the organization's font, background and primary colours to the search bar, buttons,
     * refresh spinner and sort spinner. It also hands the organization to coursesAdapter so the
     * rows are styled the same way.
     */
    override fun applyOrganization(organization: Organization) {
        super.applyOrganization(organization)
        coursesAdapter.organization = organization
        val foreground = Color.parseColor(organization.fontColor)
        val background = Color.parseColor(organization.colorBg)
        mViewBinding.searchInput.setBackgroundColor(background)
        mViewBinding.searchInput.setHintTextColor(foreground)
        mViewBinding.searchInput.setTextColor(foreground)
        mViewBinding.searchContainer.setStartIconTintList(ColorStateList.valueOf(foreground))
        mViewBinding.searchButton.setCompoundDrawableTintList(ColorStateList.valueOf(foreground))
        mViewBinding.arrowButton.setCompoundDrawableTintList(ColorStateList.valueOf(foreground))
        // The refresh spinner uses the primary colour, while the text and icons above use
        // fontColor.
        mViewBinding.swipeLayout.setColorSchemeColors(organization.getHexColorInt())
        mViewBinding.swipeLayout.setProgressBackgroundColorSchemeColor(background)
        mViewBinding.sortSpinner.tintView(organization.getHexColorInt())
        (mViewBinding.sortSpinner[0] as TextView).also {
            it.setTextColor(foreground)
            it.textSize = 16F
        }
        mViewBinding.sortSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                (view as? TextView)?.setTextColor(foreground)
                if (sortIndex == 0) applySort(position) else applyCatalogSort(position)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }

    //region Catalog filter
    @SuppressLint("CheckResult")
    private fun performMembershipCheck() {
        // Errors are swallowed, so a failed check leaves the buttons as the empty memberships laid
        // them out.
        viewModel.checkMembership()
            .subscribe(::onMembershipStatus, { })
            .addTo(disposables)
    }

    @SuppressLint("CheckResult")
    private fun updateMembership(checkMembership: MembershipStatus) {
        // Each flag is null when that provider's membership is missing. Later only true counts as
        // being a member.
        val coursera = checkMembership.courseraMembership?.member
        val udemy = checkMembership.udemyMembership?.member
        val ubits = checkMembership.ubitsMembership?.member
        val internal = checkMembership.getAbstractMembership?.member
        // take(1) uses only the organization current at this moment and then completes, so later
        // organization changes don't rerun this layout.
        organizationFlowable.take(1)
            .subscribe { organization ->
                updateCatalogButtons(
                    isCourseraEnabled = coursera,
                    isUdemyEnabled = udemy,
                    isUbitsEnabled = ubits,
                    isGetAbstractEnabled = internal,
                    organization = organization
                )
            }
            .addTo(disposables)
    }

    /**
     * The Boolean flags are membership answers. Visibility also depends on the organization's own
     * settings for each provider, read below.
     */
    private fun updateCatalogButtons(
        isCourseraEnabled: Boolean?, isUdemyEnabled: Boolean?,
        isUbitsEnabled: Boolean?, isGetAbstractEnabled: Boolean?,
        organization: Organization
    ) {
        val coursera = organization.coursera
        val udemy = organization.udemy
        val ubits = organization.ubits
        val getAbstract = organization.getAbstract

        // Restyles the buttons and may change sortIndex before visibility is decided.
        updateCatalogButtonStates(organization)

        // A catalog is shown when enabled with courses, unless it is members only and the user is not a member
        val courseraEnabled = coursera?.isEnabled
        val courseraCourses = organization.publicCoursera
        // Example: Coursera enabled with 12 public courses and visibility "members_only" is shown
        // only if isCourseraEnabled is true. With visibility "public" it is shown regardless, and
        // with 0 public courses it is hidden.
        if (coursera != null && courseraEnabled!! && courseraCourses > 0) {
            if (coursera.settings.libraryVisibility != "members_only") {
                mViewBinding.courseraCatalogButton.visibility = View.VISIBLE
            } else if (coursera.settings.libraryVisibility == "members_only" && isCourseraEnabled == true) {
                mViewBinding.courseraCatalogButton.visibility = View.VISIBLE
            } else {
                mViewBinding.courseraCatalogButton.visibility = View.GONE
            }
        } else {
            mViewBinding.courseraCatalogButton.visibility = View.GONE
        }
        // Listeners are set whether or not the button is visible. Each one captures this
        // organization and this provider's settings.
        mViewBinding.courseraCatalogButton.setOnClickListener { onCourseraCatalogClick(organization, coursera, it) }

        val udemyEnabled = udemy?.isEnabled
        val udemyCourses = organization.publicUdemy
        if (udemy != null && udemyEnabled!! && udemyCourses > 0) {
            // The Udemy button follows the same rule as Coursera, using publicUdemy and the Udemy
            // membership flag.
            if (udemy.settings.libraryVisibility != "members_only") {
                mViewBinding.udemyCatalogButton.visibility = View.VISIBLE
            } else if (udemy.settings.libraryVisibility == "members_only" && isUdemyEnabled == true) {
                mViewBinding.udemyCatalogButton.visibility = View.VISIBLE
            } else {
                mViewBinding.udemyCatalogButton.visibility = View.GONE
            }
        } else {
            mViewBinding.udemyCatalogButton.visibility = View.GONE
        }
        mViewBinding.udemyCatalogButton.setOnClickListener { onUdemyCatalogClick(organization, udemy, it) }

        val ubitsEnabled = ubits?.isEnabled
        val ubitsCourses = organization.publicUbits
        if (ubits != null && ubitsEnabled!! && ubitsCourses > 0) {
            // The Ubits button follows the same rule, using publicUbits and the Ubits membership
            // flag.
            if (ubits.settings.libraryVisibility != "members_only") {
                mViewBinding.ubitsCatalogButton.visibility = View.VISIBLE
            } else if (ubits.settings.libraryVisibility == "members_only" && isUbitsEnabled == true) {
                mViewBinding.ubitsCatalogButton.visibility = View.VISIBLE
            } else {
                mViewBinding.ubitsCatalogButton.visibility = View.GONE
            }
        } else {
            mViewBinding.ubitsCatalogButton.visibility = View.GONE
        }
        mViewBinding.ubitsCatalogButton.setOnClickListener { onUbitsCatalogClick(organization, ubits, it) }

        val getAbstractCatalogEnabled = getAbstract?.isEnabled
        val getAbstractCourses = organization.publicGetAbstract
        if (getAbstract != null && getAbstractCatalogEnabled!! && getAbstractCourses > 0) {
            // The GetAbstract button follows the same rule, using publicGetAbstract and the
            // GetAbstract membership flag.
            if (getAbstract.settings.libraryVisibility != "members_only") {
                mViewBinding.abstractCatalogButton.visibility = View.VISIBLE
            } else if (getAbstract.settings.libraryVisibility == "members_only" && isGetAbstractEnabled == true) {
                mViewBinding.abstractCatalogButton.visibility = View.VISIBLE
            } else {
                mViewBinding.abstractCatalogButton.visibility = View.GONE
            }
        } else {
            mViewBinding.abstractCatalogButton.visibility = View.GONE
        }
        mViewBinding.abstractCatalogButton.setOnClickListener { onGetAbstractCatalogClick(organization, getAbstract, it) }

        // The internal catalog button is only needed when some external catalog is shown
        if (mViewBinding.courseraCatalogButton.visibility != View.VISIBLE &&
            mViewBinding.udemyCatalogButton.visibility != View.VISIBLE &&
            mViewBinding.ubitsCatalogButton.visibility != View.VISIBLE &&
            mViewBinding.abstractCatalogButton.visibility != View.VISIBLE
        ) {
            mViewBinding.internalCatalogButton.visibility = View.GONE
        } else {
            // When shown, the internal button always gets the highlighted style here, whatever
            // updateCatalogButtonStates just gave it.
            mViewBinding.internalCatalogButton.visibility = View.VISIBLE
            mViewBinding.internalCatalogButton.setBackgroundColor(withAlpha(organization.getHexColorInt(), 0.1F))
            mViewBinding.internalCatalogButton.setTextColor(organization.getHexColorInt())
            mViewBinding.internalCatalogButton.setTypeface(null, Typeface.BOLD)
        }
        mViewBinding.internalCatalogButton.setOnClickListener {
            onInternalCatalogClick(organization, it)
        }
    }

    /**
     * Gives the highlighted style to the pressed catalog button and sets sortIndex to its number;
     * every other button gets the neutral style. The checks run in a fixed order: internal,
     * Coursera, Udemy, Ubits, GetAbstract.
     */
    private fun updateCatalogButtonStates(organization: Organization) {
        val courseraButton = mViewBinding.courseraCatalogButton
        val udemyButton = mViewBinding.udemyCatalogButton
        val ubitsButton = mViewBinding.ubitsCatalogButton
        val getAbstractButton = mViewBinding.abstractCatalogButton
        val internalButton = mViewBinding.internalCatalogButton
        val primaryColor = organization.getHexColorInt()
        val foregroundColor = Color.parseColor(organization.fontColor)
        // Example: if only Udemy is pressed, internal and Coursera take their else branches, Udemy
        // sets sortIndex to 2 and clears the rest. If no button is pressed, all five turn neutral
        // and sortIndex keeps its earlier value.
        if (internalButton.isPressed) {
            sortIndex = 0
            internalButton.setBackgroundColor(withAlpha(primaryColor, .1F))
            internalButton.setTextColor(primaryColor)
            internalButton.setTypeface(null, Typeface.BOLD)
            // Clearing the other buttons' pressed state makes the later checks in this method fall
            // to their neutral branch.
            udemyButton.isPressed = false
            ubitsButton.isPressed = false
            courseraButton.isPressed = false
            getAbstractButton.isPressed = false
        } else {
            internalButton.setBackgroundColor(requireContext().getColorCompat(R.color.catalogBtn))
            internalButton.setTextColor(foregroundColor)
            internalButton.setTypeface(null, Typeface.NORMAL)
        }
        if (courseraButton.isPressed) {
            sortIndex = 1
            courseraButton.setBackgroundColor(withAlpha(primaryColor, .15F))
            courseraButton.setTextColor(primaryColor)
            courseraButton.setTypeface(null, Typeface.BOLD)
            udemyButton.isPressed = false
            ubitsButton.isPressed = false
            internalButton.isPressed = false
            getAbstractButton.isPressed = false
        } else {
            courseraButton.setBackgroundColor(requireContext().getColorCompat(R.color.catalogBtn))
            courseraButton.setTextColor(foregroundColor)
            courseraButton.setTypeface(null, Typeface.NORMAL)
        }
        if (udemyButton.isPressed) {
            sortIndex = 2
            udemyButton.setBackgroundColor(withAlpha(primaryColor, .15F))
            udemyButton.setTextColor(primaryColor)
            udemyButton.setTypeface(null, Typeface.BOLD)
            courseraButton.isPressed = false
            ubitsButton.isPressed = false
            internalButton.isPressed = false
            getAbstractButton.isPressed = false
        } else {
            udemyButton.setBackgroundColor(requireContext().getColorCompat(R.color.catalogBtn))
            udemyButton.setTextColor(foregroundColor)
            udemyButton.setTypeface(null, Typeface.NORMAL)
        }
        if (ubitsButton.isPressed) {
            sortIndex = 3
            ubitsButton.setBackgroundColor(withAlpha(primaryColor, .15F))
            ubitsButton.setTextColor(primaryColor)
            ubitsButton.setTypeface(null, Typeface.BOLD)
            courseraButton.isPressed = false
            udemyButton.isPressed = false
            internalButton.isPressed = false
            getAbstractButton.isPressed = false
        } else {
            ubitsButton.setBackgroundColor(requireContext().getColorCompat(R.color.catalogBtn))
            ubitsButton.setTextColor(foregroundColor)
            ubitsButton.setTypeface(null, Typeface.NORMAL)
        }
        // GetAbstract is checked last, so when it is pressed, sortIndex ends at 4.
        if (getAbstractButton.isPressed) {
            sortIndex = 4
            getAbstractButton.setBackgroundColor(withAlpha(primaryColor, .15F))
            getAbstractButton.setTextColor(primaryColor)
            getAbstractButton.setTypeface(null, Typeface.BOLD)
            courseraButton.isPressed = false
            udemyButton.isPressed = false
            internalButton.isPressed = false
            ubitsButton.isPressed = false
        } else {
            getAbstractButton.setBackgroundColor(requireContext().getColorCompat(R.color.catalogBtn))
            getAbstractButton.setTextColor(foregroundColor)
            getAbstractButton.setTypeface(null, Typeface.NORMAL)
        }
    }

    /**
     * Used as the success handler of the membership check; it lays the buttons out again with the
     * real flags.
     */
    private fun onMembershipStatus(status: MembershipStatus) {
        updateMembership(status)
    }
    //endregion

    private fun openSearchBar(it: View) {
        mViewBinding.sortSpinner.visibility = View.GONE
        mViewBinding.arrowButton.visibility = View.VISIBLE
        mViewBinding.searchContainer.visibility = View.VISIBLE
        mViewBinding.searchInput.visibility = View.VISIBLE
        it.visibility = View.GONE
    }

    /**
     * The reverse of openSearchBar. The tapped arrow hides itself. The search text is left as
     * typed.
     */
    private fun closeSearchBar(it: View) {
        mViewBinding.sortSpinner.visibility = View.VISIBLE
        mViewBinding.searchButton.visibility = View.VISIBLE
        mViewBinding.searchContainer.visibility = View.GONE
        mViewBinding.searchInput.visibility = View.GONE
        it.visibility = View.GONE
    }

    /**
     * For the user's list, only the query is set on the view model. For a catalog, the query is
     * set and onRefresh then starts that catalog again.
     */
    private fun onSearchTextChanged(text: CharSequence) {
        if (sortIndex == 0) {
            viewModel.setProfileQuery(text.toString())
        } else {
            viewModel.setCatalogQuery(text.toString())
            onRefresh()
        }
    }

    /**
     * The refresh event carries only Unit, which is ignored.
     */
    private fun onSwipeRefresh(unit: Unit) = onRefresh()

    /**
     * Only a state of 0 counts as loading; null or any other value stops the refresh spinner. The
     * update is posted to the UI thread so the view is only touched there, whatever thread the
     * state arrives on.
     */
    private fun onRefreshingChanged(it: Int?) {
        val isLoading = (it != null && it == 0)
        requireActivity().runOnUiThread {
            try {
                mViewBinding.swipeLayout.isRefreshing = isLoading
            } catch (exc: Exception) {
                //Ignore state error
            }
        }
    }

    /**
     * Picks the data source from sortIndex: 1 to 4 fetch that catalog's first results and replace
     * the list, and anything else shows the user's own courses.
     */
    override fun onRefresh() {
        when (sortIndex) {
            1 -> {
                // A refresh starts the Coursera list again from page 1.
                viewModel.reloadCatalog()
                viewModel.fetchCourseraProgress().subscribe(::showCourseraCourses).addTo(disposables)
            }
            2 -> {
                viewModel.reloadCatalog()
                viewModel.fetchUdemyProgress().subscribe(::showUdemyCourses).addTo(disposables)
            }
            3 -> {
                viewModel.reloadCatalog()
                viewModel.fetchUbitsProgress().subscribe(::showUbitsCourses).addTo(disposables)
            }
            4 -> {
                viewModel.reloadCatalog()
                viewModel.fetchAbstractProgress().subscribe(::showGetAbstractCourses).addTo(disposables)
            }
            else -> {
                // The filter drops results that arrive while a catalog is selected, so they can't
                // overwrite the catalog rows on screen.
                viewModel.getResultObservable()
                    .filter(::isDefaultSort)
                    .subscribe(::showCourseList)
                    .addTo(disposables)
            }
        }
    }

    private fun isDefaultSort(it: List<Any>) = sortIndex == 0
    /**
     * Only Identifiable items reach the adapter. The click listener set here opens the student
     * dashboard for Course rows and does nothing for any other row.
     */
    private fun showCourseList(it: List<Any>) {
        coursesAdapter.submitEntries(it.filterIsInstance<Identifiable>())
        coursesAdapter.setOnItemClickListener { course ->
            if (course is Course) {
                StudentDashboardActivity.start(requireContext(), course)
            }
        }
    }

    /**
     * Fires on every scroll event. Work happens only when the list is at its end, and then only
     * for the source that sortIndex names.
     */
    private fun onScrollEvent(it: RecyclerViewScrollEvent) {
        if (it.view.isScrolledToEnd()) {
            when (sortIndex) {
                1 -> {
                    viewModel.fetchCourseraProgress().subscribe(::onCourseraProgressUpdate).addTo(disposables)
                }
                2 -> {
                    viewModel.fetchUdemyProgress().subscribe(::onUdemyProgressUpdate).addTo(disposables)
                }
                3 -> {
                    viewModel.fetchUbitsProgress().subscribe(::onUbitsProgressUpdate).addTo(disposables)
                }
                4 -> {
                    viewModel.fetchAbstractProgress().subscribe(::handleGetAbstractProgress).addTo(disposables)
                }
                else -> viewModel.loadNextProfilePage()
            }
        }
    }

    /**
     * Example: lastPage 5 and currentPage 2 move to page 3 and append it. When currentPage reaches
     * 5, nothing more is fetched.
     */
    private fun onCourseraProgressUpdate(it: CourseraProgressData) {
        if (it.lastPage > it.currentPage) {
            // The page must be advanced before the fetch so that the fetch returns the next page
            // and not the one already shown.
            viewModel.loadNextCatalogPage()
            viewModel.fetchCourseraProgress().subscribe(::addCourseraCourses).addTo(disposables)
        }
    }

    // A next page goes below the rows already shown.
    private fun addCourseraCourses(it: CourseraProgressData) = coursesAdapter.submitEntries(coursesAdapter.entries + it.courses)

    private fun onUdemyProgressUpdate(it: UdemyProgressData) {
        if (it.lastPage > it.currentPage) {
            viewModel.loadNextCatalogPage()
            viewModel.fetchUdemyProgress().subscribe(::addUdemyCourses).addTo(disposables)
        }
    }

    /**
     * Appends the Udemy page below the rows already shown, just as addCourseraCourses does.
     */
    private fun addUdemyCourses(it: UdemyProgressData) = coursesAdapter.submitEntries(coursesAdapter.entries + it.data)

    /**
     * Ubits paging uses the same lastPage/currentPage rule as Coursera.
     */
    private fun onUbitsProgressUpdate(it: UbitsProgressData) {
        if (it.lastPage > it.currentPage) {
            viewModel.loadNextCatalogPage()
            viewModel.fetchUbitsProgress().subscribe(::addUbitsCourses).addTo(disposables)
        }
    }

    /**
     * Appends the Ubits page below the rows already shown.
     */
    private fun addUbitsCourses(it: UbitsProgressData) = coursesAdapter.submitEntries(coursesAdapter.entries + it.data)

    /**
     * GetAbstract paging uses the same lastPage/currentPage rule as Coursera.
     */
    private fun handleGetAbstractProgress(it: GetAbstractProgressData) {
        if (it.lastPage > it.currentPage) {
            viewModel.loadNextCatalogPage()
            viewModel.fetchAbstractProgress().subscribe(::addGetAbstractCourses).addTo(disposables)
        }
    }

    /**
     * Appends the GetAbstract page below the rows already shown.
     */
    private fun addGetAbstractCourses(it: GetAbstractProgressData) = coursesAdapter.submitEntries(coursesAdapter.entries + it.data)

    // Flips the direction to the picked sort's own (as the teaching tab does) and reloads.
    private fun resetCourseList() {
        viewModel.toggleProfileSortDirection()
    }

    /**
     * The parameter shadows the sortIndex field: here it is the spinner position, not the selected
     * catalog. Positions outside 0 to 3 fall back to last visit.
     */
    private fun applyCatalogSort(sortIndex: Int) {
        val sort = when (sortIndex) {
            0 -> CourseRepository.Sort.LAST_VISIT_CATALOG
            1 -> CourseRepository.Sort.TITLE_ASC_CATALOG
            2 -> CourseRepository.Sort.TITLE_DESC_CATALOG
            3 -> CourseRepository.Sort.ASSIGNATION_DATE_CATALOG
            else -> CourseRepository.Sort.LAST_VISIT_CATALOG
        }
        val order = sort.label
        // The view model's catalog direction is compared with the chosen sort's label. When they
        // differ, the direction is toggled first.
        if (viewModel.getCatalogSortDirection().getValue() != order) {
            reloadCatalog()
        }
        viewModel.setCatalogSort(sort)
        // Unlike applySort, this reloads at once, through the branch of the catalog now selected.
        onRefresh()
    }

    // Flips the catalog's direction to the picked sort's own and reloads.
    private fun reloadCatalog() {
        viewModel.toggleCatalogSortDirection()
    }

    /**
     * Maps a spinner position to a profile sort in the same way applyCatalogSort does for
     * catalogs. It does not call onRefresh: the new sort only reaches the screen through the
     * result stream that onRefresh subscribed to.
     */
    private fun applySort(sortIndex: Int) {
        val sort = when (sortIndex) {
            0 -> CourseRepository.Sort.LAST_VISIT_DATE
            1 -> CourseRepository.Sort.TITLE_ASC
            2 -> CourseRepository.Sort.TITLE_DESC
            3 -> CourseRepository.Sort.ASSIGNATION_DATE
            else -> CourseRepository.Sort.LAST_VISIT_DATE
        }
        val order = sort.label
        if (viewModel.getProfileSortDirection().getValue() != order) {
            resetCourseList()
        }
        // The sort is set after any direction toggle, so the two changes are made in that order.
        viewModel.setProfileSort(sort)
    }

    @SuppressLint("CheckResult")
    override fun onAddCourseRequested() {
        // After one successful request, further taps only show the "already sent" dialog and send
        // nothing.
        if (loaded) {
            AlertDialog.Builder(requireContext()).setCancelable(false)
                .setPositiveButton(android.R.string.ok, null).setMessage(languageVars.translate("request_sent_already")).show()
            return
        }
        // A failed request goes through the same dialog as a false answer, and loaded stays false
        // so the user can try again.
        viewModel.sendRequest().subscribe(::showRequestResult) { showRequestResult(false) }.addTo(disposables)
    }

    /**
     * loaded is set only on true, so only a successful send blocks later requests.
     */
    private fun showRequestResult(it: Boolean) {
        val dialog = AlertDialog.Builder(requireContext()).setCancelable(false)
            .setPositiveButton(android.R.string.ok, null).create()
        if (it) {
            loaded = true
            dialog.setMessage(languageVars.translate("request_sent"))
        } else {
            dialog.setMessage(languageVars.translate("error_sending_request"))
        }
        dialog.show()
    }

    /**
     * An empty page is replaced by a single placeholder row with id -1, which points the user to
     * the public library. Otherwise the fetched courses replace the whole list.
     */
    private fun showCourseraCourses(it: CourseraProgressData) {
        if (it.courses.isEmpty()) {
            coursesAdapter.submitEntries(arrayListOf(
                EmptyListItem(
                    -1L,
                    languageVars.translate("no_courses_assigned"),
                    languageVars.translate("go_to_public_library_training"),
                    languageVars.translate("go_to_public_library"),
                    1
                )
            ))
        } else {
            coursesAdapter.submitEntries(it.courses)
        }
    }

    /**
     * Same as showCourseraCourses, for Udemy's data list.
     */
    private fun showUdemyCourses(it: UdemyProgressData) {
        if (it.data.isEmpty()) {
            coursesAdapter.submitEntries(arrayListOf(
                EmptyListItem(
                    -1L,
                    languageVars.translate("no_courses_assigned"),
                    languageVars.translate("go_to_public_library_training"),
                    languageVars.translate("go_to_public_library"),
                    1
                )
            ))
        } else {
            coursesAdapter.submitEntries(it.data)
        }
    }

    /**
     * Same as showCourseraCourses, for Ubits' data list.
     */
    private fun showUbitsCourses(it: UbitsProgressData) {
        if (it.data.isEmpty()) {
            coursesAdapter.submitEntries(arrayListOf(
                EmptyListItem(
                    -1L,
                    languageVars.translate("no_courses_assigned"),
                    languageVars.translate("go_to_public_library_training"),
                    languageVars.translate("go_to_public_library"),
                    1
                )
            ))
        } else {
            coursesAdapter.submitEntries(it.data)
        }
    }

    /**
     * Same as showCourseraCourses, for GetAbstract's data list.
     */
    private fun showGetAbstractCourses(it: GetAbstractProgressData) {
        if (it.data.isEmpty()) {
            coursesAdapter.submitEntries(arrayListOf(
                EmptyListItem(
                    -1L,
                    languageVars.translate("no_courses_assigned"),
                    languageVars.translate("go_to_public_library_training"),
                    languageVars.translate("go_to_public_library"),
                    1
                )
            ))
        } else {
            coursesAdapter.submitEntries(it.data)
        }
    }

    /**
     * The button states are updated first, so sortIndex names Coursera before the catalog is
     * reloaded and fetched. The first page replaces the list, and row clicks then open the chosen
     * course's link.
     */
    private fun onCourseraCatalogClick(organization: Organization, coursera: CourseraData?, it: View) {
        updateCatalogButtonStates(organization)
        viewModel.reloadCatalog()
        viewModel.fetchCourseraProgress()
            .subscribe { catalog ->
                val courses = catalog.courses
                var urlWithTokens: String? = null
                coursesAdapter.submitEntries(courses)
                // Each catalog fetch installs this listener again. It looks up the clicked row's
                // id among the Coursera rows now in the adapter.
                coursesAdapter.setOnItemClickListener { item ->
                    // The rows of every page shown, not only those of page 1.
                    val courses = coursesAdapter.entries.filterIsInstance<CourseraCourses>()
                    for (index in courses.indices) {
                        val id = courses[index].id
                        if (item.id == id) {
                            val url = courses[index].deepLink
                            // With SSO on, "attemptSSOLogin=true" is joined to the deep link with
                            // "&"; otherwise the deep link is opened as it is.
                            val target = if (coursera?.settings?.attemptSSO == true)
                                "$url&attemptSSOLogin=true" else url
                            urlWithTokens = target
                            openUrl(target)
                        } else {
                            Log.e(TAG, "Browser Error: $item")
                        }
                    }
                }
            }.addTo(disposables)
    }

    /**
     * Works like onCourseraCatalogClick, for Udemy rows and Udemy's SSO setting.
     */
    private fun onUdemyCatalogClick(organization: Organization, udemy: UdemyData?, it: View) {
        updateCatalogButtonStates(organization)
        viewModel.reloadCatalog()
        viewModel.fetchUdemyProgress()
            .subscribe { catalog ->
                val courses = catalog.data
                var urlWithTokens: String? = null
                coursesAdapter.submitEntries(courses)
                coursesAdapter.setOnItemClickListener { item ->
                    // The rows of every page shown, not only those of page 1.
                    val courses = coursesAdapter.entries.filterIsInstance<UdemyCourses>()
                    for (index in courses.indices) {
                        val id = courses[index].id
                        if (item.id == id) {
                            val url = courses[index].deepLink
                            // With SSO on, "attemptSSOLogin=true" is joined to the deep link with
                            // "&".
                            val target = if (udemy?.settings?.attemptSSO == true)
                                "$url&attemptSSOLogin=true" else url
                            urlWithTokens = target
                            openUrl(target)
                        } else {
                            Log.e(TAG, "Browser Error: $item")
                        }
                    }
                }
            }.addTo(disposables)
    }

    /**
     * Works like onCourseraCatalogClick, for Ubits rows.
     */
    private fun onUbitsCatalogClick(organization: Organization, ubit: UbitsData?, it: View) {
        updateCatalogButtonStates(organization)
        viewModel.reloadCatalog()
        viewModel.fetchUbitsProgress()
            .subscribe { catalog ->
                val courses = catalog.data
                var urlWithTokens: String? = null
                coursesAdapter.submitEntries(courses)
                coursesAdapter.setOnItemClickListener { item ->
                    // The rows of every page shown, not only those of page 1.
                    val courses = coursesAdapter.entries.filterIsInstance<UbitsCourses>()
                    for (index in courses.indices) {
                        val id = courses[index].id
                        if (item.id == id) {
                            val url = courses[index].deepLink
                            // With SSO on, the deep link is not used. The address is built from
                            // the connection name and the row's content id instead.
                            val target = if (ubit?.settings?.attemptSSO == true)
                                "https://ubitslearning.com/sso/${ubit.settings.connectionName}?ubitsCourseId=${courses[index].details.getContentId()}" else url
                            urlWithTokens = target
                            openUrl(target)
                        } else {
                            println("ERROR")
                        }
                    }
                }
            }.addTo(disposables)
    }

    /**
     * Works like onCourseraCatalogClick, for GetAbstract rows.
     */
    private fun onGetAbstractCatalogClick(organization: Organization, getAbstract: GetAbstractData?, it: View) {
        updateCatalogButtonStates(organization)
        viewModel.reloadCatalog()
        viewModel.fetchAbstractProgress()
            .subscribe { catalog ->
                val courses = catalog.data
                var urlWithTokens: String? = null
                coursesAdapter.submitEntries(courses)
                coursesAdapter.setOnItemClickListener { item ->
                    // The rows of every page shown, not only those of page 1.
                    val courses = coursesAdapter.entries.filterIsInstance<GetAbstractCourses>()
                    for (index in courses.indices) {
                        val id = courses[index].id
                        if (item.id == id) {
                            val url = courses[index].deepLink
                            // This setting is read as isAttemptSSO. When it is true, the
                            // connection name is added to the deep link as a "u" query parameter.
                            val target = if (getAbstract?.settings?.isAttemptSSO == true)
                                "$url?u=${getAbstract.settings.connectionName}" else url
                            urlWithTokens = target
                            openUrl(target)
                        } else {
                            println("ERROR")
                        }
                    }
                }
            }.addTo(disposables)
    }

    /**
     * Restyles the buttons and then reloads through onRefresh, which shows the user's own list
     * once sortIndex is 0.
     */
    private fun onInternalCatalogClick(organization: Organization, it: View) {
        updateCatalogButtonStates(organization)
        onRefresh()
    }

    /**
     * Hands the link to whichever app handles ACTION_VIEW for it.
     */
    private fun openUrl(url: String) {
        // An empty link opens nothing.
        if (url.isEmpty()) return
        val internalIntent = Intent(Intent.ACTION_VIEW)
        internalIntent.data = Uri.parse(url)
        // If no app can handle the intent, startActivity throws ActivityNotFoundException.
        startActivity(internalIntent)
    }
}
