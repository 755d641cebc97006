/*
 * Holds a user account as Gson reads it from the JSON keys in each @SerializedName, including a
 * nested RemoteProfile and lists of roles, badges, skills, work experiences and academic records.
 * Four of those lists may be missing from the JSON. They are kept in private nullable fields and
 * exposed through getters that return an empty list instead. equals, hashCode and toString work on
 * the raw private fields. So a user whose JSON left a list out is not equal to one whose JSON sent
 * an empty list, although the getters show both as empty.
 */
package ve.org.sim.teachlrapp.model.remote

import com.google.gson.annotations.SerializedName
import ve.org.sim.teachlrapp.core.model.Identifiable
import ve.org.sim.teachlrapp.model.entities.Academic
import ve.org.sim.teachlrapp.model.entities.Badge
import ve.org.sim.teachlrapp.model.entities.Role
import java.io.Serializable
import java.util.Date

class RemoteUser(
    @SerializedName("agree_terms")
    val agreeTerms: Boolean,
    @SerializedName("agree_terms_at")
    val agreeTermsAt: Date?,
    @SerializedName("employee_number")
    val employeeNumber: String?,
    @SerializedName("azure_id")
    val azureId: String?,
    @SerializedName("adfs_id")
    val adfsId: String?,
    @SerializedName("id")
    override val id: Long,
    @SerializedName("email")
    val email: String?,
    @SerializedName("username")
    val userName: String,
    @SerializedName("last_login_at")
    val lastLoginAt: Date,
    @SerializedName("created_at")
    val createdAt: Date,
    @SerializedName("deleted_at")
    val deletedAt: Date?,
    @SerializedName("num_visit")
    val numVisit: Int,
    @SerializedName("first_login_at")
    val firstLoginAt: Date,
    @SerializedName("register_type")
    val registerType: String,
    @SerializedName("phone")
    val phone: String,
    @SerializedName("custom_login")
    val useCustomLogin: Boolean,
    @SerializedName("subscriber")
    val subscriber: Boolean,
    @SerializedName("client_id")
    val clientId: String?,
    @SerializedName("temp_email")
    val tempEmail: String?,
    @SerializedName("profile")
    val profile: RemoteProfile,
    @SerializedName("roles")
    val roles: List<Role>,
    @SerializedName("badges")
    private val _badges: List<Badge>?,
    @SerializedName("skills")
    private val _skills: List<Skill>?,
    @SerializedName("work_experiences")
    private val _workExperiences: List<WorkExperience>?,
    @SerializedName("academics")
    private val _academics: List<Academic>?,
    @SerializedName("custom_user_values")
    val customUserValues: Map<String, String>
) : Identifiable, Serializable {

    // Each of these four getters returns an empty list when its key was absent or null, so callers
    // can iterate without null checks.
    val academics : List<Academic>
        get() = _academics ?: listOf()

    val badges: List<Badge>
        get() = _badges ?: listOf()

    val skills: List<Skill>
        get() = _skills ?: listOf()

    val workExperiences: List<WorkExperience>
        get() = _workExperiences ?: listOf()

    // Compares all 26 constructor properties. The profile uses RemoteProfile.equals, the lists
    // match element by element in order, and customUserValues matches as a map regardless of key
    // order. The dates use Date.equals, which compares exact milliseconds.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RemoteUser) return false

        if (id != other.id) return false
        if (email != other.email) return false
        if (userName != other.userName) return false
        if (lastLoginAt != other.lastLoginAt) return false
        if (createdAt != other.createdAt) return false
        if (deletedAt != other.deletedAt) return false
        if (numVisit != other.numVisit) return false
        if (firstLoginAt != other.firstLoginAt) return false
        if (registerType != other.registerType) return false
        if (phone != other.phone) return false
        if (useCustomLogin != other.useCustomLogin) return false
        if (subscriber != other.subscriber) return false
        if (clientId != other.clientId) return false
        if (tempEmail != other.tempEmail) return false
        if (profile != other.profile) return false
        if (roles != other.roles) return false
        if (_badges != other._badges) return false
        if (_skills != other._skills) return false
        if (_workExperiences != other._workExperiences) return false
        if (_academics != other._academics) return false
        if (customUserValues != other.customUserValues) return false
        if(agreeTerms != other.agreeTerms) return false
        if(agreeTermsAt != other.agreeTermsAt) return false
        if(employeeNumber != other.employeeNumber) return false
        if(azureId != other.azureId) return false
        if(adfsId != other.adfsId) return false

        return true
    }

    // Combines the fields in the same order equals checks them, using 31 as the multiplier. Null
    // values add 0, and Boolean and Date fields add their own hash codes. This keeps equal users
    // at equal hashes.
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (email?.hashCode() ?: 0)
        result = 31 * result + userName.hashCode()
        result = 31 * result + lastLoginAt.hashCode()
        result = 31 * result + createdAt.hashCode()
        result = 31 * result + (deletedAt?.hashCode() ?: 0)
        result = 31 * result + numVisit
        result = 31 * result + firstLoginAt.hashCode()
        result = 31 * result + registerType.hashCode()
        result = 31 * result + phone.hashCode()
        result = 31 * result + useCustomLogin.hashCode()
        result = 31 * result + subscriber.hashCode()
        result = 31 * result + (clientId?.hashCode() ?: 0)
        result = 31 * result + (tempEmail?.hashCode() ?: 0)
        result = 31 * result + profile.hashCode()
        result = 31 * result + roles.hashCode()
        result = 31 * result + (_badges?.hashCode() ?: 0)
        result = 31 * result + (_skills?.hashCode() ?: 0)
        result = 31 * result + (_workExperiences?.hashCode() ?: 0)
        result = 31 * result + (_academics?.hashCode() ?: 0)
        result = 31 * result + customUserValues.hashCode()
        result = 31 * result + agreeTerms.hashCode()
        result = 31 * result + (agreeTermsAt?.hashCode() ?: 0)
        result = 31 * result + (employeeNumber?.hashCode() ?: 0)
        result = 31 * result + (azureId?.hashCode() ?: 0)
        result = 31 * result + (adfsId?.hashCode() ?: 0)
        return result
    }

    // Prints subscriber under the label isSubscriber and prints the raw nullable lists, so a
    // missing list shows as null.
    override fun toString(): String {
        return "RemoteUser(id=$id, email=$email, userName=$userName, lastLoginAt=$lastLoginAt, createdAt=$createdAt, deletedAt=$deletedAt, numVisit=$numVisit, firstLoginAt=$firstLoginAt, registerType=$registerType, phone=$phone, useCustomLogin=$useCustomLogin, isSubscriber=$subscriber, clientId=$clientId, tempEmail=$tempEmail, profile=$profile, roles=$roles, _badges=$_badges, _skills=$_skills, _workExperiences=$_workExperiences, _academics=$_academics, customUserValues=$customUserValues, agreeTerms=$agreeTerms, agreeTermsAt=$agreeTermsAt, employeeNumber=$employeeNumber, azureId=$azureId, adfsId=$adfsId)"
    }

}
