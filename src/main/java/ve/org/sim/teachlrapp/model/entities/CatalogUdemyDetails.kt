/*
 * Holds one catalog item's details as read from JSON by Gson, with instructors kept as a plain
 * list of strings. Every field except id is lateinit with a private setter; Gson fills them by
 * reflection, and a missing key leaves a field unset so that equals, hashCode or toString throws
 * when it reaches it. The three methods cover the same thirteen fields in one order, so equal
 * instances always share a hash.
 */
package ve.org.sim.teachlrapp.model.entities

import com.google.gson.annotations.SerializedName
import ve.org.sim.teachlrapp.core.model.Identifiable
import java.util.Date

class CatalogUdemyDetails: Identifiable {
    override var id: Long = 0
        private set

    @SerializedName("created_at")
    lateinit var createdAt: Date
        private set

    @SerializedName("updated_at")
    lateinit var updatedAt: Date
        private set

    @SerializedName("content_id")
    lateinit var contentId: String
        private set

    @SerializedName("content_type")
    lateinit var contentType: String
        private set

    @SerializedName("title")
    lateinit var title: String
        private set

    @SerializedName("headline")
    lateinit var headline: String
        private set

    @SerializedName("description")
    lateinit var description: String
        private set

    /**
     * Declared as ArrayList, so Gson creates an ArrayList of the JSON array's strings in their
     * original order.
     */
    @SerializedName("instructors")
    lateinit var instructors: ArrayList<String>
        private set

    @SerializedName("slug")
    lateinit var slug: String
        private set

    @SerializedName("cover")
    lateinit var cover: String
        private set

    @SerializedName("level")
    lateinit var level: String
        private set

    @SerializedName("language")
    lateinit var language: String
        private set

    /**
     * instructors match only when both lists hold equal strings at each position; ["A","B"] and
     * ["B","A"] are unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CatalogUdemyDetails) return false

        if (id != other.id) return false
        if (createdAt != other.createdAt) return false
        if (updatedAt != other.updatedAt) return false
        if (contentId != other.contentId) return false
        if (contentType != other.contentType) return false
        if (title != other.title) return false
        if (headline != other.headline) return false
        if (description != other.description) return false
        if (instructors != other.instructors) return false
        if (slug != other.slug) return false
        if (cover != other.cover) return false
        if (level != other.level) return false
        if (language != other.language) return false

        return true
    }

    /**
     * Folds the fields in equals' order with 31 * result + hash, and the instructor list adds a
     * hash that depends on each string and its position.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + createdAt.hashCode()
        result = 31 * result + updatedAt.hashCode()
        result = 31 * result + contentId.hashCode()
        result = 31 * result + contentType.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + headline.hashCode()
        result = 31 * result + description.hashCode()
        result = 31 * result + instructors.hashCode()
        result = 31 * result + slug.hashCode()
        result = 31 * result + cover.hashCode()
        result = 31 * result + level.hashCode()
        result = 31 * result + language.hashCode()
        return result
    }

    /**
     * Shows language under the label lang and the instructor list in its own list format.
     */
    override fun toString(): String {
        return "CatalogUdemyDetails(" +
                "id=$id, " +
                "createdAt=$createdAt, " +
                "updatedAt=$updatedAt, " +
                "contentId=$contentId, " +
                "contentType=$contentType, " +
                "title=$title, " +
                "headline=$headline, " +
                "description=$description, " +
                "instructors=$instructors, " +
                "slug=$slug, " +
                "cover=$cover, " +
                "level=$level, " +
                "lang=$language" +
                ")"
    }
}
