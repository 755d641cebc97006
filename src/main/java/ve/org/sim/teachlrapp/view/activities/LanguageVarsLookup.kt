/*
 * Gives LanguageVars on demand as a function object. Every call resolves it again from the Koin
 * default scope of the stored component, passing the same qualifier and parameter factory.
 */
package ve.org.sim.teachlrapp.view.activities

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import ve.org.sim.teachlrapp.application.LanguageVars

class LanguageVarsLookup(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: (() -> ParametersHolder)?
) : () -> LanguageVars {
    override fun invoke(): LanguageVars = callbacks.getKoinScope().get(
        LanguageVars::class, qualifier, function
    )
}
