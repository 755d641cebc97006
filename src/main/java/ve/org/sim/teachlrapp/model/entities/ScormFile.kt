/*
 * Describes one SCORM item decoded by Gson from lowercase keys. The three limit fields are Any? so
 * they accept whatever JSON shape arrives.
 */
package ve.org.sim.teachlrapp.model.entities

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.Date

import ve.org.sim.teachlrapp.core.model.Identifiable

data class ScormFile(
    @SerializedName("identifierref")
    var identifierRef: String,
    @SerializedName("title")
    var title: String,
    @SerializedName("masteryscore")
    var masteryScore: Any?,
    @SerializedName("maxtimeallowed")
    var maxTimeAllowed: Any?,
    @SerializedName("timelimitaction")
    var timeLimitation: Any?,
    @SerializedName("href")
    var href: String,
    @SerializedName("isvisible")
    var _isVisible: Boolean?
) : Identifiable, Serializable {

    /**
     * Returns the current epoch time in milliseconds on every read, so two reads may differ.
     * Because it is not a constructor property, it plays no part in equals or hashCode.
     */
    override val id: Long
        get() = Date().time

    /**
     * A missing or null isvisible key counts as visible.
     */
    val isVisible: Boolean
        get() = _isVisible ?: true

}
