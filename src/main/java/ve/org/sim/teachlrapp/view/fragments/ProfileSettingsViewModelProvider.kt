/*
 * Wraps a Koin ViewModel lookup for SettingsViewModel in a zero-argument function, so the profile
 * screen creates it only when first asked for.
 */
package ve.org.sim.teachlrapp.view.fragments

import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import ve.org.sim.teachlrapp.viewmodel.SettingsViewModel

class ProfileSettingsViewModelProvider(
    private val owner: ViewModelStoreOwner,
    private val qualifier: Qualifier?,
    private val function: Function0<ParametersHolder>
) : Function0<SettingsViewModel> {
    /**
     * The model is kept in the owner's ViewModelStore, so repeated calls for the same owner return
     * one instance.
     */
    override fun invoke(): SettingsViewModel {
        return resolveViewModel(SettingsViewModel::class, owner.viewModelStore, extras = CreationExtras.Empty, qualifier = qualifier, scope = GlobalContext.get().scopeRegistry.rootScope, parameters = function)
    }
}
