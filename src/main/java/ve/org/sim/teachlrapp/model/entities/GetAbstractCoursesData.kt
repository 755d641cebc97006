/*
 * Holds one catalog entry as Gson fills it from JSON, each property bound to the snake_case key
 * named in its SerializedName annotation. Implementing Identifiable exposes id through that shared
 * contract. equals, hashCode and toString all read every property. The lateinit fields createdAt,
 * updatedAt, deepLink and details must therefore be set, normally by deserialization, before any
 * of the three runs, or Kotlin throws UninitializedPropertyAccessException.
 */
package ve.org.sim.teachlrapp.model.entities

import com.google.gson.annotations.SerializedName

import java.util.Date

import ve.org.sim.teachlrapp.core.model.Identifiable

class GetAbstractCoursesData : Identifiable {
    @SerializedName("id")
    override var id: Long = 0L

    @SerializedName("created_at")
    lateinit var createdAt: Date

    @SerializedName("updated_at")
    lateinit var updatedAt: Date

    @SerializedName("getabstract_id")
    var getAbstractId: Long = 0L

    @SerializedName("catalog_id")
    var catalogId: Long = 0L

    @SerializedName("deep_link")
    lateinit var deepLink: String

    @SerializedName("num_users")
    var numUsers: Long = 0L

    @SerializedName("num_careers")
    var numCareers: Int = 0

    @SerializedName("is_public")
    var isPublic: Boolean = false

    @SerializedName("details")
    lateinit var details: CatalogGetAbstractDetails

    /**
     * Nullable, unlike the other reference properties, so an entry without users still compares,
     * hashes and prints.
     */
    @SerializedName("users")
    var users: List<UsersGetAbstract>? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GetAbstractCoursesData) return false

        if (id != other.id) return false
        if (createdAt != other.createdAt) return false
        if (updatedAt != other.updatedAt) return false
        if (getAbstractId != other.getAbstractId) return false
        if (catalogId != other.catalogId) return false
        if (deepLink != other.deepLink) return false
        if (numUsers != other.numUsers) return false
        if (numCareers != other.numCareers) return false
        if (isPublic != other.isPublic) return false
        if (details != other.details) return false
        // List equality compares elements in order, so the same users in a different order make
        // two entries unequal.
        if (users != other.users) return false

        return true
    }

    override fun hashCode(): Int {
        // Folds the fields in the order equals compares them, multiplying by 31 each step, so
        // equal entries hash alike. A Long hashes as value xor (value ushr 32), so an id of 5
        // starts the result at 5.
        var result = id.hashCode()
        result = 31 * result + createdAt.hashCode()
        result = 31 * result + updatedAt.hashCode()
        result = 31 * result + getAbstractId.hashCode()
        result = 31 * result + catalogId.hashCode()
        result = 31 * result + deepLink.hashCode()
        result = 31 * result + numUsers.hashCode()
        // An Int is its own hash, so numCareers is added without calling hashCode().
        result = 31 * result + numCareers
        result = 31 * result + isPublic.hashCode()
        result = 31 * result + details.hashCode()
        // A null list adds 0, while an empty list adds 1 through List.hashCode, so the two cases
        // hash differently.
        result = 31 * result + (users?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "GetAbstractCoursesData(id=$id, createdAt=$createdAt, updatedAt=$updatedAt, getAbstractId=$getAbstractId, catalogId=$catalogId, deepLink=$deepLink, numUsers=$numUsers, numCareers=$numCareers, isPublic=$isPublic, details=$details, users=$users)"
    }


}
