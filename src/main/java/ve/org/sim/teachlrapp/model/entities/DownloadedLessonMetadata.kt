/*
 * Gson-mapped metadata for a downloaded lesson: course, lesson, organization and user ids, display
 * titles, an ordering number and several optional fields. It does not override equals or hashCode,
 * so instances compare by identity. The file reference has no serialized name of its own.
 */
package ve.org.sim.teachlrapp.model.entities

import com.google.gson.annotations.SerializedName
import java.io.File

class DownloadedLessonMetadata {

    @SerializedName("course_id")
    val courseId: Long = 0

    @SerializedName("file_name")
    private lateinit var fileName: String

    @SerializedName("course_title")
    lateinit var courseTitle: String

    @SerializedName("metadata_file_name")
    private lateinit var metadataFileName: String

    @SerializedName("lesson_id")
    val lessonId: Long = 0

    @SerializedName("content")
    private lateinit var content: String

    @SerializedName("lesson_icon")
    val lessonIcon = 0

    @SerializedName("lesson_correlative_number")
    val lessonCorrelativeNumber = 0

    @SerializedName("download_mode")
    private lateinit var downloadMode: String

    @SerializedName("lesson_title")
    lateinit var lessonTitle: String

    @SerializedName("lesson_duration_or_type_label")
    lateinit var lessonDurationOrTypeLabel: String

    @SerializedName("organization_id")
    val organizationId: Long = 0

    @SerializedName("user_id")
    val userId: Long = 0

    @SerializedName("media_type")
    val mediaType: Int? = null

    @SerializedName("role")
    private val role: String? = null

    @SerializedName("chapter_id")
    private val chapterId: Long? = null

    @SerializedName("hierarchy")
    val hierarchy: String? = null

    @SerializedName("id")
    val id: Long? = null

    var file: File? = null

    /**
     * A missing role counts as a student, so null returns true. Any casing of "student" matches:
     * "Student" gives true and "teacher" gives false.
     */
    fun isStudent(): Boolean {
        return role?.equals("student", true) ?: true
    }
}
