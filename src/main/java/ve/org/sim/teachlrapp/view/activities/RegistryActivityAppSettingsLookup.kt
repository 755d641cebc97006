/*
 * Each call returns AppSettings from the Koin scope of the given component, with an optional
 * qualifier and a lambda that supplies the definition's parameters.
 */
package ve.org.sim.teachlrapp.view.activities

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import ve.org.sim.teachlrapp.application.AppSettings

class RegistryActivityAppSettingsLookup(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: (() -> ParametersHolder)?
) : () -> AppSettings {

    /**
     * A null function resolves the definition without parameters. The lookup runs again on every
     * invoke.
     */
    override operator fun invoke(): AppSettings =
        callbacks.getKoinScope().get(AppSettings::class, qualifier, function)
}
