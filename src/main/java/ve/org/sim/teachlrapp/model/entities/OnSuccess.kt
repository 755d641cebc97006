/*
 * Holds a JSON reply that Gson fills by the serialized keys id, email and fullname.
 */
package ve.org.sim.teachlrapp.model.entities

import com.google.gson.annotations.SerializedName

data class OnSuccess(
    @SerializedName("id")
    private val id: Long,

    @SerializedName("email")
    private val email: String,

    @SerializedName("fullname")
    private val fullname: String
)
