/*
 * Function object that resolves OrganizationRepository through Koin each time it is called, with
 * the stored qualifier and optional parameters.
 */
package ve.org.sim.teachlrapp.push

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import ve.org.sim.teachlrapp.model.repository.company.OrganizationRepository

class PushNotificationWorkerOrganizationRepositoryLookup(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> OrganizationRepository {
    override fun invoke(): OrganizationRepository {
        val scope = if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope
        // A KoinScopeComponent supplies its own scope, and any other component falls back to the
        // root scope of the Koin instance it reports. The get throws if no definition matches.
        return scope.get<OrganizationRepository>(OrganizationRepository::class, qualifier, parameters)
    }
}
