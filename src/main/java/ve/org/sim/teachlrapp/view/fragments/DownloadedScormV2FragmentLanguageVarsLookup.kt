/*
 * Looks up LanguageVars in the Koin scope of the given component, using the stored qualifier and
 * parameters, as a function that can be passed where a lazy provider is expected.
 */
package ve.org.sim.teachlrapp.view.fragments

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope
import ve.org.sim.teachlrapp.application.LanguageVars

class DownloadedScormV2FragmentLanguageVarsLookup(
    private val callbacks: ComponentCallbacks,
    qualifier: Qualifier?,
    parameters: (() -> ParametersHolder)?,
) : Function0<LanguageVars?> {
    private val qualifier: Qualifier?

    private val parameters: (() -> ParametersHolder)?

    init {
        this.qualifier = qualifier
        this.parameters = parameters
    }

    /**
     * Resolves on every call; nothing is cached.
     */
    override operator fun invoke(): LanguageVars? {
        val scope: Scope = callbacks.getKoinScope()
        return scope.get<LanguageVars?>(LanguageVars::class, qualifier, parameters)
    }
}
