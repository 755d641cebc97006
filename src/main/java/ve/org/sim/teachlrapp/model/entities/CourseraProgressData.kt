/*
 * Holds one page of a paginated course-progress response parsed by Gson. The course list sits
 * under the "data" key, and the other fields are page-position counters and links to the
 * neighbouring pages. Equality, hashing and toString walk every field in the same order, so two
 * instances match only when every page attribute and every list element match.
 */
package ve.org.sim.teachlrapp.model.entities

import com.google.gson.annotations.SerializedName
import ve.org.sim.teachlrapp.core.model.Identifiable

class CourseraProgressData : Identifiable {
    override val id: Long = 0

    @SerializedName("current_page")
    val currentPage = 0

    /**
     * This is lateinit, so a payload without "data" makes reading it here, or in equals, hashCode
     * or toString, throw UninitializedPropertyAccessException.
     */
    @SerializedName("data")
    lateinit var courses: List<CourseraCourses>

    @SerializedName("last_page")
    val lastPage = 0

    /**
     * This is null when the JSON gives no link for this side; equality treats two nulls as equal,
     * and hashing counts a null as 0.
     */
    @SerializedName("next_page_url")
    private val nextPageUrl: String? = null

    @SerializedName("prev_page_url")
    private val prevPageUrl: String? = null

    @SerializedName("from")
    private val from = 0

    @SerializedName("to")
    private val to = 0

    @SerializedName("total")
    private val total = 0

    @SerializedName("per_page")
    private val perPage = 0


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CourseraProgressData) return false

        if (id != other.id) return false
        if (currentPage != other.currentPage) return false
        if (courses != other.courses) return false
        if (lastPage != other.lastPage) return false
        if (nextPageUrl != other.nextPageUrl) return false
        if (prevPageUrl != other.prevPageUrl) return false
        if (from != other.from) return false
        if (to != other.to) return false
        if (total != other.total) return false
        if (perPage != other.perPage) return false

        return true
    }

    override fun hashCode(): Int {
        // Uses the usual factor-31 fold, and Int overflow wraps silently. Example: id 0 and
        // currentPage 2 give 2 after the second step, then 62 plus the list hash after the third.
        var result = id.hashCode()
        result = 31 * result + currentPage
        result = 31 * result + courses.hashCode()
        result = 31 * result + lastPage
        result = 31 * result + (nextPageUrl?.hashCode() ?: 0)
        result = 31 * result + (prevPageUrl?.hashCode() ?: 0)
        result = 31 * result + from
        result = 31 * result + to
        result = 31 * result + total
        result = 31 * result + perPage
        return result
    }

    override fun toString(): String {
        return "CourseraProgressData(id=$id, currentPage=$currentPage, data=$courses, lastPage=$lastPage, nextPageUrl=$nextPageUrl, prevPageUrl=$prevPageUrl, from=$from, to=$to, total=$total, perPage=$perPage)"
    }


}
