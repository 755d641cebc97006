/*
 * Request body holding a list of string-keyed maps with Long values.
 */
package ve.org.sim.teachlrapp.model.entities

import com.google.gson.annotations.SerializedName

data class PollRespond(
        @SerializedName("answers") val answers: List<Map<String, Long>>
)
