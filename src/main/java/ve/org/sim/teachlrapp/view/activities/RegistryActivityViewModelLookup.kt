/*
 * Each call supplies the RegistryViewModel for a ViewModelStoreOwner. It goes through Koin's lazy
 * view-model helper against the root scope, with an optional qualifier and a parameters lambda.
 */
package ve.org.sim.teachlrapp.view.activities

import androidx.lifecycle.ViewModelStoreOwner
import org.koin.androidx.viewmodel.ext.android.getLazyViewModelForClass
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import ve.org.sim.teachlrapp.viewmodel.RegistryViewModel

class RegistryActivityViewModelLookup(
    private val owner: ViewModelStoreOwner,
    private val qualifier: Qualifier?,
    private val function: (() -> ParametersHolder)?
) : () -> RegistryViewModel {

    /**
     * The lazy delegate is read at once with .value, and the instance lives in the owner's
     * ViewModelStore. "_root_" is Koin's root scope id.
     */
    override operator fun invoke(): RegistryViewModel =
        getLazyViewModelForClass(RegistryViewModel::class, owner, GlobalContext.get().getScope("_root_"), qualifier, parameters = function).value
}
