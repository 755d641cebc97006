/*
 * The application class: starts Koin with the six modules of di/ before any screen or worker runs.
 */
package ve.org.sim.teachlrapp.application

import android.app.Application
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import ve.org.sim.teachlrapp.di.appModule
import ve.org.sim.teachlrapp.di.dataSourceModule
import ve.org.sim.teachlrapp.di.databaseModule
import ve.org.sim.teachlrapp.di.httpModule
import ve.org.sim.teachlrapp.di.repositoryModule
import ve.org.sim.teachlrapp.di.viewModelModule

class TeachlrApp : Application() {

    override fun onCreate() {
        super.onCreate()
        startKoin {
            androidContext(this@TeachlrApp)
            modules(appModule, httpModule, databaseModule, dataSourceModule, repositoryModule, viewModelModule)
        }
    }
}
