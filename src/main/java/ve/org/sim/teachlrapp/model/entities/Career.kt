/*
 * Holds a career read by Gson from its JSON field names, plus values derived from it for display
 * and enrollment. Nullable lists stay private and are read through getters that turn null into an
 * empty list. Start and end times are parsed as UTC from the settings strings on every read, and
 * describeDates renders them as text with bold labels. Enrollment, progress and elective counts
 * combine userInfo, settings, careerPivot and isApplicant.
 */
package ve.org.sim.teachlrapp.model.entities

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import ve.org.sim.teachlrapp.application.LanguageVars
import ve.org.sim.teachlrapp.core.model.Identifiable

/**
 * Entity that represents a career and its settings
 */
data class Career(
    @field:SerializedName("id")
    override val id: Long,

    @SerializedName("name")
    val name: String,

    @SerializedName("description")
    val description: String?,

    @SerializedName("language")
    val language: String?,

    @SerializedName("cover")
    val _cover: String?,

    @SerializedName("hadeline")
    val headline: String?,

    @SerializedName("level")
    val level: Level?,

    @SerializedName("audience")
    val audiente: Any?,

    @SerializedName("instructions")
    val instructions: String?,

    @SerializedName("num_users")
    val usersCount: Int,

    @SerializedName("num_courses")
    val coursesCount: Int,

    @SerializedName("num_badges")
    val badgesCount: Int,

    @SerializedName("num_electives")
    val numElectives: Int,

    @SerializedName("created_at")
    val createdAt: Date?,

    @SerializedName("courses")
    val courses: MutableList<Course>,

    @SerializedName("user_info")
    private val _userInfo: List<UserInfo>?,

    @SerializedName("settings")
    val settings: CareerSettings?,

    @SerializedName("electives")
    private val _electives: List<Course>?,

    @SerializedName("slug")
    val slug: String,

    @SerializedName("badges")
    private val _badges: List<Badge>?,

    @SerializedName("objectives")
    private val _objectives: List<Objective>?,

    @SerializedName("requirements")
    private val _requirements: List<Requirement>?,

    @SerializedName("pivot")
    val careerPivot: CareerPivot?,

    @SerializedName("applicant")
    val isApplicant: Boolean,

    @SerializedName("diplomas")
    val diplomas: List<Certificate>?,

    @SerializedName("is_instructor")
    val isInstructor: Boolean?
) : Identifiable, Serializable {

    // Returns an empty list when the JSON field was absent or null, the same rule as the four
    // getters below.
    val userInfo: List<UserInfo>
        get() = _userInfo ?: emptyList()

    val electives: List<Course>
        get() = _electives ?: emptyList()

    val badges: List<Badge>
        get() = _badges ?: emptyList()

    val objectives: List<Objective>
        get() = _objectives ?: emptyList()

    val requirements: List<Requirement>
        get() = _requirements ?: emptyList()

    // False both when no level was sent and when it is INAPPLICABLE.
    val hasApplicableLevel: Boolean
        get() = level != null && level != Level.INAPPLICABLE

    // Each date block appears only when its date parses, so the result is empty when neither does.
    // A block is the translated label in bold, then the date and the time in parentheses, both in
    // the device's short formats. Only the start block ends with a blank line, which puts the end
    // block in its own paragraph.
    fun describeDates(lang: LanguageVars): CharSequence {
        val hasStart = this.startDate != null
        val hasEnd = this.endDate != null
        val dateFormat = DateFormat.getDateInstance(DateFormat.SHORT)
        val timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT)

        val builder = SpannableStringBuilder("")

        if (hasStart) {
            val span = StyleSpan(Typeface.BOLD)
            val spanStartPos = builder.length
            builder.append(lang.translate("start_date"))
            // INCLUSIVE_EXCLUSIVE keeps text appended right after the label out of the bold span.
            builder.setSpan(span, spanStartPos, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            builder.append(" ${dateFormat.format(this.startDate)}")
            builder.append(" (${timeFormat.format(this.startDate)}) \n\n")
        }

        if (hasEnd) {
            val span = StyleSpan(Typeface.BOLD)
            val spanStartPos = builder.length
            builder.append(lang.translate("end_date"))
            builder.setSpan(span, spanStartPos, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            builder.append(" ${dateFormat.format(this.endDate)} ")
            builder.append(" (${timeFormat.format(this.endDate)}) ")
        }

        return builder
    }

    // Cover thumbnail URL, with a default image when no cover is set
    val coverUrl: String
        get() = this._cover?.let { "$it-506x285.jpg" }
            ?: "https://cdn.example/api_content/img/course_cover-506x285.jpg"

    val startDate: Date?
        get() {
            try {
                @SuppressLint("SimpleDateFormat") val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
                sdf.timeZone = TimeZone.getTimeZone("UTC")
                // The space becomes the pattern's literal T, and "+0000" supplies the zone the
                // pattern requires. When settings or the value is null, the text is "null+0000",
                // parse throws, and the getter returns null.
                val date = sdf.parse(this.settings?.gmtTimeStart
                    ?.replace(" ", "T") + "+0000")

                return date
            } catch (e: Exception) { }

            return null
        }

    val endDate: Date?
        get() {
            try {
                @SuppressLint("SimpleDateFormat") val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
                sdf.timeZone = TimeZone.getTimeZone("UTC")
                val date = sdf.parse(this.settings?.gmtTimeEnd
                    ?.replace(" ", "T") + "+0000")

                return date
            } catch (e: Exception) { }

            return null
        }

    val hasDiplomas: Boolean
        get() = diplomas?.isNotEmpty() ?: false

    val hasPendingElectives: Boolean
        get() {
            // Pending only when inputElectives and numElectives are both positive, the user is not
            // an applicant, and fewer electives are held than required. For example,
            // inputElectives 3, one elective and numElectives 2 gives true.
            return this.electives.size < (this.settings?.inputElectives ?: 0)
                && this.numElectives > 0
                && (this.settings?.inputElectives ?: 0) > 0
                && !this.isApplicant
        }

    val electivesCount: Int
        get() = this._electives?.size ?: 0

    // An applicant counts as enrolled even with no userInfo entries.
    val isEnrolled: Boolean
        get() = userInfo.isNotEmpty() || this.isApplicant

    // Prefers the pivot's completation, then the first userInfo entry, and is 0 when neither
    // exists.
    val completion: Int
        get() = this.careerPivot?.completation ?: if (userInfo.isNotEmpty()) {
            userInfo[0].completation
        } else {
            0
        }

    // Can go negative. With 3 required and 1 held it gives 2, but with no setting and 2 held it
    // gives -2.
    val remainingElectives: Int
        get() = (this.settings?.inputElectives ?: 0) - this.electivesCount
}
