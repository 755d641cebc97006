/*
 * Shows the teaching section of a profile as a course list that can be searched, filtered and
 * sorted. It uses a ProfileSectionViewModel shared under the TEACHING qualifier. Input from the
 * debounced search box, the filter toggle group, the sort spinner and the direction button goes
 * into that view model. Results come back through getResultObservable after selectionObservable
 * emits true, and are handed to coursesAdapter. Every subscription is added to the base class's
 * disposables. The binding is a lateinit set in onCreateView, so anything that touches
 * mViewBinding earlier throws.
 */
package ve.org.sim.teachlrapp.view.fragments.profile

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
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
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.textChanges
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.qualifier.named
import ve.org.sim.teachlrapp.databinding.FragmentProfileTeachingBinding
import io.reactivex.rxkotlin.addTo
import ve.org.sim.teachlrapp.model.entities.Organization
import ve.org.sim.teachlrapp.model.entities.User
import ve.org.sim.teachlrapp.model.repository.course.CourseRepository
import ve.org.sim.teachlrapp.view.fragments.ProfileFragment
import ve.org.sim.teachlrapp.core.model.Identifiable
import ve.org.sim.teachlrapp.view.widgets.tintView
import ve.org.sim.teachlrapp.viewmodel.ProfileSectionViewModel

class ProfileTeachingFragment: ProfileSectionFragment() {

    companion object {

        /**
         * The section is stored as a Serializable in the arguments bundle under "section", so it
         * survives fragment recreation.
         */
        fun newInstance(section: ProfileFragment.CourseTypeSection): ProfileTeachingFragment {
            val fragment = ProfileTeachingFragment()
            val bundle = Bundle()
            bundle.putSerializable("section", section)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Written as an extension on the fragment so it can reach languageVars and requireContext.
         * The order of the five labels must match the indices in applySort (0 title through 4
         * visits). A missing translation becomes an empty entry instead of a null.
         */
        private fun ProfileTeachingFragment.createSortAdapter(): ArrayAdapter<String> {
            val optionsArray = arrayOf(
                languageVars.translate("title") ?: "",
                languageVars.translate("library_module.order_by_popular") ?: "",
                languageVars.translate("library_module.order_by_recent") ?: "",
                languageVars.translate("library_module.order_by_rating") ?: "",
                languageVars.translate("library_module.order_by_visits") ?: "",
            )
            return ArrayAdapter(requireContext(), android.R.layout.simple_spinner_dropdown_item, optionsArray)
        }

    }

    /**
     * A Koin sharedViewModel is scoped to the host activity, so other fragments asking with the
     * same TEACHING qualifier get this same instance.
     */
    private val viewModel by sharedViewModel<ProfileSectionViewModel>(named(ProfileFragment.CourseTypeSection.TEACHING))

    /**
     * Lazy, so the adapter and its requireContext call wait until observeData first reads it, once
     * a context exists.
     */
    private val sortAdapter: ArrayAdapter<String> by lazy { createSortAdapter() }

    private lateinit var mViewBinding: FragmentProfileTeachingBinding

    // Set once a course request went through, so a second tap only says it was already sent.
    private var loaded = false

    override val userFlowable: Flowable<User> get() = viewModel.userFlowable
    override val organizationFlowable: Flowable<Organization> get() = viewModel.organizationFlowable()
    /**
     * These two getters read the binding and only work after onCreateView has run.
     */
    override val refreshLayout: SwipeRefreshLayout get() = mViewBinding.swipeLayout
    override val recyclerView: RecyclerView get() = mViewBinding.itemList

    /**
     * After one successful request, loaded short-circuits to an "already sent" dialog without
     * calling sendRequest again. A false result or an error leaves loaded unset, so the user can
     * retry.
     */
    override fun onAddCourseRequested() {
        if (loaded) {
            AlertDialog.Builder(requireContext())
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, null)
                .setMessage(languageVars.translate("request_sent_already"))
                .show()
            return
        }
        val single = viewModel.sendRequest()
        single.subscribe({
            val dialog = AlertDialog.Builder(requireContext())
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, null)
                .create()
            if (it) {
                loaded = true
                dialog.setMessage(languageVars.translate("request_sent"))
            }
            else {
                dialog.setMessage(languageVars.translate("error_sending_request"))
            }
            dialog.show()
        }, {
            AlertDialog.Builder(requireContext())
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, null)
                .setMessage(languageVars.translate("error_sending_request"))
                .show()
        }).addTo(disposables)
    }

    override fun onRefresh() {
        viewModel.reloadProfile()
    }

    override fun observeData() {
        mViewBinding.searchInput.hint = languageVars.translate("search_courses")
        mViewBinding.filterAllButton.text = languageVars.translate("all_s")
        mViewBinding.filterDraftButton.text = languageVars.translate("draft")
        mViewBinding.filterDeactivatedButton.text = languageVars.translate("deactivated")
        mViewBinding.filterPurchasedButton.text = languageVars.translate("purchased")
        mViewBinding.sortSpinner.adapter = sortAdapter
    }

    override fun loadNextPage() {
        viewModel.loadNextProfilePage()
    }

    /**
     * Only flips the sort direction in the view model. Both the direction button and applySort
     * rely on this.
     */
    private fun reloadCourses() {
        viewModel.toggleProfileSortDirection()
    }

    /**
     * Any id not listed, including the "all" button, falls back to "all". For example, checking
     * filter_purchased sends "purchased".
     */
    private fun applyFilter(checkedId: Int) {
        val filter = when (checkedId) {
            R.id.filter_draft -> "draft"
            R.id.filter_deactivated -> "deactivated"
            R.id.filter_purchased -> "purchased"
            else -> "all"
        }
        viewModel.setProfileFilter(filter)
    }

    /**
     * Indices outside 0..4 fall back to TITLE_ASC. If the current direction's value differs from
     * the chosen sort's label, the direction is toggled before the new sort is set. For example,
     * index 2 picks ADDED_RECENTLY, and a direction value other than its label flips first.
     */
    private fun applySort(sortIndex: Int) {
        val sort = when (sortIndex) {
            0 -> CourseRepository.Sort.TITLE_ASC
            1 -> CourseRepository.Sort.POPULARITY
            2 -> CourseRepository.Sort.ADDED_RECENTLY
            3 -> CourseRepository.Sort.RATING
            4 -> CourseRepository.Sort.VISITS
            else -> CourseRepository.Sort.TITLE_ASC
        }
        val order = sort.label
        val direction = viewModel.getSortDirection()
        if (direction?.getValue() != order) {
            reloadCourses()
        }
        viewModel.setProfileSort(sort)
    }

    /**
     * Color.parseColor throws IllegalArgumentException on an unparsable string. fontColor drives
     * text and icon tints, colorBg drives backgrounds, and getHexColorInt drives the refresh
     * spinner and the spinner tint.
     */
    override fun applyOrganization(organization: Organization) {
        super.applyOrganization(organization)
        val parseColor = Color.parseColor(organization.fontColor)
        val parseColor1 = Color.parseColor(organization.colorBg)

        mViewBinding.sortDirectionButton.setTextColor(parseColor)
        mViewBinding.filterAllButton.setTextColor(parseColor)
        mViewBinding.filterDraftButton.setTextColor(parseColor)
        mViewBinding.filterDeactivatedButton.setTextColor(parseColor)
        mViewBinding.filterPurchasedButton.setTextColor(parseColor)

        mViewBinding.searchInput.setBackgroundColor(parseColor1)
        mViewBinding.searchInput.setHintTextColor(parseColor)
        mViewBinding.searchInput.setTextColor(parseColor)
        mViewBinding.searchContainer.setStartIconTintList(ColorStateList.valueOf(parseColor))

        mViewBinding.swipeLayout.setColorSchemeColors(organization.getHexColorInt())
        mViewBinding.swipeLayout.setProgressBackgroundColorSchemeColor(parseColor1)

        mViewBinding.sortSpinner.tintView(organization.getHexColorInt())
        (mViewBinding.sortSpinner.getChildAt(0) as? TextView)?.apply {
            setTextColor(parseColor)
            setTextSize(16f)
        }
        // The selection listener is attached here rather than in onViewCreated, so sorting reacts
        // only after an organization has been applied. The selected view is restyled on every pick
        // because the spinner can replace that child.
        mViewBinding.sortSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                (parent?.getChildAt(0) as? TextView)?.setTextColor(parseColor)
                (parent?.getChildAt(0) as? TextView)?.setTextSize(16f)
                applySort(position)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }
    }

    /**
     * The base class's view is discarded, and this fragment's binding root is what gets returned.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        mViewBinding = FragmentProfileTeachingBinding.inflate(inflater)
        return mViewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // RxBinding's textChanges emits the current text on subscribe. The debounce then sends a
        // query only after typing pauses for 500 ms, so quickly typing a word produces one
        // setProfileQuery call.
        mViewBinding.searchInput.textChanges()
            .debounce(500, TimeUnit.MILLISECONDS)
            .subscribe {
                viewModel.setProfileQuery(it.toString())
            }
            .addTo(disposables)
        mViewBinding.sortDirectionButton.clicks()
            .subscribe {
                reloadCourses()
            }
            .addTo(disposables)
        // Cleared before the listener is added, so the reset does not trigger applyFilter.
        // Unchecking a button is ignored, and only a newly checked button changes the filter.
        mViewBinding.filterGroup.clearChecked()
        mViewBinding.filterGroup.addOnButtonCheckedListener { group, checkedId, isChecked ->
            if (isChecked) {
                applyFilter(checkedId)
            }
        }
        // Any direction other than ASC shows the descending label.
        viewModel.sortDirectionObservable.subscribe { direction ->
            mViewBinding.sortDirectionButton.text = if (direction == CourseRepository.SortDirection.ASC) ascendingOrder
                    else descendingOrder
        }.addTo(disposables)
        // The refresh indicator shows only when progress is exactly 0, and null or any other value
        // hides it. The update is posted to the UI thread, and any exception thrown while setting
        // it is swallowed.
        viewModel.state.subscribe { progress ->
            val show = progress != null && progress == 0
            requireActivity().runOnUiThread {
                try {
                    mViewBinding.swipeLayout.isRefreshing = show
                }
                catch (ex: Exception) {

                }
            }
        }.addTo(disposables)
        // Only true selections pass the filter. switchMap drops the previous result stream
        // whenever a new one starts, so stale results are not submitted. Entries that are not
        // Identifiable are removed before they reach the adapter.
        selectionObservable()
            .filter { it }
            .switchMap { viewModel.getResultObservable() }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                coursesAdapter.submitEntries(it.filterIsInstance<Identifiable>())
            }
            .addTo(disposables)
    }

    /**
     * Connectivity changes have no effect on this section.
     */
    override fun onConnectivityChanged(hasInternet: Boolean) {}

}
