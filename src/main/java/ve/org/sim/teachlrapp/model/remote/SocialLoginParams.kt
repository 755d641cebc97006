/*
 * Builds the login request body for a social sign-in. The provider's profile JSON is turned into a
 * social_data map whose keys depend on the provider. fromSocialLoginJson fills that map, then sets
 * id and type on the result. The social_login flag keeps its default of true.
 */
package ve.org.sim.teachlrapp.model.remote

import com.google.gson.annotations.SerializedName
import org.json.JSONObject
import ve.org.sim.teachlrapp.scenes.auth.SingInMode

class SocialLoginParams(
    @SerializedName("social_login")
    var socialLogin: Boolean = true,
    @SerializedName("social_type")
    var type: String = "facebook",
    @SerializedName("social_data")
    var socialData: Map<String, Any?> = mapOf()
) : LoginParams() {

    /** The provider's id of the account. */
    @SerializedName("social_id")
    var id: String? = null

    /**
     * Leaves out id, so two params from different provider accounts with the same type and data
     * count as equal. hashCode and toString leave it out too.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SocialLoginParams) return false

        if (socialLogin != other.socialLogin) return false
        if (type != other.type) return false
        if (socialData != other.socialData) return false

        return true
    }

    override fun hashCode(): Int {
        var result = socialLogin.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + socialData.hashCode()
        return result
    }

    override fun toString(): String {
        return "SocialLoginParams(socialLogin=$socialLogin, type=$type, socialData=$socialData)"
    }

    companion object {
        // Maps the provider's profile JSON to the social_data fields expected by the backend
        fun fromSocialLoginJson(json: JSONObject, mode: SingInMode): SocialLoginParams {
            // The email is read only if the key is present, so a provider that withholds it gives
            // null. Every other field uses getString, which throws JSONException when its key is
            // missing.
            val email: String? = if (json.has("email")) json.getString("email") else null
            // Facebook's full name comes from "name" and Google's from "full_name". Azure takes
            // its name from displayName and stores the id under azure_id instead of social_id. Any
            // other mode yields an empty map.
            val data : Map<String, Any?> = when (mode) {
                SingInMode.FACEBOOK -> mapOf(
                    "name" to json.getString("first_name"),
                    "social_id" to json.getString("id"),
                    "last_name" to json.getString("last_name"),
                    "full_name" to json.getString("name"),
                    "email" to email)
                SingInMode.GOOGLE -> mapOf(
                    "name" to json.getString("first_name"),
                    "social_id" to json.getString("id"),
                    "last_name" to json.getString("last_name"),
                    "full_name" to json.getString("full_name"),
                    "email" to email)
                SingInMode.AZURE -> mapOf(
                    "name" to json.getString("displayName"),
                    "azure_id" to json.getString("id"),
                    "last_name" to json.getString("surname"),
                    "job" to json.getString("jobTitle"),
                    "phone" to json.getString("mobilePhone"),
                    "principal_name" to json.getString("userPrincipalName"),
                    "email" to email)
                else -> mapOf()
            }

            // Runs after the map is built. It reads "id" again, so a JSON with no id fails here
            // even for the empty-map branch. type is replaced with the mode's label, so the
            // "facebook" default applies only when the constructor is used directly.
            return SocialLoginParams(socialData = data).apply {
                id = json.getString("id")
                type = mode.label
            }
        }
    }
}
