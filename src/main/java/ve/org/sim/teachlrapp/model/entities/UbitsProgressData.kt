/*
 * Maps a paginated response of UBITS courses with their progress, including page numbers, the item
 * range, totals and links to neighbouring pages.
 */
package ve.org.sim.teachlrapp.model.entities

import com.google.gson.annotations.SerializedName

import ve.org.sim.teachlrapp.core.model.Identifiable

/**
 * The page URLs are nullable, so a page without a previous or next link still parses, and id is
 * read from the key id.
 */
data class UbitsProgressData(
    @SerializedName("current_page") val currentPage: Int,
    @SerializedName("data") val data: List<UbitsCourses>,
    override val id: Long,
    @SerializedName("last_page") val lastPage: Int,
    @SerializedName("next_page_url") val nextPageUrl: String?,
    @SerializedName("prev_page_url") val prevPageUrl: String?,
    @SerializedName("from") val from: Int,
    @SerializedName("to") val to: Int,
    @SerializedName("total") val total: Int,
    @SerializedName("per_page") val perPage: Int
) : Identifiable
