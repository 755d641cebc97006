/*
 * Represents one catalog course entry parsed from JSON, with timestamps, identifiers, a deep link,
 * usage counts, public and blocked flags, and nested details and pivot objects. Callers read the
 * id, deep link, details, pivot and isBlocked(); everything else is private. Equality, hashing and
 * the string form compare every field, including the nested objects.
 */
package ve.org.sim.teachlrapp.model.entities

import com.google.gson.annotations.SerializedName
import java.util.Date
import ve.org.sim.teachlrapp.core.model.Identifiable

class GetAbstractCourses : Identifiable {


    @SerializedName("id")
    override val id: Long = 0

    /**
     * The timestamps are required, because they are lateinit and equals, hashCode and toString
     * read them.
     */
    @SerializedName("created_at")
    private lateinit var createdAt: Date

    @SerializedName("updated_at")
    private lateinit var updatedAt: Date

    @SerializedName("getabstract_id")
    private val getAbstractId: Long = 0

    @SerializedName("catalog_id")
    private val catalogId: Long = 0

    @SerializedName("deep_link")
    lateinit var deepLink: String

    @SerializedName("num_users")
    private val numUsers: Long = 0

    @SerializedName("num_careers")
    private val numCareers = 0

    @SerializedName("is_public")
    private val isPublic: Boolean = false

    /**
     * details and pivot are lateinit nested objects. equals and hashCode delegate to their own
     * implementations and throw if either one was never set.
     */
    @SerializedName("details")
    lateinit var details: ProgressGetAbstractDetails

    /**
     * This property is named isBlocked but is private, so Kotlin generates no getter for it. That
     * lets the isBlocked() function below share the name without a JVM signature clash.
     */
    @SerializedName("blocked")
    private val isBlocked: Boolean = false

    @SerializedName("pivot")
    lateinit var pivot: GetAbstractPivotDetails

    fun isBlocked(): Boolean {
        return isBlocked
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GetAbstractCourses) return false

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
        if (isBlocked != other.isBlocked) return false
        if (pivot != other.pivot) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + createdAt.hashCode()
        result = 31 * result + updatedAt.hashCode()
        result = 31 * result + getAbstractId.hashCode()
        result = 31 * result + catalogId.hashCode()
        result = 31 * result + deepLink.hashCode()
        result = 31 * result + numUsers.hashCode()
        // numCareers is an Int, so it is added directly, while the Long counts go through
        // hashCode.
        result = 31 * result + numCareers
        result = 31 * result + isPublic.hashCode()
        result = 31 * result + details.hashCode()
        result = 31 * result + isBlocked.hashCode()
        result = 31 * result + pivot.hashCode()
        return result
    }

    override fun toString(): String {
        return "GetAbstractCourses(id=$id, createdAt=$createdAt, updatedAt=$updatedAt, getAbstractId=$getAbstractId, catalogId=$catalogId, deepLink=$deepLink, numUsers=$numUsers, numCareers=$numCareers, isPublic=$isPublic, details=$details, isBlocked=$isBlocked, pivot=$pivot)"
    }


}
