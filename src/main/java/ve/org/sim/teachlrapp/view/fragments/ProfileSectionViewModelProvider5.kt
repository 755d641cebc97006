/*
 * Wraps a Koin shared ViewModel lookup for ProfileSectionViewModel in a zero-argument function, so
 * the model is fetched only when first used.
 */
package ve.org.sim.teachlrapp.view.fragments

import androidx.fragment.app.Fragment
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import ve.org.sim.teachlrapp.viewmodel.ProfileSectionViewModel

class ProfileSectionViewModelProvider5(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val function: Function0<ParametersHolder>
) : Function0<ProfileSectionViewModel> {
    /**
     * Shared means kept in the host activity's ViewModelStore, so every fragment of that activity
     * gets the same instance and sees the same state.
     */
    override fun invoke(): ProfileSectionViewModel {
        return fragment.getSharedViewModel<ProfileSectionViewModel>(qualifier, parameters = function)
    }
}
