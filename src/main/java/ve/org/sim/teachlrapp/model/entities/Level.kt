/*
 * Gson maps JSON level codes "0" to "3" to these constants, with "4" also read as INAPPLICABLE;
 * label holds each level's text.
 */
package ve.org.sim.teachlrapp.model.entities

import com.google.gson.annotations.SerializedName

enum class Level(val label: String) {
    @SerializedName(value = "0", alternate = ["4"])
    INAPPLICABLE("inapplicable"),
    @SerializedName(value = "1")
    INTRODUCTORY("introductory"),
    @SerializedName(value = "2")
    INTERMEDIATE("intermediate"),
    @SerializedName(value = "3")
    ADVANCED("advanced")
}
