/*
 * Careers tab of the profile: the careers the user takes, searched as the user types (500 ms
 * pause) and ordered ascending or descending with the direction button; a swipe reloads them.
 */
package ve.org.sim.teachlrapp.view.fragments.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.textChanges
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import java.util.concurrent.TimeUnit
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.qualifier.named
import ve.org.sim.teachlrapp.core.model.Identifiable
import ve.org.sim.teachlrapp.databinding.FragmentProfileCareersBinding
import ve.org.sim.teachlrapp.model.entities.Organization
import ve.org.sim.teachlrapp.model.entities.User
import ve.org.sim.teachlrapp.model.repository.course.CourseRepository
import ve.org.sim.teachlrapp.view.fragments.ProfileFragment
import ve.org.sim.teachlrapp.viewmodel.ProfileSectionViewModel

/**
 * Fills in the members that ProfileSectionFragment leaves open (streams, views and paging hooks)
 * and ties every one of them to the careers section view model.
 */
class ProfileCareersFragment : ProfileSectionFragment() {

    companion object {
        fun newInstance(section: ProfileFragment.CourseTypeSection): ProfileCareersFragment {
            val fragment = ProfileCareersFragment()
            val bundle = Bundle()
            // putSerializable accepts only Serializable values, so CourseTypeSection has to stay
            // Serializable to be passed this way.
            bundle.putSerializable("section", section)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Koin's sharedViewModel hands out the activity-scoped instance, so every fragment that asks
     * with the CAREERS qualifier shares one state; the qualifier is fixed and does not come from
     * the section argument.
     */
    private val viewModel by sharedViewModel<ProfileSectionViewModel>(named(ProfileFragment.CourseTypeSection.CAREERS))

    private lateinit var mViewBinding: FragmentProfileCareersBinding

    override val userFlowable: Flowable<User> get() = viewModel.userFlowable
    override val organizationFlowable: Flowable<Organization> get() = viewModel.organizationFlowable()
    /**
     * This getter and the next read mViewBinding, so they are valid only after onCreateView has
     * run.
     */
    override val refreshLayout: SwipeRefreshLayout get() = mViewBinding.listSwipeLayout
    override val recyclerView: RecyclerView get() = mViewBinding.itemList

    override fun onRefresh() {
        viewModel.reloadProfile()
    }

    override fun loadNextPage() {
        viewModel.loadNextProfilePage()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        mViewBinding = FragmentProfileCareersBinding.inflate(inflater, container, false)
        return mViewBinding.root
    }

    override fun observeData() {
        mViewBinding.searchInput.hint = languageVars.translate("search")
        // skipInitialValue drops the text the field already holds at subscription, so only real
        // edits change the query; typing "abc" quickly sends a single query, "abc", 500 ms after
        // the last key.
        mViewBinding.searchInput.textChanges()
            .skipInitialValue()
            .debounce(500, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { viewModel.setProfileQuery(it.toString()) }
            .addTo(disposables)
        // A click only toggles the view model; the label is set from sortDirectionObservable
        // below, so it follows the view model's state.
        mViewBinding.sortDirectionButton.clicks()
            .subscribe { viewModel.toggleProfileSortDirection() }
            .addTo(disposables)
        viewModel.sortDirectionObservable
            .subscribe { direction ->
                mViewBinding.sortDirectionButton.text =
                    if (direction == CourseRepository.SortDirection.ASC) ascendingOrder else descendingOrder
            }
            .addTo(disposables)
        // The loading state is encoded as a View visibility value, and any value other than
        // VISIBLE hides the spinner.
        viewModel.state
            .subscribe { mViewBinding.listSwipeLayout.isRefreshing = it == View.VISIBLE }
            .addTo(disposables)
        // Entries that are not Identifiable are dropped before they reach the adapter.
        viewModel.getResultObservable()
            .subscribe { coursesAdapter.submitEntries(it.filterIsInstance<Identifiable>()) }
            .addTo(disposables)
    }
}
