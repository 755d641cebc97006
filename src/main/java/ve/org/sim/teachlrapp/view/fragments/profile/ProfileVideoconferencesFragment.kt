/*
 * Shows the profile's videoconference sessions, with buttons that filter them as scheduled, past
 * or recorded. The fragment hands its user and organization streams, refresh layout and list to
 * the ProfileSectionFragment base class, and gets data from a ProfileSectionViewModel shared under
 * the VIDEO_CONFERENCE qualifier. Checking a filter button sends a filter string to the view
 * model. Result lists then reach coursesAdapter through selectionObservable. The binding must be
 * inflated in onCreateView before any overridden view getter is read.
 */
package ve.org.sim.teachlrapp.view.fragments.profile

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.academiaccu.R
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.qualifier.named
import ve.org.sim.teachlrapp.databinding.FragmentProfileVideoconferencesBinding
import io.reactivex.rxkotlin.addTo
import ve.org.sim.teachlrapp.core.model.Identifiable
import ve.org.sim.teachlrapp.model.entities.Organization
import ve.org.sim.teachlrapp.model.entities.User
import ve.org.sim.teachlrapp.view.fragments.ProfileFragment
import ve.org.sim.teachlrapp.viewmodel.ProfileSectionViewModel

class ProfileVideoconferencesFragment : ProfileSectionFragment() {
    private lateinit var mViewBinding: FragmentProfileVideoconferencesBinding
    /**
     * Koin's sharedViewModel scopes this instance to the host activity, so other fragments that
     * ask for the same qualifier get this same object.
     */
    private val viewModel: ProfileSectionViewModel by sharedViewModel(
        named(ProfileFragment.CourseTypeSection.VIDEO_CONFERENCE)
    )

    companion object {
        fun newInstance(section: ProfileFragment.CourseTypeSection): ProfileVideoconferencesFragment {
            val fragment = ProfileVideoconferencesFragment()
            val bundle = Bundle()
            // Stores the section in the arguments under the key "section".
            bundle.putSerializable("section", section)
            fragment.arguments = bundle
            return fragment
        }
    }

    override val userFlowable: Flowable<User> get() = viewModel.userFlowable
    override val organizationFlowable: Flowable<Organization> get() = viewModel.organizationFlowable()
    /**
     * These getters read mViewBinding, so reading them before onCreateView throws
     * UninitializedPropertyAccessException.
     */
    override val refreshLayout: SwipeRefreshLayout get() = mViewBinding.swipeLayout
    override val recyclerView: RecyclerView get() = mViewBinding.itemList

    override fun onRefresh() {
        viewModel.reloadProfile()
    }

    override fun observeData() {
        // Only sets the translated button labels. No stream is subscribed here.
        mViewBinding.filterScheduledButton.text = languageVars.translate("scheduled_fs")
        mViewBinding.filterPastButton.text = languageVars.translate("past")
        mViewBinding.filterRecordedButton.text = languageVars.translate("recorded")
    }

    override fun loadNextPage() {
        viewModel.loadNextProfilePage()
    }

    override fun applyOrganization(organization: Organization) {
        // Color.parseColor throws IllegalArgumentException if the organization's colour string is
        // malformed.
        val fontColor = Color.parseColor(organization.fontColor)
        val bgColor = Color.parseColor(organization.colorBg)

        coursesAdapter.organization = organization
        mViewBinding.swipeLayout.setColorSchemeColors(organization.getHexColorInt())
        mViewBinding.filterPastButton.setTextColor(fontColor)
        mViewBinding.filterScheduledButton.setTextColor(fontColor)
        mViewBinding.filterRecordedButton.setTextColor(fontColor)
        mViewBinding.swipeLayout.setColorSchemeColors(organization.getHexColorInt())
        mViewBinding.swipeLayout.setProgressBackgroundColorSchemeColor(bgColor)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base class result is ignored, and the binding's root becomes the fragment's view.
        super.onCreateView(inflater, container, savedInstanceState)
        mViewBinding = FragmentProfileVideoconferencesBinding.inflate(inflater)
        return mViewBinding.root
    }

    private fun applyFilter(checkedId: Int) {
        // Any id other than recorded or past, including filter_scheduled, maps to "scheduled".
        val filter = when (checkedId) {
            R.id.filter_recorded -> "recorded"
            R.id.filter_past -> "past"
            else -> "scheduled"
        }
        viewModel.setProfileFilter(filter)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The listener also fires when a button is unchecked. Only the newly checked id changes
        // the filter.
        mViewBinding.filterGroup.addOnButtonCheckedListener { group, checkedId, isChecked ->
            if (isChecked) applyFilter(checkedId)
        }

        // The loader shows only when total is non-null and zero: total 0 gives true and total 5
        // gives false. There is no observeOn, so the update is posted to the UI thread.
        viewModel.state.subscribe { total ->
            val showLoader =
                total != null && total.toInt() == 0
            requireActivity().runOnUiThread {
                updateRefreshing(showLoader)
            }
        }.addTo(disposables)

        // Runs only when the selection emits true. switchMap drops the earlier result stream each
        // time the selection emits again.
        selectionObservable()
            .filter { it }
            .switchMap { viewModel.getResultObservable() }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Items that are not Identifiable are removed before they are submitted.
                coursesAdapter.submitEntries(it.filterIsInstance<Identifiable>())
            }.addTo(disposables)

        // Runs after the listener is registered, so this default check calls applyFilter and sets
        // the starting filter to "scheduled".
        mViewBinding.filterGroup.check(R.id.filter_scheduled)
    }

    private fun updateRefreshing(showLoader: Boolean) {
        // Any exception thrown while setting the refresh state is caught and ignored.
        try {
            mViewBinding.swipeLayout.isRefreshing = showLoader
        } catch (e: Exception) {
        }
    }
}
