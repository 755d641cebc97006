/*
 * Tracking of one SCO sent to the SCORM service: the CMI data the player posted, as JSON text.
 */
package ve.org.sim.teachlrapp.model.entities

class CommitScoTracking(private val cmiData: String) {
    fun toTrackString(): String = cmiData

    companion object {
        fun fromCmiData(cmiData: String) = CommitScoTracking(cmiData)
    }
}
