/*
 * Represents one page of a paginated list of GetAbstractCourses, together with the page metadata
 * Gson reads beside it. That metadata is the current and last page numbers, the neighbouring page
 * URLs, the from and to positions, the total and the page size. nextPageUrl and prevPageUrl are
 * nullable, so pages without a neighbour can carry null there. equals and hashCode include the
 * whole data list.
 */
package ve.org.sim.teachlrapp.model.entities

import com.google.gson.annotations.SerializedName

import ve.org.sim.teachlrapp.core.model.Identifiable

class GetAbstractProgressData : Identifiable {
    @SerializedName("current_page")
    var currentPage = 0

    @SerializedName("data")
    lateinit var data: List<GetAbstractCourses>

    /**
     * Not annotated, so Gson fills it only from a JSON key named id; otherwise it keeps 0.
     */
    override var id: Long = 0L

    @SerializedName("last_page")
    var lastPage = 0

    @SerializedName("next_page_url")
    var nextPageUrl: String? = null

    @SerializedName("prev_page_url")
    var prevPageUrl: String? = null

    @SerializedName("from")
    var from = 0

    @SerializedName("to")
    var to = 0

    @SerializedName("total")
    var total = 0

    @SerializedName("per_page")
    var perPage = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GetAbstractProgressData) return false

        if (currentPage != other.currentPage) return false
        // Walks both lists in order and calls each element's equals, so the comparison costs grow
        // with page size.
        if (data != other.data) return false
        if (id != other.id) return false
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
        // Starts from currentPage directly because an Int hashes to itself. For example,
        // currentPage 2 with an empty data list gives 31*2+1 = 63 after the next step.
        var result = currentPage
        result = 31 * result + data.hashCode()
        result = 31 * result + id.hashCode()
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
        return "GetAbstractProgressData(currentPage=$currentPage, data=$data, id=$id, lastPage=$lastPage, nextPageUrl=$nextPageUrl, prevPageUrl=$prevPageUrl, from=$from, to=$to, total=$total, perPage=$perPage)"
    }


}
