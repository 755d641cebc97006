/*
 * Wraps a Koin lookup of a CompositeDisposable in a zero-argument function, so the library screen
 * can resolve it when first needed rather than at construction.
 */
package ve.org.sim.teachlrapp.view.fragments

import android.content.ComponentCallbacks
import io.reactivex.disposables.CompositeDisposable
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class LibraryDisposablesProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: Function0<ParametersHolder>
) : Function0<CompositeDisposable> {
    /**
     * Each call queries the component's default scope; whether calls share one instance depends on
     * how that scope defines it.
     */
    override fun invoke(): CompositeDisposable {
        return callbacks.getKoinScope().get<CompositeDisposable>(
            CompositeDisposable::class,
            qualifier,
            function
        )
    }
}
