/*
 * Returns a lambda that fetches OrganizationRepository from Koin every time it runs, using a
 * KoinScopeComponent's scope or else the root scope, with the given qualifier and parameters.
 */
package ve.org.sim.teachlrapp

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

import ve.org.sim.teachlrapp.model.repository.company.OrganizationRepository

fun OrganizationRepositoryLookup(
    component: KoinComponent, qualifier: Qualifier?, function: (() -> ParametersHolder)?
): () -> OrganizationRepository {
    return {
        (if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope)
            .get(OrganizationRepository::class, qualifier, function)
    }
}
