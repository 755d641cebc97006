/*
 * Wraps a Koin ViewModel lookup for LibraryViewModel in a zero-argument function, so the model is
 * created only when first asked for.
 */
package ve.org.sim.teachlrapp.view.fragments

import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import ve.org.sim.teachlrapp.viewmodel.LibraryViewModel

class LibraryViewModelProvider(
    private val owner: ViewModelStoreOwner,
    private val qualifier: Qualifier?,
    private val function: Function0<ParametersHolder>
) : Function0<LibraryViewModel> {
    /**
     * The model is kept in the owner's ViewModelStore, so later calls for the same owner return
     * that instance instead of building another.
     */
    override fun invoke(): LibraryViewModel {
        return resolveViewModel(LibraryViewModel::class, owner.viewModelStore, extras = CreationExtras.Empty, qualifier = qualifier, scope = GlobalContext.get().scopeRegistry.rootScope, parameters = function)
    }
}
