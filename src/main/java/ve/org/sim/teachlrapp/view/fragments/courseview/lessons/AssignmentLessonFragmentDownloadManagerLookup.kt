/*
 * A callable for lazy injection: building it only stores the receiver, qualifier and parameters,
 * and no Koin container is touched until invoke runs, so it can be created before Koin has
 * started.
 */
package ve.org.sim.teachlrapp.view.fragments.courseview.lessons

import android.app.DownloadManager
import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

// Resolves the DownloadManager from the component's default Koin scope when invoked
class AssignmentLessonFragmentDownloadManagerLookup(
    private val receiver: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> DownloadManager {
    override fun invoke(): DownloadManager {
        val scope = receiver.getKoin()
        // The qualifier and parameters pass through unchanged; Koin throws here when no
        // DownloadManager definition matches them.
        return scope.get(DownloadManager::class, qualifier, parameters)
    }
}
