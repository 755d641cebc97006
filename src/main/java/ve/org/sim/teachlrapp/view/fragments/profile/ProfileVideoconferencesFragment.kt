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
import ve.org.sim.teachlrapp.extensions.addTo
import ve.org.sim.teachlrapp.model.entities.Organization
import ve.org.sim.teachlrapp.view.fragments.ProfileFragment
import ve.org.sim.teachlrapp.viewmodel.ProfileSectionViewModel

class ProfileVideoconferencesFragment : ProfileSectionFragment() {
    private lateinit var mViewBinding: FragmentProfileVideoconferencesBinding
    private val viewModel: ProfileSectionViewModel by sharedViewModel(
        named(ProfileFragment.CourseTypeSection.VIDEO_CONFERENCE)
    )

    companion object {
        fun newInstance(section: ProfileFragment.CourseTypeSection): ProfileVideoconferencesFragment {
            val fragment = ProfileVideoconferencesFragment()
            val bundle = Bundle()
            bundle.putSerializable("section", section)
            fragment.arguments = bundle
            return fragment
        }
    }

    override val userFlowable: Flowable<*> get() = viewModel.observeUser()
    override val organizationFlowable: Flowable<*> get() = viewModel.observeOrganization()
    override val refreshLayout: SwipeRefreshLayout get() = mViewBinding.listSwipeLayout
    override val recyclerView: RecyclerView get() = mViewBinding.itemList

    override fun onRefresh() {
        viewModel.refresh()
    }

    override fun observeData() {
        mViewBinding.filterScheduled.text = languageVars.translate("scheduled_fs")
        mViewBinding.filterPast.text = languageVars.translate("past")
        mViewBinding.filterRecorded.text = languageVars.translate("recorded")
    }

    override fun loadNextPage() {
        viewModel.loadNextPage()
    }

    override fun applyOrganization(organization: Organization) {
        val fontColor = Color.parseColor(organization.fontColor)
        val bgColor = Color.parseColor(organization.colorBg)

        coursesAdapter.setOrganization(organization)
        mViewBinding.listSwipeLayout.setColorSchemeColors(organization.hexColorInt)
        mViewBinding.filterPast.setTextColor(fontColor)
        mViewBinding.filterScheduled.setTextColor(fontColor)
        mViewBinding.filterRecorded.setTextColor(fontColor)
        mViewBinding.listSwipeLayout.setColorSchemeColors(organization.hexColorInt)
        mViewBinding.listSwipeLayout.setProgressBackgroundColorSchemeColor(bgColor)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        mViewBinding = FragmentProfileVideoconferencesBinding.inflate(inflater)
        return mViewBinding.root
    }

    private fun applyFilter(checkedId: Int) {
        val filter = when (checkedId) {
            R.id.filter_recorded -> "recorded"
            R.id.filter_past -> "past"
            else -> "scheduled"
        }
        viewModel.setFilter(filter)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mViewBinding.filterGroup.addOnButtonCheckedListener { group, checkedId, isChecked ->
            applyFilter(checkedId)
        }

        viewModel.observeTotal().subscribe { total ->
            val showLoader =
                total != null && total.toInt() == 0
            requireActivity().runOnUiThread {
                updateRefreshing(showLoader)
            }
        }.addTo(disposables)

        selectionObservable()
            .filter { it }
            .switchMap { viewModel.observeItems() }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                coursesAdapter.setItems(it)
            }.addTo(disposables)

        applyFilter(R.id.filter_scheduled)
    }

    private fun updateRefreshing(showLoader: Boolean) {
        try {
            mViewBinding.listSwipeLayout.isRefreshing = (showLoader && !mViewBinding.listSwipeLayout.isRefreshing)
        } catch (e: Exception) {
        }
    }
}
