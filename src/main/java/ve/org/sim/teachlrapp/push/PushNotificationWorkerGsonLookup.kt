/*
 * Defers getting the Gson instance from Koin until invoke, taking it from the component's own
 * scope or else the root scope.
 */
package ve.org.sim.teachlrapp.push

import com.google.gson.Gson
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class PushNotificationWorkerGsonLookup(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> Gson {
    override fun invoke(): Gson {
        val scope = if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope
        // Koin throws when no Gson definition fits the qualifier.
        return scope.get<Gson>(Gson::class, qualifier, parameters)
    }
}
