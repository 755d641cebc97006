/*
 * Each call resolves LanguageVars through the Koin scope that getKoinScope returns for the given
 * component, passing on the optional qualifier and parameters.
 */
package ve.org.sim.teachlrapp.view.activities

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import ve.org.sim.teachlrapp.application.LanguageVars

class CourseDescriptionActivityLanguageVarsLookup(private val callbacks: ComponentCallbacks, private val qualifier: Qualifier?, private val function: ParametersDefinition?) : () -> LanguageVars {
  override fun invoke(): LanguageVars {
    // Nothing is cached here, so every invoke asks Koin again. Whether the same instance comes
    // back depends on how LanguageVars is declared in the Koin module.
    return callbacks.getKoinScope().get(LanguageVars::class, qualifier, function)
  }
}
