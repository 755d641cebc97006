/*
 * Shows the organization's careers as a paged list that can be searched and sorted, styled in the
 * organization's colors. onViewCreated turns view events from RxBinding into view-model calls, and
 * turns view-model streams (careers, organization, loading state, page sizes, errors) into view
 * updates. Every subscription goes into one injected CompositeDisposable, which is cleared in
 * onDestroy. The careers stream and every refresh wait for a true value from connectivityChanges.
 * Each emitted organization runs customizeTheme, which also installs the sort spinner and its
 * listener.
 */
package ve.org.sim.teachlrapp.view.fragments

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ProgressBar
import android.widget.TextView
import com.academiaccu.R
import com.jakewharton.rxbinding3.recyclerview.scrollEvents
import com.jakewharton.rxbinding3.swiperefreshlayout.refreshes
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.editorActionEvents
import io.reactivex.disposables.CompositeDisposable
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import ve.org.sim.teachlrapp.ConnectivityWatcherFragment
import ve.org.sim.teachlrapp.application.LanguageVars
import ve.org.sim.teachlrapp.core.view.BaseActivity
import ve.org.sim.teachlrapp.databinding.FragmentCareersBinding
import io.reactivex.rxkotlin.addTo
import ve.org.sim.teachlrapp.extensions.withAlpha
import ve.org.sim.teachlrapp.model.entities.Career
import ve.org.sim.teachlrapp.model.entities.Organization
import ve.org.sim.teachlrapp.view.activities.CareerDashboardActivity
import ve.org.sim.teachlrapp.view.activities.CareerPreviewActivity
import ve.org.sim.teachlrapp.view.adapter.CareersAdapter
import ve.org.sim.teachlrapp.view.widgets.addSpacing
import ve.org.sim.teachlrapp.view.widgets.hideKeyboard
import ve.org.sim.teachlrapp.view.widgets.isScrolledToEnd
import ve.org.sim.teachlrapp.view.widgets.showKeyboard
import ve.org.sim.teachlrapp.view.widgets.tintView
import ve.org.sim.teachlrapp.viewmodel.CareersViewModel

class CareersFragment : ConnectivityWatcherFragment() {

    private val viewModel: CareersViewModel by viewModel()

    private val languageVars: LanguageVars by inject()

    /**
     * Gathers the view subscriptions and the one-shot pagination, refresh and sort subscriptions
     * so that onDestroy can dispose them together.
     */
    private val disposables: CompositeDisposable by inject()

    /**
     * Assigned in onCreateView, so every method that touches views must run after it.
     */
    private lateinit var viewBinding: FragmentCareersBinding

    /**
     * Created in onCreate rather than with the view, so the same adapter instance is kept across
     * onCreateView calls.
     */
    private lateinit var adapter: CareersAdapter

    private lateinit var progressBar: ProgressBar

    companion object {

        fun newInstance(): CareersFragment {
            return CareersFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        adapter = CareersAdapter()

        adapter.languageVars = languageVars

        // Certificate links tapped inside list items are handed to openUrl, which ignores empty
        // URLs.
        adapter.setOnCertificateUrlListener { url ->
            openUrl(url)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        viewBinding = FragmentCareersBinding.inflate(inflater)

        return viewBinding.root
    }

    override fun onDestroy() {

        // Disposing is skipped when nothing was ever added; once disposed, RxJava's
        // CompositeDisposable disposes anything added to it afterwards straight away.
        if (disposables.size() > 0) {
            disposables.dispose()
        }

        super.onDestroy()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        // show/hide transactions do not call onResume, so a fragment that becomes visible again
        // has to reload here.
        if (!hidden) {
            reloadCareers()
        }
    }

    override fun onResume() {
        super.onResume()

        reloadCareers()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Expects the host activity to have a view with id loader whose first child is a
        // ProgressBar; otherwise the lookup or the cast throws.
        progressBar = requireActivity().findViewById<ViewGroup>(R.id.loader).getChildAt(0) as ProgressBar

        viewBinding.itemList.setHasFixedSize(true)
        viewBinding.itemList.addSpacing(R.dimen.dimen_10dp, 1)
        viewBinding.itemList.adapter = adapter

        // Items arrive untyped and are cast to Career; enrolled careers open the dashboard, all
        // others open the preview.
        adapter.setOnItemClickListener { career ->
            career as Career
            if (career.isEnrolled) {
                CareerDashboardActivity.start(requireContext(), career)
            } else {
                CareerPreviewActivity.start(requireContext(), career)
            }
        }

        viewBinding.itemList
            .scrollEvents()
            .subscribe {
                // Every scroll event that leaves the list at its end calls loadNextPage, so
                // several events at the bottom make several page requests.
                if (it.view.isScrolledToEnd()) {
                    loadNextPage()
                }
            }.addTo(disposables)

        viewBinding.listSwipeLayout
            .refreshes()
            .subscribe {
                reloadCareers()
            }.addTo(disposables)

        viewBinding.searchButton
            .clicks()
            .subscribe {
                viewModel.collapsePageSize()
                viewBinding.searchInput.requestFocus()
                viewBinding.searchInput.showKeyboard()
            }.addTo(disposables)

        viewBinding.cancelButton
            .clicks()
            .subscribe {
                // Clears the query in the view model first, then empties the field and hides the
                // keyboard.
                viewModel.clearSearch()
                viewBinding.searchInput.setText("")
                viewBinding.searchInput.hideKeyboard()
            }.addTo(disposables)

        viewBinding.categoriesButton
            .clicks()
            .subscribe {

            }.addTo(disposables)

        viewBinding.searchInput
            .editorActionEvents()
            .filter { it.actionId == EditorInfo.IME_ACTION_SEARCH }
            .subscribe {
                viewModel.setSearchQuery(
                    it.view.text.toString()
                )
            }.addTo(disposables)

        // Only true (online) values pass, and switchMap subscribes to observeCareers again on each
        // reconnection and drops the previous subscription; items that are not Career are removed
        // before they reach the adapter.
        connectivityChanges()
            .filter { it }
            .switchMap { viewModel.observeCareers() }
            .subscribe { careers ->
                adapter.submitEntries(careers.filterIsInstance<Career>())
            }.addTo(disposables)

        viewModel.organizationFlowable()
            .subscribe { organization ->
                bindOrganization(organization)
            }.addTo(disposables)

        // Loading state drives the swipe spinner; errors on this stream are only logged.
        viewModel.state
            .subscribe({
                updateRefreshing(it)
            }, {
                logError(it)
            }).addTo(disposables)

        // The emitted Int is used as a visibility value for the search panels.
        viewModel.getPageSizes()
            .subscribe({
                updateEmptyState(it)
            }).addTo(disposables)

        viewModel.distinctErrors
            .subscribe({
                reportError(it)
            }).addTo(disposables)

        // Called only after every connectivityChanges consumer above has subscribed.
        watchConnectivity()
    }

    override fun onConnectivityChanged(hasInternet: Boolean) {
        // The offline panel is shown exactly when hasInternet is false.
        viewBinding.connectivityLostPanel.container.visibility =
            if (hasInternet) View.GONE else View.VISIBLE
    }

    private fun openUrl(url: String) {
        // An empty URL returns early, before any Intent is built.
        if (url.isEmpty()) return
        val Uri = Uri.parse(url)
        val i = Intent(Intent.ACTION_VIEW)
        i.data = Uri
        startActivity(i)
    }

    private fun loadNextPage() {
        // The returned stream is subscribed without callbacks and kept in disposables until
        // onDestroy.
        viewModel.requestNextPage().subscribe().addTo(disposables)
    }

    private fun reloadCareers() {
        // Waits for the first online value, and take(1) limits each call to one refresh; while
        // offline the refresh waits until the connection returns. Each call adds one more
        // disposable.
        connectivityChanges()
            .filter { it }
            .take(1)
            .switchMapCompletable { viewModel.refresh() }
            .subscribe()
            .addTo(disposables)
    }

    /**
     * sortMode is the spinner position, which matches the list built in customizeTheme: 0 name, 1
     * recent, 2 popular.
     */
    fun sortCareers(sortMode: Int) {
        viewModel.setSortIndex(sortMode).subscribe()
            .addTo(disposables)
    }

    private fun bindOrganization(organization: Organization) {
        adapter.organization = organization
        customizeTheme(organization)
    }

    private fun updateRefreshing(state: Int?) {
        // Only View.VISIBLE counts as refreshing; null or any other value, such as View.GONE (8),
        // stops the spinner.
        val isRefreshing = state != null && state == View.VISIBLE
        viewBinding.listSwipeLayout.isRefreshing = isRefreshing
    }

    private fun updateEmptyState(visibility: Int) {
        // The two panels are always opposite: VISIBLE shows the opened panel and hides the closed
        // one; any other value, such as INVISIBLE, is applied to the opened panel and the closed
        // panel becomes visible.
        viewBinding.openedSearchPanel.visibility = visibility
        viewBinding.closedSearchPanel.visibility =
            if (visibility == View.VISIBLE)
                View.GONE else View.VISIBLE
    }

    private fun logError(error: Throwable) {
        println("debug ${error.message}")
    }

    /**
     * Throws ClassCastException if the host activity is not a BaseActivity.
     */
    private fun reportError(error: Throwable) {
        (requireActivity() as BaseActivity<*, *>).handleError(error)
    }

    /**
     * Runs on every organization emission and each time replaces the spinner adapter and listener;
     * a freshly set adapter may report its first selection, which then calls sortCareers(0).
     */
    private fun customizeTheme(organization: Organization) {

        viewBinding.title.text = languageVars.translate("careers")
        viewBinding.categoriesButton.text = languageVars.translate("categories")
        viewBinding.sortLabel.text = languageVars.translate("order_by")
        viewBinding.searchInput.hint = languageVars.translate("search")
        viewBinding.cancelButton.text = languageVars.translate("cancel")
        // TODO Hardcode string
        viewBinding.categoryFilterLabel.text = "Todas las Carreras"

        viewBinding.sortSpinner.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_dropdown_item, listOf(
        languageVars.translate("library_module.order_by_name"),
        languageVars.translate("library_module.order_by_recent"),
        languageVars.translate("library_module.order_by_popular")))

        adapter.organization = organization

        val organizationColor = organization.getHexColorInt()

        val tint = ColorStateList.valueOf(organizationColor)
        // Same color at half alpha, used for ripples.
        val secondaryTint =
            ColorStateList.valueOf(withAlpha(organizationColor, 0.5f))

        // Color.parseColor throws IllegalArgumentException for strings it cannot parse, which
        // would stop theming partway.
        val backgroundColor = Color.parseColor(organization.colorBg)
        val fontColor = Color.parseColor(organization.fontColor)

        viewBinding.careersContainer.setBackgroundColor(backgroundColor)
        viewBinding.title.setTextColor(fontColor)

        viewBinding.sortLabel.setTextColor(fontColor)
        viewBinding.connectivityLostPanel.container.setBackgroundColor(backgroundColor)
        viewBinding.connectivityLostPanel.title.setTextColor(fontColor)
        viewBinding.connectivityLostPanel.title.compoundDrawableTintList =
            ColorStateList.valueOf(fontColor)

        viewBinding.sortSpinner.tintView(organizationColor)
        (viewBinding.sortSpinner.getChildAt(0) as? TextView)?.apply {
            setTextColor(fontColor)
            textSize = 16f
        }

        viewBinding.sortSpinner.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    (view as? TextView)?.setTextColor(fontColor)
                    sortCareers(position)
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            }

        viewBinding.searchButton.iconTint = tint
        viewBinding.searchButton.rippleColor = secondaryTint

        viewBinding.cancelButton.setTextColor(organizationColor)
        viewBinding.cancelButton.rippleColor = secondaryTint

        viewBinding.searchInput.tintView(organizationColor)

        viewBinding.categoryFilterLabel.setTextColor(fontColor)

        viewBinding.categoriesButton.iconTint = tint
        viewBinding.categoriesButton.setTextColor(organizationColor)
        viewBinding.categoriesButton.rippleColor = secondaryTint

        // The pull-to-refresh indicator uses the organization color on the page background color.
        viewBinding.listSwipeLayout.setColorSchemeColors(organizationColor)
        viewBinding.listSwipeLayout.setProgressBackgroundColorSchemeColor(backgroundColor)
    }

}
