/*
 * Profile tab of the sections that only list what the server gives, bios and badges: the shared
 * section view model's items go to the adapter, and a swipe reloads them.
 */
package ve.org.sim.teachlrapp.view.fragments.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import io.reactivex.Flowable
import io.reactivex.rxkotlin.addTo
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.core.qualifier.named
import ve.org.sim.teachlrapp.core.model.Identifiable
import ve.org.sim.teachlrapp.databinding.FragmentCourseTypeListBinding
import ve.org.sim.teachlrapp.model.entities.Organization
import ve.org.sim.teachlrapp.model.entities.User
import ve.org.sim.teachlrapp.view.fragments.ProfileFragment
import ve.org.sim.teachlrapp.viewmodel.ProfileSectionViewModel

/**
 * One class serves every section that has neither search nor sort, so the view model it shows
 * depends on the section argument instead of a fixed qualifier.
 */
class ProfileDefaultFragment : ProfileSectionFragment() {

    companion object {
        fun newInstance(section: ProfileFragment.CourseTypeSection): ProfileDefaultFragment {
            val fragment = ProfileDefaultFragment()
            val bundle = Bundle()
            // This "section" entry is what later selects the shared view model, so it must be in
            // the arguments before viewModel is first read.
            bundle.putSerializable("section", section)
            fragment.arguments = bundle
            return fragment
        }
    }

    // Looked up on first use: section comes from the arguments read in onCreate.
    private val viewModel by lazy { getSharedViewModel<ProfileSectionViewModel>(named(section)) }

    private lateinit var mViewBinding: FragmentCourseTypeListBinding

    /**
     * These getters reach the lazy view model or the binding, so none of them may be read before
     * the section is known and onCreateView has run.
     */
    override val userFlowable: Flowable<User> get() = viewModel.userFlowable
    override val organizationFlowable: Flowable<Organization> get() = viewModel.organizationFlowable()
    override val refreshLayout: SwipeRefreshLayout get() = mViewBinding.listSwipeLayout
    override val recyclerView: RecyclerView get() = mViewBinding.itemList

    override fun onRefresh() {
        viewModel.reloadProfile()
    }

    override fun loadNextPage() {
        viewModel.loadNextProfilePage()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mViewBinding = FragmentCourseTypeListBinding.inflate(inflater, container, false)
        return mViewBinding.root
    }

    /**
     * Only the loading flag and the result list are wired here, with no query or sort-direction
     * controls.
     */
    override fun observeData() {
        // A state equal to View.VISIBLE shows the refresh spinner, and any other value hides it.
        viewModel.state
            .subscribe { mViewBinding.listSwipeLayout.isRefreshing = it == View.VISIBLE }
            .addTo(disposables)
        // Items that are not Identifiable are filtered out before submission.
        viewModel.getResultObservable()
            .subscribe { coursesAdapter.submitEntries(it.filterIsInstance<Identifiable>()) }
            .addTo(disposables)
    }
}
