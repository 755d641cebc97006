/*
 * Holds one course as Gson maps it from JSON, with constructor fields named after the JSON keys,
 * and adds computed properties that turn those raw values into display and access decisions. The
 * average rating comes either from the marketplace nu_rate or from the mean of the review scores.
 * The status depends on whether marketPlaceId is zero. The sequence arrives untyped and is
 * re-parsed on each call. currentUserId is mutable and outside the JSON constructor, so it must be
 * set before instructor checks mean anything.
 */
package ve.org.sim.teachlrapp.model.entities

import android.util.Log
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.internal.LinkedTreeMap
import java.io.Serializable
import java.util.Date
import ve.org.sim.teachlrapp.application.StorageConfig
import ve.org.sim.teachlrapp.core.model.Identifiable
import ve.org.sim.teachlrapp.model.remote.RemoteUser

data class Course(
    @SerializedName("title")
    val title: String,

    @SerializedName("headline")
    val headLine: String?,

    @SerializedName("id")
    override val id: Long,

    @SerializedName("cover")
    private val coverUrl: String?,

    @SerializedName("user_info")
    val userInfo: List<UserInfo>?,

    @SerializedName("instructors")
    val instructors: List<RemoteUser>,

    @SerializedName("pivot")
    val completationInfo: CompletationInfo?,

    @SerializedName("description")
    val description: String?,

    @SerializedName("is_public")
    val isPublic: Boolean,

    @SerializedName("status")
    private val _status: String,

    @SerializedName("slug")
    val slug: String,

    @SerializedName("marketplace_id")
    val marketPlaceId: Long,

    @SerializedName("expired")
    val expired: Boolean,

    @SerializedName("nu_rate")
    val nuRate: String?,

    @SerializedName("audience")
    val audience: String?,

    @SerializedName("nu_purchased")
    val nuPurchased: String?,

    @SerializedName("nu_visit")
    val nuVisit: Int?,

    @SerializedName("price")
    val price: Double?,

    @SerializedName("instructions")
    val instructions: String?,

    @SerializedName("total_rate")
    val totalRate: String?,

    @SerializedName("chapters")
    val chapters: List<Chapter>,

    @SerializedName("reviews")
    val reviews: List<Review>?,

    @SerializedName("objectives")
    val objectives: List<Objective>?,

    @SerializedName("requirements")
    val requirements: List<Requirement>?,

    @SerializedName("level")
    val level: Level?,

    @SerializedName("announcements")
    val announcements: List<Announcement>?,

    @SerializedName("settings")
    val settings: CourseSettings?,

    @SerializedName("last_expirations")
    val lastExpirations: List<Expiration>?,

    @SerializedName("blocked")
    val isBlocked: Boolean,

    @SerializedName("video_promo_type")
    val promoVideoType: PromoVideoType?,

    @SerializedName("video_promo")
    val promoVideoId: String?,

    @SerializedName("certificates")
    val certificates: List<Certificate>?,

    @SerializedName("role")
    val role: String?,

    @SerializedName("activated_at")
    val activatedAt: Date?,

    @SerializedName("num_users")
    val usersCount: Int,

    @SerializedName("sequence")
    private var _sequence: Any?,

    @SerializedName("forms")
    private val _forms: List<Form>?,

    @SerializedName("show_notices")
    private val _showNotices: Boolean?
) : Identifiable, Serializable {

    // Because it is declared in the class body, it is left out of the data class equals, hashCode
    // and copy. It defaults to 0.
    var currentUserId: Long = 0L
    var savedFlag: Boolean? = null

    val completionRate: Float
        get() {
            // A missing pivot, or a null completation in it, gives 0.
            return completationInfo?.completation?.toFloat() ?: 0f
        }

    val averageRate: Float
        get() {
            // The marketplace rate is used only when there are no reviews. For example,
            // marketPlaceId 5, nuRate "4.5" and no reviews gives 4.5. With reviews, nuRate is
            // ignored and the scores are averaged, so 4 and 5 give 9/2 = 4.5.
            if (hasNuRate && reviews.isNullOrEmpty()) {
                return nuRate?.toFloat() ?: 0.0f
            }
            var rate = 0.0f
            if (!reviews.isNullOrEmpty()) {
                reviews?.forEach { r ->
                    rate += r.score.toFloat()
                }
                // This line runs only for a non-empty list, so the divisor is at least 1.
                rate /= reviews?.size?.toFloat() ?: 0f
            }
            return rate
        }

    val hasNuRate: Boolean
        get() {
            // Needs a non-zero marketplace id and a non-null nuRate that parses to a non-zero
            // number. A rate of "0" counts as no rate.
            return marketPlaceId != 0L && nuRate != null && nuRate.toFloat() != 0.0f
        }

    val hasLevel: Boolean
        get() = level != null && level != Level.INAPPLICABLE

    val isShowNotices: Boolean
        get() = _showNotices ?: false

    val hasUserInfo: Boolean
        get() = !userInfo.isNullOrEmpty()

    val isCurrentUserInstructor: Boolean
        get() = instructors.any { instructor ->
            instructor.id == currentUserId
        }

    val isSharedWithUsers: Boolean
        get() {
            return hasUserInfo || isCurrentUserInstructor
        }

    // The comparison ignores case, and a null role gives false.
    val isStudent: Boolean
        get() = role.equals("student", true)

    val isInactive: Boolean
        get() {
            // Any one of the three conditions makes the course inactive. For marketplace courses,
            // getStatus never returns DEACTIVATED, so only blocked or expired apply.
            return isBlocked || getStatus() == CourseStatus.DEACTIVATED || expired
        }

    val hasCertificates: Boolean
        get() {
            return certificates?.isNotEmpty() ?: false
        }

    val hasIncompleteForms: Boolean
        get() {
            return getForms().any {
                it.isIncomplete()
            }
        }

    val hasPromoVideo: Boolean
        get() {
            // A video id of "-" is treated as no video.
            return promoVideoType != null && promoVideoId != null && promoVideoId != "-"
        }

    val allChapterItems: List<ChapterItem>
        get() {
            val all = ArrayList<ChapterItem>()
            // Keeps chapter order, then item order within each chapter.
            chapters.forEach { all.addAll(it.items) }
            return all
        }

    val reviewsWithAverage: List<Review>
        get() {
            val hasRate = hasNuRate
            val parsedReviews = reviews?.toMutableList() ?: mutableListOf<Review>()

            if (hasRate) {
                // Puts the marketplace rate first, as an extra entry ahead of the real reviews.
                // The non-null assertion holds because hasNuRate already checked nuRate.
                parsedReviews.add(0, Review(0L, "", nuRate!!, 0L, null))
            }

            return parsedReviews
        }

    fun getSequence(): Sequence? {
        // Gson reads a JSON object into an Any field as a LinkedTreeMap, so the map is turned back
        // into a tree and mapped to Sequence. Any other value, including null, gives null, and a
        // mapping error is logged and also gives null.
        if (_sequence is LinkedTreeMap<*, *>) {
            return try {
                val gson = Gson()
                val obj = gson.toJsonTree(_sequence)
                gson.fromJson(obj, Sequence::class.java)
            } catch (e: Exception) {
                Log.e("SEQUENCE", ": error mapping sequence with gson", e)
                null
            }
        }

        return null
    }

    fun getStatus(): CourseStatus {
        // Non-marketplace courses match _status against the enum values, and an unknown string
        // gives NONE. Marketplace courses ignore _status.
        return if (marketPlaceId == 0L) {
            CourseStatus.values().firstOrNull { it.value == _status } ?: CourseStatus.NONE
        } else {
            if (expired) CourseStatus.EXPIRED else CourseStatus.PURCHASED
        }
    }

    fun getCoverUrl(): String {
        // Adds a size suffix to the stored cover, so "cover/abc" becomes "cover/abc-506x285.jpg".
        // A null cover falls back to a default image under the base URL.
        return coverUrl?.let {
            "${it}-506x285.jpg"
        } ?: "${StorageConfig.getBaseUrl()}course_cover-506x285.jpg"
    }

    fun getFirstIncompleteForm(): Form? {
        // Returns the first incomplete form in list order, or null if none is incomplete.
        return getForms().firstOrNull {
            it.isIncomplete()
        }
    }

    fun getForms(): List<Form> {
        // A null form list is treated as empty, so hasIncompleteForms is false.
        return _forms ?: emptyList()
    }
}
