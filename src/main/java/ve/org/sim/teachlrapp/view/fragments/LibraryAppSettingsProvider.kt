/*
 * Wraps a Koin lookup of AppSettings in a zero-argument function, so the library screen can
 * resolve it when first needed rather than when the wrapper is built.
 */
package ve.org.sim.teachlrapp.view.fragments

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import ve.org.sim.teachlrapp.application.AppSettings

class LibraryAppSettingsProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: Function0<ParametersHolder>
) : Function0<AppSettings> {
    /**
     * Each call looks it up again in the component's default scope, with the stored qualifier and
     * parameters.
     */
    override fun invoke(): AppSettings {
        return callbacks.getKoinScope().get<AppSettings>(
            AppSettings::class,
            qualifier,
            function
        )
    }
}
