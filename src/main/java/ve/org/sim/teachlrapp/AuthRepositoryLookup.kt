/*
 * Builds a lazy provider that resolves AuthRepository from Koin on each call. It uses the
 * component's own scope when the component is scoped, and the root scope otherwise.
 */
package ve.org.sim.teachlrapp

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

import ve.org.sim.teachlrapp.model.repository.auth.AuthRepository

fun AuthRepositoryLookup(
    component: KoinComponent, qualifier: Qualifier?, function: (() -> ParametersHolder)?
): () -> AuthRepository {
    return {
        (if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope)
            .get(AuthRepository::class, qualifier, function)
    }
}
