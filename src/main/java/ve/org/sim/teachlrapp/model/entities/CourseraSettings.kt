/*
 * Maps a settings record returned as JSON. Callers can read only the single-sign-on flag and the
 * library visibility string, while the identifiers and timestamps stay private. Equality and
 * hashing cover all six fields, so two records with the same settings but different timestamps are
 * not equal.
 */
package ve.org.sim.teachlrapp.model.entities

import com.google.gson.annotations.SerializedName
import java.util.Date

class CourseraSettings {

    @SerializedName("id")
    private val id: Long = 0

    /**
     * Both timestamps are lateinit and are read without a guard by equals, hashCode and toString,
     * so the JSON must carry them or those calls throw.
     */
    @SerializedName("created_at")
    private lateinit var createdAt: Date

    @SerializedName("updated_at")
    private lateinit var updatedAt: Date

    @SerializedName("coursera_id")
    private val courseraId: Long = 0

    /**
     * This stays false when the key is absent, because Gson builds the object through the
     * no-argument constructor and keeps the initializer value.
     */
    @SerializedName("attempt_sso")
    val attemptSSO: Boolean = false

    @SerializedName("library_visibility")
    lateinit var libraryVisibility: String


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CourseraSettings) return false

        if (id != other.id) return false
        if (createdAt != other.createdAt) return false
        if (updatedAt != other.updatedAt) return false
        if (courseraId != other.courseraId) return false
        if (attemptSSO != other.attemptSSO) return false
        if (libraryVisibility != other.libraryVisibility) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + createdAt.hashCode()
        result = 31 * result + updatedAt.hashCode()
        result = 31 * result + courseraId.hashCode()
        result = 31 * result + attemptSSO.hashCode()
        result = 31 * result + libraryVisibility.hashCode()
        return result
    }

    override fun toString(): String {
        return "CourseraSettings(id=$id, createdAt=$createdAt, updatedAt=$updatedAt, courseraId=$courseraId, attemptSSO=$attemptSSO, libraryVisibility=$libraryVisibility)"
    }

}
