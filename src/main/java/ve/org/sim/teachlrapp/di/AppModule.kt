/*
 * Registers app-wide dependencies in a Koin module, mostly as singletons built lazily on first
 * request. The application context is cast to TeachlrApp, and that instance feeds AppSettings, the
 * download manager, the language list and the offline completion helper. LanguageVars depends on
 * AppSettings, so asking for it builds AppSettings first. AuthRepository and Context are resolved
 * from the Koin graph rather than built here.
 */
package ve.org.sim.teachlrapp.di

import android.app.DownloadManager
import android.content.Context
import android.net.ConnectivityManager
import androidx.core.app.NotificationManagerCompat
import com.academiaccu.R
import io.reactivex.disposables.CompositeDisposable
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module
import ve.org.sim.teachlrapp.OfflineLessonCompletationHelper
import ve.org.sim.teachlrapp.TimeMarkerHelper
import ve.org.sim.teachlrapp.application.AppSettings
import ve.org.sim.teachlrapp.application.LanguageVars
import ve.org.sim.teachlrapp.application.TeachlrApp
import ve.org.sim.teachlrapp.model.repository.auth.AuthRepository

val appModule = module {

    // A factory gives each injection site its own container, so disposing one consumer's
    // subscriptions never clears another's.
    factory { CompositeDisposable() }

    // The cast throws ClassCastException if the manifest's application class is not TeachlrApp.
    single { androidContext().applicationContext as TeachlrApp }

    single { provideAppSettings(get<TeachlrApp>()) }

    single { provideLanguageVars(get<AppSettings>()) }

    single { provideDownloadManager(get<TeachlrApp>()) }

    single { provideTimeMarkerHelper(get<AuthRepository>()) }

    // Being a factory, each request re-reads the resource and returns a fresh array, so callers
    // can't alter each other's copy.
    factory {provideLanguageList(get<TeachlrApp>())}

    single { provideConnectivityManager(get<Context>()) }

    single { provideNotificationManager(get<Context>()) }

    single { provideOfflineLessonCompletationHelper(get<TeachlrApp>()) }

}

private fun provideAppSettings(app: TeachlrApp): AppSettings = AppSettings(app)

private fun provideLanguageVars(appSettings: AppSettings): LanguageVars = LanguageVars(appSettings)

private fun provideDownloadManager(app: TeachlrApp): DownloadManager {
    // The cast assumes the platform returns a non-null DownloadManager for this service name.
    return app.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
}

private fun provideTimeMarkerHelper(authRepository: AuthRepository): TimeMarkerHelper = TimeMarkerHelper(authRepository)

private fun provideLanguageList(app: TeachlrApp): Array<String> = app.resources.getStringArray(R.array.languages_values)

private fun provideConnectivityManager(context: Context): ConnectivityManager {
    return context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
}

private fun provideNotificationManager(context: Context): NotificationManagerCompat {
    return NotificationManagerCompat.from(context)
}

private fun provideOfflineLessonCompletationHelper(app: TeachlrApp): OfflineLessonCompletationHelper{
    return OfflineLessonCompletationHelper(app)
}
