/*
 * Holds one requirement: the JSON key requirement is read into description, and order is an Int
 * position.
 */
package ve.org.sim.teachlrapp.model.entities

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Requirement(
    @SerializedName("id")
    var id: Long,
    @SerializedName("requirement")
    var description: String,
    @SerializedName("order")
    var order: Int
) : Serializable
