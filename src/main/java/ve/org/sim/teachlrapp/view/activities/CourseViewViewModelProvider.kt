/*
 * Gives the CourseViewViewModel as a function object. Each call asks Koin for it through the given
 * store owner, so that owner's ViewModelStore decides whether an existing instance is reused.
 */
package ve.org.sim.teachlrapp.view.activities

import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import ve.org.sim.teachlrapp.viewmodel.CourseViewViewModel

class CourseViewViewModelProvider(
    private val owner: ViewModelStoreOwner,
    private val qualifier: Qualifier?,
    private val function: (() -> ParametersHolder)?
) : () -> CourseViewViewModel {
    override fun invoke(): CourseViewViewModel =
        resolveViewModel(CourseViewViewModel::class, owner.viewModelStore, null, CreationExtras.Empty, qualifier, GlobalContext.get().scopeRegistry.rootScope, function)
}
