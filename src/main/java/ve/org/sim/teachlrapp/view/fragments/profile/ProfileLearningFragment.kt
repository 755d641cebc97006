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
import ve.org.sim.teachlrapp.extensions.addTo
import ve.org.sim.teachlrapp.extensions.getColorCompat
import ve.org.sim.teachlrapp.extensions.toColor
import ve.org.sim.teachlrapp.model.entities.Course
import ve.org.sim.teachlrapp.model.entities.CourseProviderMembership
import ve.org.sim.teachlrapp.model.entities.CourseraData
import ve.org.sim.teachlrapp.model.entities.CourseraProgressData
import ve.org.sim.teachlrapp.model.entities.GetAbstractData
import ve.org.sim.teachlrapp.model.entities.GetAbstractProgressData
import ve.org.sim.teachlrapp.model.entities.Organization
import ve.org.sim.teachlrapp.model.entities.UbitsData
import ve.org.sim.teachlrapp.model.entities.UbitsProgressData
import ve.org.sim.teachlrapp.model.entities.UdemyData
import ve.org.sim.teachlrapp.model.entities.UdemyProgressData
import ve.org.sim.teachlrapp.model.remote.MembershipStatus
import ve.org.sim.teachlrapp.model.repository.course.CourseRepository
import ve.org.sim.teachlrapp.view.activities.StudentDashboardActivity
import ve.org.sim.teachlrapp.view.adapter.EmptyListItem
import ve.org.sim.teachlrapp.view.fragments.ProfileFragment
import ve.org.sim.teachlrapp.view.widgets.isEndOfList
import ve.org.sim.teachlrapp.view.widgets.setTint
import ve.org.sim.teachlrapp.viewmodel.ProfileSectionViewModel

class ProfileLearningFragment : ProfileSectionFragment() {
    private val viewModel: ProfileSectionViewModel by sharedViewModel(named(ProfileFragment.CourseTypeSection.LEARNING))
    private val spinnerAdapter: ArrayAdapter<String> by lazy {
        ArrayAdapter(
            requireContext(), android.R.layout.simple_spinner_dropdown_item,
            arrayOf(
                languageVars["last_visit"],
                languageVars["title"] + " A-Z",
                languageVars["title"] + " Z-A",
                languageVars["assignment_date"]
            )
        )
    }
    override val userFlowable: Flowable<*>? get() = viewModel.userFlowable
    override val organizationFlowable: Flowable<Organization> get() = viewModel.organizationFlowable
    override val refreshLayout: SwipeRefreshLayout get() = mViewBinding.listSwipeLayout

    // Selected catalog: 0 = internal, 1 = Coursera, 2 = Udemy, 3 = Ubits, 4 = GetAbstract
    private var sortIndex = 0
    private lateinit var mViewBinding: FragmentProfileLearningBinding

    companion object {
        fun newInstance(section: ProfileFragment.CourseTypeSection): ProfileLearningFragment {
            val fragment = ProfileLearningFragment()
            fragment.arguments = Bundle().also {
                it.putSerializable("section", section)
            }
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        mViewBinding = FragmentProfileLearningBinding.inflate(inflater)
        return mViewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mViewBinding.searchIcon.setOnClickListener { openSearchBar(it) }
        mViewBinding.clearIcon.setOnClickListener { closeSearchBar(it) }
        mViewBinding.searchInput.textChanges().debounce(500, TimeUnit.MILLISECONDS).subscribe(::onSearchTextChanged).addTo(disposables)
        updateMembership(
            MembershipStatus(
                CourseProviderMembership.empty(),
                CourseProviderMembership.empty(),
                CourseProviderMembership.empty(),
                CourseProviderMembership.empty()
            )
        )
        mViewBinding.listSwipeLayout.refreshes().subscribe(::onSwipeRefresh).addTo(disposables)
        viewModel.isRefreshing.subscribe(::onRefreshingChanged).addTo(disposables)
        organizationFlowable.subscribe(::onOrganizationSelected).addTo(disposables)
        performMembershipCheck()
        onRefresh()
    }

    private fun onOrganizationSelected(organization: Organization) {
        configureOrganizationInfo(organization)
        mViewBinding.sortSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                (view as? TextView)?.setTextColor(Color.parseColor(organization.foregroundColor))
                if (sortIndex == 0) applySort(position) else applyCatalogSort(position)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }

    override fun getRecyclerView(): RecyclerView = mViewBinding.itemList

    override fun loadNextPage() {
        getRecyclerView().scrollEvents().subscribe(::onScrollEvent).addTo(disposables)
    }

    override fun applyLanguage() {
        mViewBinding.searchInput.hint = languageVars["search_courses"]
        mViewBinding.sortSpinner.adapter = spinnerAdapter
    }

    override fun configureOrganizationInfo(organization: Organization) {
        super.configureOrganizationInfo(organization)
        coursesAdapter.setOrganization(organization)
        val foreground = Color.parseColor(organization.foregroundColor)
        val background = Color.parseColor(organization.backgroundColor)
        mViewBinding.searchInput.setBackgroundColor(background)
        mViewBinding.searchInput.setHintTextColor(foreground)
        mViewBinding.searchInput.setTextColor(foreground)
        mViewBinding.searchInputLayout.setStartIconTintList(ColorStateList.valueOf(foreground))
        mViewBinding.searchIcon.setCompoundDrawableTintList(ColorStateList.valueOf(foreground))
        mViewBinding.clearIcon.setCompoundDrawableTintList(ColorStateList.valueOf(foreground))
        mViewBinding.listSwipeLayout.setColorSchemeColors(organization.primaryColor)
        mViewBinding.listSwipeLayout.setProgressBackgroundColorSchemeColor(background)
        mViewBinding.sortSpinner.setTint(organization.primaryColor)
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
        viewModel.checkMembership()
            .subscribe(::onMembershipStatus, { })
            .addTo(disposables)
    }

    @SuppressLint("CheckResult")
    private fun updateMembership(checkMembership: MembershipStatus) {
        val coursera = checkMembership.coursera?.data
        val udemy = checkMembership.udemy?.data
        val ubits = checkMembership.ubits?.data
        val internal = checkMembership.internalCatalog?.data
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

    private fun updateCatalogButtons(
        isCourseraEnabled: Boolean?, isUdemyEnabled: Boolean?,
        isUbitsEnabled: Boolean?, isGetAbstractEnabled: Boolean?,
        organization: Organization
    ) {
        val coursera = organization.coursera
        val udemy = organization.udemy
        val ubits = organization.ubits
        val getAbstract = organization.getAbstract

        updateCatalogButtonStates(organization)

        // A catalog is shown when enabled with courses, unless it is members only and the user is not a member
        val courseraEnabled = coursera?.enabled
        val courseraCourses = organization.coursera_courses
        if (coursera != null && courseraEnabled!! && courseraCourses > 0) {
            if (coursera.settings.auth != "members_only") {
                mViewBinding.courseraCatalog.visibility = View.VISIBLE
            } else if (coursera.settings.auth == "members_only" && isCourseraEnabled == true) {
                mViewBinding.courseraCatalog.visibility = View.VISIBLE
            } else {
                mViewBinding.courseraCatalog.visibility = View.GONE
            }
        } else {
            mViewBinding.courseraCatalog.visibility = View.GONE
        }
        mViewBinding.courseraCatalog.setOnClickListener { onCourseraCatalogClick(organization, coursera, it) }

        val udemyEnabled = udemy?.enabled
        val udemyCourses = organization.udemy_courses
        if (udemy != null && udemyEnabled!! && udemyCourses > 0) {
            if (udemy.settings.auth != "members_only") {
                mViewBinding.udemyCatalog.visibility = View.VISIBLE
            } else if (udemy.settings.auth == "members_only" && isUdemyEnabled == true) {
                mViewBinding.udemyCatalog.visibility = View.VISIBLE
            } else {
                mViewBinding.udemyCatalog.visibility = View.GONE
            }
        } else {
            mViewBinding.udemyCatalog.visibility = View.GONE
        }
        mViewBinding.udemyCatalog.setOnClickListener { onUdemyCatalogClick(organization, udemy, it) }

        val ubitsEnabled = ubits?.enabled
        val ubitsCourses = organization.ubits_courses
        if (ubits != null && ubitsEnabled!! && ubitsCourses > 0) {
            if (ubits.settings.auth != "members_only") {
                mViewBinding.ubitsCatalog.visibility = View.VISIBLE
            } else if (ubits.settings.auth == "members_only" && isUbitsEnabled == true) {
                mViewBinding.ubitsCatalog.visibility = View.VISIBLE
            } else {
                mViewBinding.ubitsCatalog.visibility = View.GONE
            }
        } else {
            mViewBinding.ubitsCatalog.visibility = View.GONE
        }
        mViewBinding.ubitsCatalog.setOnClickListener { onUbitsCatalogClick(organization, ubits, it) }

        val getAbstractCatalogEnabled = getAbstract?.enabled
        val getAbstractCourses = organization.get_abstract_courses
        if (getAbstract != null && getAbstractCatalogEnabled!! && getAbstractCourses > 0) {
            if (getAbstract.settings.auth != "members_only") {
                mViewBinding.getAbstractCatalog.visibility = View.VISIBLE
            } else if (getAbstract.settings.auth == "members_only" && isGetAbstractEnabled == true) {
                mViewBinding.getAbstractCatalog.visibility = View.VISIBLE
            } else {
                mViewBinding.getAbstractCatalog.visibility = View.GONE
            }
        } else {
            mViewBinding.getAbstractCatalog.visibility = View.GONE
        }
        mViewBinding.getAbstractCatalog.setOnClickListener { onGetAbstractCatalogClick(organization, getAbstract, it) }

        // The internal catalog button is only needed when some external catalog is shown
        if (mViewBinding.courseraCatalog.visibility != View.VISIBLE &&
            mViewBinding.udemyCatalog.visibility != View.VISIBLE &&
            mViewBinding.ubitsCatalog.visibility != View.VISIBLE &&
            mViewBinding.getAbstractCatalog.visibility != View.VISIBLE
        ) {
            mViewBinding.internalCatalog.visibility = View.GONE
        } else {
            mViewBinding.internalCatalog.visibility = View.VISIBLE
            mViewBinding.internalCatalog.setBackgroundColor(organization.primaryColor.toColor(0.1F))
            mViewBinding.internalCatalog.setTextColor(organization.primaryColor)
            mViewBinding.internalCatalog.setTypeface(null, Typeface.BOLD)
        }
        mViewBinding.internalCatalog.setOnClickListener {
            onInternalCatalogClick(organization, it)
        }
    }

    private fun updateCatalogButtonStates(organization: Organization) {
        val courseraButton = mViewBinding.courseraCatalog
        val udemyButton = mViewBinding.udemyCatalog
        val ubitsButton = mViewBinding.ubitsCatalog
        val getAbstractButton = mViewBinding.getAbstractCatalog
        val internalButton = mViewBinding.internalCatalog
        val primaryColor = organization.primaryColor
        val foregroundColor = Color.parseColor(organization.foregroundColor)
        if (internalButton.isPressed) {
            sortIndex = 0
            internalButton.setBackgroundColor(primaryColor.toColor(.1F))
            internalButton.setTextColor(primaryColor)
            internalButton.setTypeface(null, Typeface.BOLD)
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
            courseraButton.setBackgroundColor(primaryColor.toColor(.15F))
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
            udemyButton.setBackgroundColor(primaryColor.toColor(.15F))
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
            ubitsButton.setBackgroundColor(primaryColor.toColor(.15F))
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
        if (getAbstractButton.isPressed) {
            sortIndex = 4
            getAbstractButton.setBackgroundColor(primaryColor.toColor(.15F))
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

    private fun onMembershipStatus(status: MembershipStatus) {
        updateMembership(status)
    }
    //endregion

    private fun openSearchBar(it: View) {
        mViewBinding.sortSpinner.visibility = View.GONE
        mViewBinding.clearIcon.visibility = View.VISIBLE
        mViewBinding.searchInputLayout.visibility = View.VISIBLE
        mViewBinding.searchInput.visibility = View.VISIBLE
        it.visibility = View.GONE
    }

    private fun closeSearchBar(it: View) {
        mViewBinding.sortSpinner.visibility = View.VISIBLE
        mViewBinding.searchIcon.visibility = View.VISIBLE
        mViewBinding.searchInputLayout.visibility = View.GONE
        mViewBinding.searchInput.visibility = View.GONE
        it.visibility = View.GONE
    }

    private fun onSearchTextChanged(text: CharSequence) {
        if (sortIndex == 0) {
            viewModel.setCourseListSearchTerm(text.toString())
        } else {
            viewModel.setCatalogSearchTerm(text.toString())
            onRefresh()
        }
    }

    private fun onSwipeRefresh(unit: Unit) = onRefresh()

    private fun onRefreshingChanged(it: Int?) {
        val areRefreshingStopped = (it != null && it == 0)
        requireActivity().runOnUiThread {
            try {
                mViewBinding.listSwipeLayout.isRefreshing = areRefreshingStopped && !mViewBinding.listSwipeLayout.isRefreshing
            } catch (exc: Exception) {
                //Ignore state error
            }
        }
    }

    override fun onRefresh() {
        when (sortIndex) {
            1 -> {
                viewModel.getCourseraProgressData().subscribe(::showCourseraCourses).addTo(disposables)
            }
            2 -> {
                viewModel.getUdemyProgressData().subscribe(::showUdemyCourses).addTo(disposables)
            }
            3 -> {
                viewModel.getUbitsProgressData().subscribe(::showUbitsCourses).addTo(disposables)
            }
            4 -> {
                viewModel.getGetAbstractProgressData().subscribe(::showGetAbstractCourses).addTo(disposables)
            }
            else -> {
                viewModel.getCourseListItems()
                    .filter(::isDefaultSort)
                    .subscribe(::showCourseList)
                    .addTo(disposables)
            }
        }
    }

    private fun isDefaultSort(it: List<Identifiable>) = sortIndex == 0
    private fun showCourseList(it: List<Identifiable>) {
        coursesAdapter.update(it)
        coursesAdapter.listener = { course ->
            if (course is Course) {
                StudentDashboardActivity.start(requireContext(), course)
            }
        }
    }

    private fun onScrollEvent(it: RecyclerViewScrollEvent) {
        if (it.view.isEndOfList) {
            when (sortIndex) {
                1 -> {
                    viewModel.getCourseraProgressData().subscribe(::onCourseraProgressUpdate).addTo(disposables)
                }
                2 -> {
                    viewModel.getUdemyProgressData().subscribe(::onUdemyProgressUpdate).addTo(disposables)
                }
                3 -> {
                    viewModel.getUbitsProgressData().subscribe(::onUbitsProgressUpdate).addTo(disposables)
                }
                4 -> {
                    viewModel.getGetAbstractProgressData().subscribe(::handleGetAbstractProgress).addTo(disposables)
                }
                else -> viewModel.getNextCoursePage()
            }
        }
    }

    private fun onCourseraProgressUpdate(it: CourseraProgressData) {
        if (it.getResultCount() > it.getItemCount()) {
            viewModel.getNextCourseraCoursePage()
        }
        onRefresh()
    }

    private fun onUdemyProgressUpdate(it: UdemyProgressData) {
        if (it.getResultCount() > it.getItemCount()) {
            viewModel.getNextCourseraCoursePage()
        }
        onRefresh()
    }

    private fun onUbitsProgressUpdate(it: UbitsProgressData) {
        if (it.getResultCount() > it.getItemCount()) {
            viewModel.getNextCourseraCoursePage()
        }
        onRefresh()
    }

    private fun handleGetAbstractProgress(it: GetAbstractProgressData) {
        if (it.getResultCount() > it.getItemCount()) {
            viewModel.getNextCourseraCoursePage()
        }
        onRefresh()
    }

    private fun resetCourseList() {
        viewModel.resetCourseListItems()
    }

    private fun applyCatalogSort(sortIndex: Int) {
        val sort = when (sortIndex) {
            0 -> CourseRepository.Sort.LAST_VISIT_CATALOG
            1 -> CourseRepository.Sort.TITLE_ASC_CATALOG
            2 -> CourseRepository.Sort.TITLE_DESC_CATALOG
            3 -> CourseRepository.Sort.ASSIGNATION_DATE_CATALOG
            else -> CourseRepository.Sort.LAST_VISIT_CATALOG
        }
        val order = sort.order
        if (viewModel.lastSortOrder?.value != order) {
            reloadCatalog()
        }
        viewModel.setCatalogSort(sort)
    }

    private fun reloadCatalog() {
        viewModel.clearCatalog()
    }

    private fun applySort(sortIndex: Int) {
        val sort = when (sortIndex) {
            0 -> CourseRepository.Sort.LAST_VISIT_DATE
            1 -> CourseRepository.Sort.TITLE_ASC
            2 -> CourseRepository.Sort.TITLE_DESC
            3 -> CourseRepository.Sort.ASSIGNATION_DATE
            else -> CourseRepository.Sort.LAST_VISIT_DATE
        }
        val order = sort.order
        if (viewModel.lastSortOrder?.value != order) {
            resetCourseList()
        }
        viewModel.setCourseListSort(sort)
    }

    @SuppressLint("CheckResult")
    override fun loadCoursera() {
        if (loaded) {
            AlertDialog.Builder(requireContext()).setCancelable(false)
                .setPositiveButton(android.R.string.ok, null).setMessage(languageVars["request_sent_already"]).show()
            return
        }
        viewModel.getCourseraAccount().subscribe(::showRequestResult) {}.addTo(disposables)
    }

    private fun showRequestResult(it: Boolean) {
        val dialog = AlertDialog.Builder(requireContext()).setCancelable(false)
            .setPositiveButton(android.R.string.ok, null).create()
        if (it) {
            loaded = true
            dialog.setMessage(languageVars["request_sent"])
        } else {
            dialog.setMessage(languageVars["error_sending_request"])
        }
        dialog.show()
    }

    private fun showCourseraCourses(it: CourseraProgressData) {
        if (it.data.isEmpty()) {
            coursesAdapter.update(arrayListOf(
                EmptyListItem(
                    -1L,
                    languageVars["no_courses_assigned"],
                    languageVars["go_to_public_library_training"],
                    languageVars["go_to_public_library"],
                    1
                )
            ))
        } else {
            coursesAdapter.update(it.data)
        }
    }

    private fun showUdemyCourses(it: UdemyProgressData) {
        if (it.data.isEmpty()) {
            coursesAdapter.update(arrayListOf(
                EmptyListItem(
                    -1L,
                    languageVars["no_courses_assigned"],
                    languageVars["go_to_public_library_training"],
                    languageVars["go_to_public_library"],
                    1
                )
            ))
        } else {
            coursesAdapter.update(it.data)
        }
    }

    private fun showUbitsCourses(it: UbitsProgressData) {
        if (it.data.isEmpty()) {
            coursesAdapter.update(arrayListOf(
                EmptyListItem(
                    -1L,
                    languageVars["no_courses_assigned"],
                    languageVars["go_to_public_library_training"],
                    languageVars["go_to_public_library"],
                    1
                )
            ))
        } else {
            coursesAdapter.update(it.data)
        }
    }

    private fun showGetAbstractCourses(it: GetAbstractProgressData) {
        if (it.data.isEmpty()) {
            coursesAdapter.update(arrayListOf(
                EmptyListItem(
                    -1L,
                    languageVars["no_courses_assigned"],
                    languageVars["go_to_public_library_training"],
                    languageVars["go_to_public_library"],
                    1
                )
            ))
        } else {
            coursesAdapter.update(it.data)
        }
    }

    private fun onCourseraCatalogClick(organization: Organization, coursera: CourseraData?, it: View) {
        updateCatalogButtonStates(organization)
        viewModel.getCourseraProgressData()
            .subscribe { catalog ->
                val courses = catalog.data
                var urlWithTokens: String? = null
                coursesAdapter.update(courses)
                coursesAdapter.listener = { item ->
                    for (index in courses.indices) {
                        val id = courses[index].id
                        if (item.id == id) {
                            val url = courses[index].url
                            val target = if (coursera?.settings?.autosubscribe == true)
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

    private fun onUdemyCatalogClick(organization: Organization, udemy: UdemyData?, it: View) {
        updateCatalogButtonStates(organization)
        viewModel.getUdemyProgressData()
            .subscribe { catalog ->
                val courses = catalog.data
                var urlWithTokens: String? = null
                coursesAdapter.update(courses)
                coursesAdapter.listener = { item ->
                    for (index in courses.indices) {
                        val id = courses[index].id
                        if (item.id == id) {
                            val url = courses[index].url
                            val target = if (udemy?.settings?.autosubscribe == true)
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

    private fun onUbitsCatalogClick(organization: Organization, ubit: UbitsData?, it: View) {
        updateCatalogButtonStates(organization)
        viewModel.getUbitsProgressData()
            .subscribe { catalog ->
                val courses = catalog.data
                var urlWithTokens: String? = null
                coursesAdapter.update(courses)
                coursesAdapter.listener = { item ->
                    for (index in courses.indices) {
                        val id = courses[index].id
                        if (item.id == id) {
                            val url = courses[index].url
                            val target = if (ubit?.settings?.autosubscribe == true)
                                "https://ubitslearning.com/sso/${ubit.settings.token}?ubitsCourseId=${courses[index].path.code}" else url
                            urlWithTokens = target
                            openUrl(target)
                        } else {
                            println("ERROR")
                        }
                    }
                }
            }.addTo(disposables)
    }

    private fun onGetAbstractCatalogClick(organization: Organization, getAbstract: GetAbstractData?, it: View) {
        updateCatalogButtonStates(organization)
        viewModel.getGetAbstractProgressData()
            .subscribe { catalog ->
                val courses = catalog.data
                var urlWithTokens: String? = null
                coursesAdapter.update(courses)
                coursesAdapter.listener = { item ->
                    for (index in courses.indices) {
                        val id = courses[index].id
                        if (item.id == id) {
                            val url = courses[index].url
                            val target = if (getAbstract?.settings?.autosubscribe == true)
                                "$url?u=${getAbstract.settings.token}" else url
                            urlWithTokens = target
                            openUrl(target)
                        } else {
                            println("ERROR")
                        }
                    }
                }
            }.addTo(disposables)
    }

    private fun onInternalCatalogClick(organization: Organization, it: View) {
        updateCatalogButtonStates(organization)
        onRefresh()
    }

    private fun openUrl(url: String) {
        if (url.isEmpty()) return
        val internalIntent = Intent(Intent.ACTION_VIEW)
        internalIntent.data = Uri.parse(url)
        startActivity(internalIntent)
    }
}
