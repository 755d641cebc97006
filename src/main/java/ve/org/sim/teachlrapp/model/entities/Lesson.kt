/*
 * Describes one lesson of a chapter, either parsed by Gson from JSON keys or built through its
 * explicit constructor. Derived getters turn the lesson type and its detail's media type into a
 * display label, an icon, whether and how the content can be downloaded, and its source.
 * countOrDuration feeds getLabel, and userInfo drives completionPercent and isCompleted. Equality,
 * hashing and toString cover every constructor field but leave out the mutable progress.
 */
package ve.org.sim.teachlrapp.model.entities

import androidx.annotation.DrawableRes
import com.academiaccu.R
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Date
import ve.org.sim.teachlrapp.application.LanguageVars
import ve.org.sim.teachlrapp.core.model.Identifiable

class Lesson : Serializable, Identifiable {
    @SerializedName("id")
    override val id: Long

    @SerializedName("order")
    val order: Int

    @SerializedName("detail_id")
    val detailId: Long

    @SerializedName("detail_type")
    val detailType: LessonType

    @SerializedName("chapter_id")
    val chapterId: Long

    @SerializedName("created_at")
    val createdAt: Date

    @SerializedName("updated_at")
    val updatedAt: Date

    @SerializedName("detail")
    val lessonDetail: LessonDetail

    @SerializedName("questions")
    val questions: List<Question>

    @SerializedName("user_info")
    val userInfo: List<UserInfo>?

    @SerializedName("content_users")
    private val _contentUsers: List<ContentUsers>?

    @SerializedName("available_at")
    val availableAt: Date?
    var progress: Int = 0

    val contentUsers: List<ContentUsers>
        get() = _contentUsers ?: emptyList()

    /**
     * The branch depends on detailType, and only lectures and assessments use countOrDuration.
     */
    fun getLabel(lang: LanguageVars): String? {
        val property = lessonDetail.mediaType
        when (detailType) {
            // A duration of 125 gives 125/60 = 2 and 125 % 60 = 5, so "02:05". A duration of 3725
            // gives "62:05", since minutes are not split into hours. The result is null when the
            // duration is null.
            LessonType.LECTURE -> return if (lessonDetail.hasDuration) {
                // minutes:seconds, each padded to two digits
                countOrDuration?.let {
                    "${(it / 60).toString().padStart(2, '0')}:${(it % 3600 % 60).toString().padStart(2, '0')}"
                }
            } else {

                // Lectures without a duration show the translated media type, or an empty string
                // when there is none.
                property?.let { lang.translate(it.languageKey) } ?: ""
            }

            // A count of 5 gives "5 " followed by the translated word for questions.
            LessonType.ASSESSMENT -> return String.format(
                "%s %s",
                countOrDuration.toString(),
                lang.translate("questions")
            )

            else -> return if (lessonDetail.hasMediaType)
                // Null when hasMediaType is set but mediaType is null. Lessons without a media
                // type fall back to the translated lesson type.
                property?.let {
                    lang.translate(it.languageKey)
                }
            else
                lang.translate(detailType.languageVar)
        }
    }

    /**
     * Chosen from the media type alone. HTML code counts only when its web content is HTML tags,
     * and a YouTube/Vimeo lesson counts only when its resource text contains "vimeo". Null means
     * no mode.
     */
    val downloadMode: DownloadMode?
        get() = when (lessonDetail.mediaType) {
            MediaType.ARTICLE -> DownloadMode.CONTENT
            MediaType.PDF, MediaType.AUDIO, MediaType.WISTIA, MediaType.VIMEO_ID -> DownloadMode.URL
            MediaType.SCORM_V2 -> DownloadMode.MULTI_URL
            MediaType.HTML_CODE -> {
                val webContentData = lessonDetail.webContentData
                if (webContentData?.type == WebContentType.HTML_TAGS) DownloadMode.CONTENT else null
            }

            MediaType.YOUTUBE_VIMEO -> {
                if (lessonDetail.resource.contains("vimeo")) {
                    DownloadMode.URL
                } else null
            }

            else -> null
        }

    /**
     * Most listed types give the resource itself. SCORM v2 joins its URLs with "|", so ["a", "b"]
     * gives "a|b", and the result is null when the data or URLs are missing. HTML code gives the
     * resource only for HTML tags.
     */
    val contentSource: String?
        get() = when (lessonDetail.mediaType) {
            MediaType.ARTICLE, MediaType.PDF, MediaType.AUDIO, MediaType.WISTIA, MediaType.VIMEO_ID -> lessonDetail.resource
            MediaType.SCORM_V2 -> lessonDetail.scormV2Data?.urls?.joinToString("|")
            MediaType.HTML_CODE -> {
                val webContentData = lessonDetail.webContentData
                if (webContentData?.type == WebContentType.HTML_TAGS) lessonDetail.resource else null
            }

            else -> null
        }

    /**
     * Lectures without a duration, and every type other than lecture and assessment, give null.
     */
    val countOrDuration: Int? get() {
        if (detailType == LessonType.LECTURE && lessonDetail.hasDuration) {
            return lessonDetail.duration
        } else if (detailType == LessonType.ASSESSMENT) {
            return lessonDetail.questionCount
        }

        return null
    }

    val isDownloadable: Boolean
        get() = when (lessonDetail.mediaType) {
            MediaType.ARTICLE, MediaType.PDF, MediaType.AUDIO, MediaType.WISTIA, MediaType.VIMEO_ID, MediaType.SCORM_V2 -> true
            MediaType.HTML_CODE -> {
                lessonDetail.webContentData?.let {
                    it.type == WebContentType.HTML_TAGS
                } ?: false
            }

            else -> false
        }

    /**
     * Only the first userInfo entry counts: completation 1 gives 100 and any other value gives 50.
     * A null or empty list gives 0.
     */
    val completionPercent: Int get() {
        val info = userInfo ?: return 0

        return when {
            info.isEmpty() -> 0
            info[0].completation == 1 -> 100
            else -> 50
        }
    }

    val isCompleted: Boolean
        get() = completionPercent == 100

    /**
     * Lectures take the icon of their media type, except web content, which takes the icon of its
     * web content type. Other lesson types use detailType's icon, and any null along the way falls
     * back to the unconfigured icon.
     */
    @get:DrawableRes
    val iconRes: Int get() {
        var res: Int? = null
        if (detailType == LessonType.LECTURE) {
            if (lessonDetail.mediaType == MediaType.WEB_CONTENT) {
                res = lessonDetail.webContentData?.type?.iconRes
            } else {
                res = lessonDetail.mediaType?.iconRes
            }
        } else {
            res = detailType.iconRes
        }

        return res ?: R.drawable.ic_lesson_type_unconfigured
    }

    enum class DownloadMode {
        URL, CONTENT, MULTI_URL
    }

    /**
     * progress is not a parameter and starts at 0 for every new instance. A null contentUsers is
     * stored as null, and only the contentUsers getter maps it to an empty list.
     */
    constructor(
        id: Long,
        order: Int,
        detailId: Long,
        detailType: LessonType,
        chapterId: Long,
        createdAt: Date,
        updatedAt: Date,
        lessonDetail: LessonDetail,
        questions: List<Question>,
        userInfo: List<UserInfo>?,
        contentUsers: List<ContentUsers>?,
        availableAt: Date?
    ) {
        this.id = id
        this.order = order
        this.detailId = detailId
        this.detailType = detailType
        this.chapterId = chapterId
        this.createdAt = createdAt
        this.updatedAt = updatedAt
        this.lessonDetail = lessonDetail
        this.questions = questions
        this.userInfo = userInfo
        this._contentUsers = contentUsers
        this.availableAt = availableAt
    }

    /**
     * Leaves out progress, so lessons that differ only in progress are equal. The raw content
     * users are compared, so null and an empty list differ.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Lesson) return false

        if (id != other.id) return false
        if (order != other.order) return false
        if (detailId != other.detailId) return false
        if (detailType != other.detailType) return false
        if (chapterId != other.chapterId) return false
        if (createdAt != other.createdAt) return false
        if (updatedAt != other.updatedAt) return false
        if (lessonDetail != other.lessonDetail) return false
        if (questions != other.questions) return false
        if (userInfo != other.userInfo) return false
        if (_contentUsers != other._contentUsers) return false
        if (availableAt != other.availableAt) return false

        return true
    }

    /**
     * Uses the same fields as equals with the usual 31 multiplier, and null fields add 0, so equal
     * lessons hash alike.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + order
        result = 31 * result + detailId.hashCode()
        result = 31 * result + detailType.hashCode()
        result = 31 * result + chapterId.hashCode()
        result = 31 * result + createdAt.hashCode()
        result = 31 * result + updatedAt.hashCode()
        result = 31 * result + lessonDetail.hashCode()
        result = 31 * result + questions.hashCode()
        result = 31 * result + (userInfo?.hashCode() ?: 0)
        result = 31 * result + (_contentUsers?.hashCode() ?: 0)
        result = 31 * result + (availableAt?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Lesson(id=$id, order=$order, detailId=$detailId, detailType=$detailType, chapterId=$chapterId, createdAt=$createdAt, updatedAt=$updatedAt, lessonDetail=$lessonDetail, questions=$questions, userInfo=$userInfo, _contentUsers=$_contentUsers, availableAt=$availableAt)"
    }
}
