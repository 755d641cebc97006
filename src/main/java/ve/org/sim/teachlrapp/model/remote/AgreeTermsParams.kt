/*
 * Body telling the server whether the user accepts the terms and conditions.
 */
package ve.org.sim.teachlrapp.model.remote

import com.google.gson.annotations.SerializedName

data class AgreeTermsParams(
    @SerializedName("user_id")
    val userId: Long,
    @SerializedName("agree_terms")
    val agree: Boolean
)
