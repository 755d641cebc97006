/*
 * Generic page envelope: Gson maps the paging counters and links, and T is the type of each item
 * in data.
 */
package ve.org.sim.teachlrapp.model.remote

import com.google.gson.annotations.SerializedName

/**
 * The page links are nullable, so a missing previous or next page shows up as null; the counters
 * are taken as sent, and nothing here checks them.
 */
data class PaginatedResult<T>(
    @SerializedName("total")
    val total: Int,
    @SerializedName("per_page")
    val perPage: Int,
    @SerializedName("current_page")
    val currentPage: Int,
    @SerializedName("last_page")
    val lastPage: Int,
    @SerializedName("next_page_url")
    val nextPageUrl: String?,
    @SerializedName("prev_page_url")
    val prevPageUrl: String?,
    @SerializedName("from")
    val from: Int,
    @SerializedName("to")
    val to: Int,
    @SerializedName("data")
    val data: List<T>
)
