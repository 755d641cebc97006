/*
 * Resolves AuthRepository from Koin only when invoked, so the lookup happens at call time rather
 * than at construction.
 */
package ve.org.sim.teachlrapp.push

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import ve.org.sim.teachlrapp.model.repository.auth.AuthRepository

class PushNotificationWorkerAuthRepositoryLookup(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> AuthRepository {
    override fun invoke(): AuthRepository {
        // A component with its own scope resolves there; any other falls back to Koin's root
        // scope.
        val scope = if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope
        return scope.get<AuthRepository>(AuthRepository::class, qualifier, parameters)
    }
}
