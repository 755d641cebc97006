/*
 * Describes a user's profile as Gson reads it from the JSON keys in each @SerializedName, and
 * derives display values such as the full name, location and avatar address from the stored
 * fields. Nullable fields stay raw in the constructor. Getters like about turn them into values
 * that are safe to show. Equality, hashing and printing all work on the raw constructor fields,
 * not on the derived getters.
 */
package ve.org.sim.teachlrapp.model.remote

import com.google.gson.annotations.SerializedName
import ve.org.sim.teachlrapp.core.model.Identifiable
import java.io.Serializable

class RemoteProfile(
    @SerializedName("id")
    override val id: Long,
    @SerializedName("name")
    val name: String,
    @SerializedName("last_name")
    val lastName: String,
    @SerializedName("user_id")
    val userId: Int,
    @SerializedName("gender")
    val gender: String?,
    @SerializedName("job")
    val job: String,
    @SerializedName("picture")
    val pictureUrl: String,
    @SerializedName("skills")
    val skills: String?,
    @SerializedName("gmt")
    val gmt: String,
    @SerializedName("about")
    private val _about: String?,
    @SerializedName("language")
    val language: String,
    @SerializedName("country")
    val country: String?,
    @SerializedName("city")
    val city: String?,
    @SerializedName("organization_name")
    val organizationName: String?,
    @SerializedName("identification_number")
    val identificationNumber: String,
    @SerializedName("department")
    val department: String,
    @SerializedName("zoom_id")
    val zoomId: String,
    @SerializedName("stripe_id")
    val stripeId: String?
) : Serializable, Identifiable {
    /**
     * Returns an empty string when the JSON had no about text, so callers never receive null. The
     * private _about keeps the raw value.
     */
    val about: String
        get() = if (_about != null) _about else ""

    /**
     * Joins city and country with a comma and a space. For example, "Caracas" and "Venezuela" give
     * "Caracas, Venezuela".
     */
    val location : String
        get() = "$city, $country"

    // The picture field holds a URL prefix; the sized variant is appended to it
    val avatarUrl: String
        get() = if (pictureUrl != null) "${pictureUrl}198x198.jpg" else "https://app.learning-platform.example/img/default_user_icon-198x198.jpg"

    /**
     * Puts the first name and the last name together with one space between them, in that order.
     */
    val fullName : String
        get() = "$name $lastName"

    /**
     * Compares every constructor property one by one. It uses the private _about, not about, so a
     * profile with null about text and one with "" are unequal even though both show "".
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RemoteProfile) return false

        if (id != other.id) return false
        if (name != other.name) return false
        if (lastName != other.lastName) return false
        if (userId != other.userId) return false
        if (gender != other.gender) return false
        if (job != other.job) return false
        if (pictureUrl != other.pictureUrl) return false
        if (skills != other.skills) return false
        if (gmt != other.gmt) return false
        if (_about != other._about) return false
        if (language != other.language) return false
        if (country != other.country) return false
        if (city != other.city) return false
        if (organizationName != other.organizationName) return false
        if (identificationNumber != other.identificationNumber) return false
        if (department != other.department) return false
        if (zoomId != other.zoomId) return false
        if (stripeId != other.stripeId) return false

        return true
    }

    /**
     * Folds the same fields in the same order as equals, multiplying by 31 at each step. Null
     * fields add 0, and Int overflow just wraps, so profiles that are equal always hash the same.
     * userId is an Int and is added directly.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + lastName.hashCode()
        result = 31 * result + userId
        result = 31 * result + (gender?.hashCode() ?: 0)
        result = 31 * result + job.hashCode()
        result = 31 * result + pictureUrl.hashCode()
        result = 31 * result + (skills?.hashCode() ?: 0)
        result = 31 * result + gmt.hashCode()
        result = 31 * result + (_about?.hashCode() ?: 0)
        result = 31 * result + language.hashCode()
        result = 31 * result + (country?.hashCode() ?: 0)
        result = 31 * result + (city?.hashCode() ?: 0)
        result = 31 * result + (organizationName?.hashCode() ?: 0)
        result = 31 * result + identificationNumber.hashCode()
        result = 31 * result + department.hashCode()
        result = 31 * result + zoomId.hashCode()
        result = 31 * result + (stripeId?.hashCode() ?: 0)
        return result
    }

    /**
     * Prints the raw _about value, so a missing about text shows as null, not as an empty string.
     */
    override fun toString(): String {
        return "RemoteProfile(id=$id, name=$name, lastName=$lastName, userId=$userId, gender=$gender, job=$job, pictureUrl=$pictureUrl, skills=$skills, gmt=$gmt, _about=$_about, language=$language, country=$country, city=$city, organizationName=$organizationName, identificationNumber=$identificationNumber, department=$department, zoomId=$zoomId, stripeId=$stripeId)"
    }

}
