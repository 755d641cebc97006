/*
 * Holds one failure entry read by Gson, pairing an id, email and full name with an error message.
 * The values are reachable only through toString.
 */
package ve.org.sim.teachlrapp.model.entities

import com.google.gson.annotations.SerializedName

data class OnFailed
(
    @SerializedName( "id" ) private val _id : Long,
    @SerializedName( "email" ) private val _email   : String,
    @SerializedName( "fullname" ) private val _fullname  : String,
    @SerializedName( "error" ) private val _error   : String
)
{
    override fun toString() : String
    {
        return "OnFailed(id=$_id, email=$_email, fullname=$_fullname, error=$_error)"
    }
}
