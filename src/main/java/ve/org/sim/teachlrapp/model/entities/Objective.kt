/*
 * Holds one ordered objective text read from JSON through Gson, with getters for the description
 * and its order. The id is used only by the generated equality and by toString.
 */
package ve.org.sim.teachlrapp.model.entities

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Objective
(
    @SerializedName("id") private val _id : Long,
    @SerializedName("objective") private val _description : String,
    @SerializedName("order") private val _order : Int
)
    : Serializable
{
    fun getDescription(): String
    {
        return this._description
    }

    fun getOrder(): Int
    {
        return this._order
    }

    override fun toString(): String
    {
        return "Objective(id=$_id, description=$_description, order=$_order)"
    }
}
