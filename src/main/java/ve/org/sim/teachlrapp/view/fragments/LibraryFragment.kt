/*
 * Library tab: the organization's public courses in a grid, filtered by category (picked in
 * CategoriesActivity), searched and sorted through LibraryViewModel and paged as the list reaches
 * its end. The catalog buttons switch the grid to one external catalog (selectedCatalog 1..4 =
 * Coursera, Udemy, Ubits, GetAbstract; 0 = the organization's courses), sorted by catalogSort.
 */
package ve.org.sim.teachlrapp.view.fragments

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ArrayAdapter
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.GridLayoutManager
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.editorActionEvents
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import retrofit2.Response
import ve.org.sim.teachlrapp.ConnectivityWatcherFragment
import ve.org.sim.teachlrapp.application.LanguageVars
import ve.org.sim.teachlrapp.core.model.Identifiable
import ve.org.sim.teachlrapp.databinding.FragmentLibraryBinding
import ve.org.sim.teachlrapp.extensions.getSerializableExtraFromIntent
import ve.org.sim.teachlrapp.model.entities.Category
import ve.org.sim.teachlrapp.model.entities.Course
import ve.org.sim.teachlrapp.model.entities.CourseProviderMembership
import ve.org.sim.teachlrapp.model.entities.CourseraCoursesData
import ve.org.sim.teachlrapp.model.entities.EnrollmentResponse
import ve.org.sim.teachlrapp.model.entities.GetAbstractCoursesData
import ve.org.sim.teachlrapp.model.entities.Organization
import ve.org.sim.teachlrapp.model.entities.UbitsCoursesData
import ve.org.sim.teachlrapp.model.entities.UdemyCoursesData
import ve.org.sim.teachlrapp.model.entities.UserEnroll
import ve.org.sim.teachlrapp.model.remote.MembershipStatus
import ve.org.sim.teachlrapp.model.repository.course.CourseRepository.Sort
import ve.org.sim.teachlrapp.view.activities.CategoriesActivity
import ve.org.sim.teachlrapp.view.activities.CourseDescriptionActivity
import ve.org.sim.teachlrapp.view.activities.StudentDashboardActivity
import ve.org.sim.teachlrapp.view.adapter.CoursesBoxAdapter
import ve.org.sim.teachlrapp.view.widgets.hideKeyboard
import ve.org.sim.teachlrapp.view.widgets.isScrolledToEnd
import ve.org.sim.teachlrapp.view.widgets.tintView
import ve.org.sim.teachlrapp.viewmodel.LibraryViewModel

/**
 * Fills the library grid from one of two sources. The first is the view model's course stream,
 * shown only while selectedCatalog is 0. The second is the view model's catalog requests, each
 * turned into a page of whichever external catalog is open when the request is handled. Search,
 * pull-to-refresh, regained connectivity and reaching the end of the list all branch on
 * selectedCatalog the same way, and selectCatalog empties the grid before reloading. Tapping a
 * course opens its dashboard or description, while tapping a provider item runs joinItem against
 * the user's memberships. Every subscription goes into the injected CompositeDisposable, which
 * onDestroyView clears.
 */
class LibraryFragment : ConnectivityWatcherFragment() {

    companion object {
        fun newInstance() = LibraryFragment()
        /**
         * Indexed by sort position, in the order of the spinner's entries: name, recent, popular.
         */
        private val librarySorts = listOf(Sort.TITLE_ASC, Sort.ADDED_RECENTLY, Sort.POPULARITY)
        /**
         * The same three orders, used for the external catalogs.
         */
        private val catalogSorts = listOf(Sort.TITLE_ASC_CATALOG, Sort.ADDED_RECENTLY_CATALOG, Sort.POPULARITY_CATALOG)
    }

    private val viewModel: LibraryViewModel by viewModel()
    private val languageVars: LanguageVars by inject()
    private val disposables: CompositeDisposable by inject()
    private val adapter = CoursesBoxAdapter()
    private lateinit var binding: FragmentLibraryBinding

    /**
     * Nullable, but every reader treats null as 0, the organization's courses.
     */
    var selectedCatalog: Int? = 0

    /**
     * Each assignment sends the matching sort to the view model at once; an index outside 0..2
     * falls back to TITLE_ASC.
     */
    var librarySort: Int = 0
        set(value) {
            field = value
            viewModel.selectSortMode(librarySorts.getOrElse(value) { Sort.TITLE_ASC }).subscribe().addTo(disposables)
        }

    /**
     * Read only by reloadSelectedCatalog, so a new value takes effect at the next reload; an index
     * outside 0..2 falls back to TITLE_ASC_CATALOG.
     */
    var catalogSort: Int = 0

    /**
     * Ignores a cancelled result and a result without a category. A chosen category switches the
     * grid back to the organization's courses before the view model filters by it.
     */
    private val categoryLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode != Activity.RESULT_OK) return@registerForActivityResult
        result.data?.getSerializableExtraFromIntent("category", Category::class.java)?.let { category ->
            selectedCatalog = 0
            viewModel.selectCategory(category).subscribe().addTo(disposables)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentLibraryBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.itemList.layoutManager = GridLayoutManager(requireContext(), 2)
        binding.itemList.adapter = adapter
        binding.title.text = languageVars.translate("library")
        binding.categoriesButton.text = languageVars.translate("categories")
        binding.searchInput.hint = languageVars.translate("search")
        binding.cancelButton.text = languageVars.translate("cancel")
        // The entry order must match librarySorts and catalogSorts, since spinner positions index
        // those lists.
        binding.sortSpinner.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_dropdown_item, listOf(
            languageVars.translate("library_module.order_by_name"),
            languageVars.translate("library_module.order_by_recent"),
            languageVars.translate("library_module.order_by_popular")))

        adapter.setOnItemClickListener { openItem(it) }
        // Keeps adapter.user current, because joinItem reads the user from there.
        viewModel.getUserFlowable().subscribe { adapter.user = it }.addTo(disposables)
        viewModel.organizationFlowable().subscribe { applyOrganization(it) }.addTo(disposables)
        // state carries a visibility value; the refresh spinner runs only while it is
        // View.VISIBLE.
        viewModel.state.subscribe { binding.listSwipeLayout.isRefreshing = it == View.VISIBLE }.addTo(disposables)
        // Each error it emits stops the spinner.
        viewModel.distinctErrors.subscribe { binding.listSwipeLayout.isRefreshing = false }.addTo(disposables)
        // The open and closed search panels are always shown opposite each other.
        viewModel.getSearchVisibility().subscribe { visibility ->
            binding.openedSearchPanel.visibility = visibility
            binding.closedSearchPanel.visibility = if (visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }.addTo(disposables)
        // Course stream emissions are dropped while an external catalog is open. The catalog
        // requests below are handled one at a time with concatMap, so pages arrive in request
        // order. catalogPage is picked when a request is handled, an absent page yields nothing,
        // and a failed page only stops the spinner while the stream keeps running.
        viewModel.buildCourseStream().subscribe { courses ->
            if (selectedCatalog ?: 0 == 0) adapter.submitEntries(courses)
        }.addTo(disposables)
        // Each catalog request loads its page of the open catalog: the first replaces the list, the next ones add to it.
        viewModel.catalogRequests()
            .concatMap { request ->
                (catalogPage()?.toObservable() ?: Observable.empty()).map { request.page to it }
                    .doOnError { binding.listSwipeLayout.isRefreshing = false }
                    .onErrorResumeNext(Observable.empty())
            }
            .subscribe { (page, items) -> adapter.submitEntries(if (page == 1) items else adapter.entries + items) }
            .addTo(disposables)

        binding.itemList.addOnScrollListener(object : androidx.recyclerview.widget.RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: androidx.recyclerview.widget.RecyclerView, dx: Int, dy: Int) {
                // At the end of the list, the organization's courses ask the view model to check
                // for a next page, and an external catalog asks it to load one.
                if (recyclerView.isScrolledToEnd()) {
                    if (selectedCatalog ?: 0 == 0) viewModel.checkNextPage().subscribe().addTo(disposables)
                    else viewModel.loadNextPage()
                }
            }
        })
        // Pull-to-refresh restarts whichever source is open.
        binding.listSwipeLayout.setOnRefreshListener { reloadSelectedCatalog() }
        binding.searchButton.clicks().subscribe { viewModel.showSearch() }.addTo(disposables)
        binding.cancelButton.clicks().subscribe {
            binding.searchInput.setText("")
            binding.searchInput.hideKeyboard()
            // The organization's courses and the external catalogs each close the search through
            // their own view model call.
            if (selectedCatalog ?: 0 == 0) viewModel.hideSearchClearingText() else viewModel.hideSearchClearingQuery()
        }.addTo(disposables)
        // Only the keyboard's search action triggers a search; the query goes to the view model
        // call for the open source, which is then reloaded.
        binding.searchInput.editorActionEvents()
            .filter { it.actionId == EditorInfo.IME_ACTION_SEARCH }
            .subscribe {
                val query = it.view.text.toString()
                if (selectedCatalog ?: 0 == 0) viewModel.updateSearchQuery(query) else viewModel.applySearchQuery(query)
                reloadSelectedCatalog()
            }.addTo(disposables)
        binding.categoriesButton.clicks()
            .subscribe { categoryLauncher.launch(CategoriesActivity.createIntent(this)) }
            .addTo(disposables)
        // These numbers are the selectedCatalog values that catalogPage maps to providers.
        binding.coursesCatalogButton.setOnClickListener { selectCatalog(0) }
        binding.courseraCatalogButton.setOnClickListener { selectCatalog(1) }
        binding.udemyCatalogButton.setOnClickListener { selectCatalog(2) }
        binding.ubitsCatalogButton.setOnClickListener { selectCatalog(3) }
        binding.getAbstractCatalogButton.setOnClickListener { selectCatalog(4) }
        watchConnectivity()
    }

    override fun onDestroyView() {
        // Cleared before super, so no subscription keeps writing into the binding of a destroyed
        // view.
        disposables.clear()
        super.onDestroyView()
    }

    override fun onConnectivityChanged(hasInternet: Boolean) {
        // The lost-connection panel shows while offline; regaining the connection reloads the open
        // source.
        binding.connectivityLostPanel.container.visibility = if (hasInternet) View.GONE else View.VISIBLE
        if (hasInternet) reloadSelectedCatalog()
    }

    private fun selectCatalog(catalog: Int) {
        selectedCatalog = catalog
        // Categories apply only to the organization's courses, so the button shows only for
        // catalog 0.
        binding.categoriesButton.visibility = if (catalog == 0) View.VISIBLE else View.GONE
        // Emptied first, so the previous source's entries don't stay on screen while the new one
        // loads.
        adapter.submitEntries(emptyList())
        reloadSelectedCatalog()
    }

    /** Loads the open catalog again from its first page, in its sort; the organization's courses reload too. */
    fun reloadSelectedCatalog() {
        // For the organization's courses the view model reloads them; a catalog is reloaded by
        // applying catalogSort to the view model again.
        if (selectedCatalog ?: 0 == 0) {
            viewModel.reload().subscribe().addTo(disposables)
            return
        }
        viewModel.applySortMode(catalogSorts.getOrElse(catalogSort) { Sort.TITLE_ASC_CATALOG })
    }

    /** The page of the open catalog that the view model's request names; none for the organization's courses. */
    private fun catalogPage(): Single<out List<Identifiable>>? = when (selectedCatalog ?: 0) {
        // Each response's data is the page; any other value, 0 included, gives null and so no
        // page.
        1 -> viewModel.getCourseraCatalog().map { it.data }
        2 -> viewModel.getUdemyCatalog().map { it.data }
        3 -> viewModel.getUbitsCatalog().map { it.data }
        4 -> viewModel.getAbstractCatalog().map { it.data }
        else -> null
    }

    private fun openItem(item: Identifiable) {
        // Courses with user info open the dashboard, and other courses open the description. Each
        // provider passes its name, id, users, deep link and how to pick its membership. Items of
        // any other type are ignored.
        when (item) {
            is Course -> if (item.hasUserInfo) StudentDashboardActivity.start(requireContext(), item)
                         else CourseDescriptionActivity.start(requireContext(), item)
            is CourseraCoursesData -> joinItem("coursera", item.id, item.users, item.deepLink) { it.courseraMembership }
            is UdemyCoursesData -> joinItem("udemy", item.id, item.users, item.deepLink) { it.udemyMembership }
            is UbitsCoursesData -> joinItem("ubits", item.id, item.users, item.deepLink) { it.ubitsMembership }
            is GetAbstractCoursesData -> joinItem("getabstract", item.id, item.users, item.deepLink) { it.getAbstractMembership }
        }
    }

    /**
     * A provider item the user already has opens at once. Otherwise a member of the provider is enrolled in it and it
     * opens; anyone else requests a place, and the request's result is shown.
     */
    private fun joinItem(provider: String, itemId: Long, users: List<*>?, deepLink: String,
                         membership: (MembershipStatus) -> CourseProviderMembership?) {
        val user = adapter.user
        val organization = adapter.organization
        // Besides items the user already has, the link also opens directly when the adapter has no
        // user or no organization yet.
        if (users?.isNotEmpty() == true || user == null || organization == null) return openUrl(deepLink)
        val userIds = UserEnroll(listOf(user.id))
        // Memberships are fetched on every tap and cast to MembershipStatus; a value of another
        // type fails the cast and ends in the error message.
        viewModel.repository().getMemberships().cast(MembershipStatus::class.java)
            .flatMap { memberships ->
                if (membership(memberships)?.member == true)
                    viewModel.enrollInCourse(userIds, itemId, organization.id.toLong(), provider)
                else viewModel.enrollInItem(userIds, itemId, provider)
            }
            .subscribe({ response ->
                response as Response<*>
                // Cases are tried in order. A failed response shows an error, and an
                // EnrollmentResponse body opens the link. Otherwise a true body means a new
                // request was sent, and any other body, false or null, means one had already been
                // sent.
                when {
                    !response.isSuccessful -> showMessage("error_processing_request")
                    response.body() is EnrollmentResponse -> openUrl(deepLink)
                    else -> showMessage(if (response.body() == true) "request_sent" else "request_sent_already")
                }
            }, { showMessage("error_processing_request") })
            .addTo(disposables)
    }

    private fun showMessage(key: String) {
        // The dialog can only be dismissed through its OK button.
        AlertDialog.Builder(requireContext())
            .setMessage(languageVars.translate(key))
            .setCancelable(false)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    private fun openUrl(url: String) {
        // An empty link does nothing, and a link no app can open is dropped without a message.
        if (url.isNotEmpty()) try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
        }
    }

    private fun applyOrganization(organization: Organization) {
        val color = organization.getHexColorInt()
        val background = Color.parseColor(organization.colorBg)
        val fontColor = Color.parseColor(organization.fontColor)
        adapter.organization = organization
        binding.rootFrame.setBackgroundColor(background)
        binding.title.setTextColor(fontColor)
        binding.connectivityLostPanel.container.setBackgroundColor(background)
        binding.connectivityLostPanel.title.setTextColor(fontColor)
        // The spinner's listener receives the font colour and this fragment.
        binding.sortSpinner.onItemSelectedListener = ThemeSpinnerItemSelectedListener(fontColor, this)
        binding.searchInput.tintView(color)
        binding.categoriesButton.setTextColor(color)
        binding.cancelButton.setTextColor(color)
        binding.listSwipeLayout.setColorSchemeColors(color)
        binding.listSwipeLayout.setProgressBackgroundColorSchemeColor(background)
        // A provider whose settings or isEnabled flag are missing counts as disabled, so its
        // button is hidden.
        val catalogs = mapOf(
            binding.courseraCatalogButton to organization.coursera?.isEnabled,
            binding.udemyCatalogButton to organization.udemy?.isEnabled,
            binding.ubitsCatalogButton to organization.ubits?.isEnabled,
            binding.getAbstractCatalogButton to organization.getAbstract?.isEnabled
        )
        catalogs.forEach { (button, enabled) -> button.visibility = if (enabled == true) View.VISIBLE else View.GONE }
        // The whole catalog bar hides when no provider is enabled.
        binding.catalogContainer.visibility = if (catalogs.values.any { it == true }) View.VISIBLE else View.GONE
    }
}
