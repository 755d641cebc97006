/*
 * Holds one skill read from JSON as an id and a tag. Two skills are equal, and hash the same,
 * exactly when both the id and the tag match.
 */
package ve.org.sim.teachlrapp.model.remote

import com.google.gson.annotations.SerializedName
import ve.org.sim.teachlrapp.core.model.Identifiable

class Skill(
    @SerializedName("id")
    override val id: Long,
    @SerializedName("tag")
    val tag: String
) : Identifiable {

    /**
     * Both the id and the tag must match. Two entries with the same id but different tags count as
     * distinct.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Skill) return false

        if (id != other.id) return false
        if (tag != other.tag) return false

        return true
    }

    /**
     * Mixes the id hash with the tag hash using the factor 31, matching the two fields equals
     * compares.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + tag.hashCode()
        return result
    }

    override fun toString(): String {
        return "Skill(id=$id, tag=$tag)"
    }

}
