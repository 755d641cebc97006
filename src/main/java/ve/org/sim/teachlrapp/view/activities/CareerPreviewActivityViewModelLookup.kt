/*
 * Deferred Koin lookup of the CareerPreviewViewModel for one owner, typed only as ViewModel.
 */
package ve.org.sim.teachlrapp.view.activities

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import org.koin.androidx.viewmodel.ext.android.getLazyViewModelForClass
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import ve.org.sim.teachlrapp.viewmodel.CareerPreviewViewModel

/**
 * Resolves the [CareerPreviewViewModel] for the given owner through Koin.
 */
class CareerPreviewActivityViewModelLookup(
    private val owner: ViewModelStoreOwner,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> ViewModel {

    override fun invoke(): ViewModel {
        // Reading value at once returns the instance held in the owner's ViewModelStore, so
        // repeated calls on the same owner give the same view model. GlobalContext.get() needs
        // Koin to be started already.
        return getLazyViewModelForClass(CareerPreviewViewModel::class, owner, GlobalContext.get().getScope("_root_"), qualifier, parameters = parameters).value
    }
}
