/*
 * Supplies LanguageVars on demand by resolving it from the default Koin scope of the given Android
 * component, so callers can defer the lookup until first use.
 */
package ve.org.sim.teachlrapp.view.fragments

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import ve.org.sim.teachlrapp.application.LanguageVars

class LanguageVarsInjection(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: (() -> ParametersHolder)?
    ) : Function0<LanguageVars> {
    /**
     * Each call runs the scope lookup again, passing the optional qualifier and parameters through
     * to Koin unchanged.
     */
    override fun invoke(): LanguageVars =
        callbacks.getKoinScope().get(LanguageVars::class, qualifier, function)
}
