/*
 * Lets callers obtain the StudentDashboardViewModel lazily through a plain function call, with
 * Koin resolving it against the stored ViewModelStoreOwner.
 */
package ve.org.sim.teachlrapp.view.activities

import androidx.lifecycle.ViewModelStoreOwner
import org.koin.androidx.viewmodel.ext.android.getLazyViewModelForClass
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import ve.org.sim.teachlrapp.viewmodel.StudentDashboardViewModel

class StudentDashboardViewModelProvider(
    private val owner: ViewModelStoreOwner,
    private val qualifier: Qualifier?,
    private val function: (() -> ParametersHolder)?
) : () -> StudentDashboardViewModel {
    /**
     * A null qualifier selects the default binding and a null function passes no parameters.
     */
    override fun invoke(): StudentDashboardViewModel =
        getLazyViewModelForClass(StudentDashboardViewModel::class, owner, GlobalContext.get().getScope("_root_"), qualifier, parameters = function).value
}
