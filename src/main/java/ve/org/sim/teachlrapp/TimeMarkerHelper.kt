/*
 * Reports a course or career visit through AuthRepository.markVisit and hands the returned time
 * stamp to a callback, collecting every subscription in one CompositeDisposable.
 */
package ve.org.sim.teachlrapp

import io.reactivex.disposables.CompositeDisposable

import io.reactivex.rxkotlin.addTo
import ve.org.sim.teachlrapp.model.remote.VisitParams
import ve.org.sim.teachlrapp.model.remote.VisitResponse
import ve.org.sim.teachlrapp.model.repository.auth.AuthRepository

class TimeMarkerHelper(
        private val authRepository: AuthRepository,
) {
    /**
     * Every call adds one subscription; disposing this stops those still pending.
     */
    val disposables = CompositeDisposable()
    fun subscribeTimeMark(tag: String,
                          clickableObjectID: Long,
                          secondsFromLastTimeMark: Long? = null,
                          markType: VisitMarkType = VisitMarkType.COURSE,
                          onNewTimeMark: (timeStamp: Long) -> Unit) {
        // The params carry the elapsed seconds when given, and otherwise only the tag; errors are
        // printed and never reach onNewTimeMark.
        authRepository.markVisit(
                params = (secondsFromLastTimeMark?.let { VisitParams.newTime(tag, it) }
                        ?: VisitParams.newVisit(tag)),
                objectId = clickableObjectID,
                markType = markType,
        )
                .subscribe(
                        { response -> onNewTimeMark((response as VisitResponse).getTimeStamp()) },
                        { e -> println("error $e") }
                )
                .addTo(disposables)
    }
}
