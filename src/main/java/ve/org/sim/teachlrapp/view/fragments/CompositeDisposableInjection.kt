/*
 * Supplies a CompositeDisposable on demand by resolving it from the default Koin scope of the
 * given Android component, which lets the lookup wait until first use.
 */
package ve.org.sim.teachlrapp.view.fragments

import android.content.ComponentCallbacks
import io.reactivex.disposables.CompositeDisposable
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class CompositeDisposableInjection(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: (() -> ParametersHolder)?
    ) : Function0<CompositeDisposable> {
    /**
     * Each call repeats the lookup; the Koin definition decides whether a new or shared instance
     * comes back.
     */
    override fun invoke(): CompositeDisposable =
        callbacks.getKoinScope().get(CompositeDisposable::class, qualifier, function)
}
