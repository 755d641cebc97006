/*
 * Tracking of one SCO recorded offline (the tracking_<sco>.json file) and sent on reconnection,
 * with the session times of that offline run.
 */
package ve.org.sim.teachlrapp.model.entities

class CommitOfflineScoTracking(private val json: String, val sessionTimeMax: String, val sessionTime: String) {
    fun toTrackString(): String = json

    companion object {
        fun fromScormData(json: String, sessionTimeMax: String, sessionTime: String) =
            CommitOfflineScoTracking(json, sessionTimeMax, sessionTime)
    }
}
