/*
 * Supplies CareersViewModel on demand through Koin's view model support, bound to the given
 * ViewModelStoreOwner so creation can be deferred until first access.
 */
package ve.org.sim.teachlrapp.view.fragments

import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import ve.org.sim.teachlrapp.viewmodel.CareersViewModel

class CareersViewModelProvider(
    private val owner: ViewModelStoreOwner,
    private val qualifier: Qualifier?,
    private val function: (() -> ParametersHolder)?,
) : Function0<CareersViewModel> {
    /**
     * Because the view model lives in the owner's ViewModelStore, repeated calls for the same
     * owner return the same instance.
     */
    override fun invoke(): CareersViewModel =
       resolveViewModel(CareersViewModel::class, owner.viewModelStore, extras = CreationExtras.Empty, qualifier = qualifier, scope = GlobalContext.get().scopeRegistry.rootScope, parameters = function)
}
