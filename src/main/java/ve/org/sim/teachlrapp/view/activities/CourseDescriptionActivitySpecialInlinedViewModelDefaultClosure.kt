package ve.org.sim.teachlrapp.view.activities

import androidx.lifecycle.ViewModelStoreOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import ve.org.sim.teachlrapp.viewmodel.CoursePreviewViewModel

class CourseDescriptionActivitySpecialInlinedViewModelDefaultClosure(private val owner: ViewModelStoreOwner, private val qualifier: Qualifier?, private val function: ParametersDefinition?) : () -> CoursePreviewViewModel {
  override fun invoke(): CoursePreviewViewModel {
    return owner.getViewModel(qualifier, CoursePreviewViewModel::class, function)
  }
}
