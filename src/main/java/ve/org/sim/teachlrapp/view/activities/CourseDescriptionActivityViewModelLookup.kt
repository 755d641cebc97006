/*
 * Each call supplies the CoursePreviewViewModel for a ViewModelStoreOwner. It goes through Koin's
 * lazy view-model helper and resolves definitions against the root scope, with an optional
 * qualifier and parameters.
 */
package ve.org.sim.teachlrapp.view.activities

import androidx.lifecycle.ViewModelStoreOwner
import org.koin.androidx.viewmodel.ext.android.getLazyViewModelForClass
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import ve.org.sim.teachlrapp.viewmodel.CoursePreviewViewModel

class CourseDescriptionActivityViewModelLookup(private val owner: ViewModelStoreOwner, private val qualifier: Qualifier?, private val function: ParametersDefinition?) : () -> CoursePreviewViewModel {
  override fun invoke(): CoursePreviewViewModel {
    // The lazy delegate is built and read at once with .value. The view model is held in the
    // owner's ViewModelStore, and "_root_" is the id of Koin's root scope.
    return getLazyViewModelForClass(CoursePreviewViewModel::class, owner, GlobalContext.get().getScope("_root_"), qualifier, parameters = function).value
  }
}
