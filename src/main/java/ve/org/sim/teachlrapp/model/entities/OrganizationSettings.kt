/*
 * Small parts of an organization's settings_json and addons.
 */
package ve.org.sim.teachlrapp.model.entities

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** Which user value the login field takes: "none", "employee_number", "identification_number", "phone" or a custom field name. */
data class LoginIdentifier(@SerializedName("value") val value: String?) : Serializable

data class AzureadLogin(@SerializedName("status") val status: Boolean) : Serializable

data class ShowNoticesInfo(@SerializedName("enabled") val enabled: Boolean) : Serializable

/** An addon of the organization, such as "google" with the e-mail domain in publicCredential. */
data class Addon(
    @SerializedName("name") val name: String,
    @SerializedName("status") val isEnabled: Boolean,
    @SerializedName("public_credential") val publicCredential: PublicCredential?
) : Serializable {
    data class PublicCredential(@SerializedName("value") val value: String?) : Serializable
}
