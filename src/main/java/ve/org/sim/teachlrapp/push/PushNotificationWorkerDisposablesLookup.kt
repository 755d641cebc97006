/*
 * Fetches a CompositeDisposable from Koin each time it is invoked, using the stored qualifier and
 * parameters.
 */
package ve.org.sim.teachlrapp.push

import io.reactivex.disposables.CompositeDisposable
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class PushNotificationWorkerDisposablesLookup(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> CompositeDisposable {
    override fun invoke(): CompositeDisposable {
        val scope = if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope
        // Koin throws if no CompositeDisposable definition matches. Whether calls share one
        // instance or get new ones depends on that definition.
        return scope.get<CompositeDisposable>(CompositeDisposable::class, qualifier, parameters)
    }
}
