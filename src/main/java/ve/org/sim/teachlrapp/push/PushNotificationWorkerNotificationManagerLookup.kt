/*
 * Supplies NotificationManagerCompat from Koin on invoke, so the manager is fetched at call time
 * and not when this object is built.
 */
package ve.org.sim.teachlrapp.push

import androidx.core.app.NotificationManagerCompat
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class PushNotificationWorkerNotificationManagerLookup(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> NotificationManagerCompat {
    override fun invoke(): NotificationManagerCompat {
        val scope = if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope
        // Resolved in the component's own scope when it has one, otherwise in the root scope; Koin
        // throws if nothing matches.
        return scope.get<NotificationManagerCompat>(NotificationManagerCompat::class, qualifier, parameters)
    }
}
