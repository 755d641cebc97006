/*
 * Gson-mapped sign-up settings; exclusiveDomain is typed Any, so Gson stores whatever JSON value
 * arrives under exclusive_domain.
 */
package ve.org.sim.teachlrapp.model.entities

import com.google.gson.annotations.SerializedName

data class OpenSignUp(

    @SerializedName("status")
    val status: Boolean,

    @SerializedName("exclusive_domain")
    val exclusiveDomain: Any,

    @SerializedName("password")
    val password: Boolean
)
