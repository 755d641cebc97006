/*
 * Lazily supplies LanguageVars from Koin: nothing is looked up until the function is invoked.
 */
package ve.org.sim.teachlrapp.push

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import ve.org.sim.teachlrapp.application.LanguageVars

class PushNotificationWorkerLanguageVarsLookup(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> LanguageVars {
    override fun invoke(): LanguageVars {
        // Scoped components use their own scope; plain KoinComponents use the root scope of their
        // Koin instance.
        val scope = if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope
        return scope.get<LanguageVars>(LanguageVars::class, qualifier, parameters)
    }
}
