/*
 * Holds a raw score with its min and max bounds, all kept as JSON strings.
 */
package ve.org.sim.teachlrapp.model.entities

import com.google.gson.annotations.SerializedName

data class ScoreData(
    @SerializedName("raw")
    var raw: String,
    @SerializedName("min")
    var min: String,
    @SerializedName("max")
    var max: String
)
