/*
 * Gson-mapped error body with a message and a string-to-string map read from "lang".
 */
package ve.org.sim.teachlrapp.extensions

import com.google.gson.annotations.SerializedName

data class AlternativeErrorResponse(
    @SerializedName("message")
    val message: String,
    @SerializedName("lang")
    val lang: Map<String, String>
)
