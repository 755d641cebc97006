/*
 * Models a note on a lesson, read by Gson from JSON and also Serializable, with private fields
 * exposed through getters. The lesson and chapter come in only as ids. The matching Lesson and
 * Chapter objects sit in mutable properties that stay null until assigned, alongside a flagged
 * state and a tag.
 */
package ve.org.sim.teachlrapp.model.entities

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Date
import ve.org.sim.teachlrapp.core.model.Identifiable

data class Note
(
    @SerializedName("id") private val _id              : Long,
    @SerializedName("annotation") private val _annotation : String? = null,
    @SerializedName("user_id") private val _userId       : Long,
    @SerializedName("content_id") private val _lessonId     : Long,
    @SerializedName("created_at") private val _createdAt    : Date,
    @SerializedName("updated_at") private val _updatedAt    : Date? = null,
    @SerializedName("chapter_id") private val _chapterId    : Long,
    @SerializedName("content_order") private val _lessonOrder : Int,
    @SerializedName("chapter_order") private val _chapterOrder: Int
) : Identifiable , Serializable
{
    override val id : Long
        get() = this._id

    // Declared in the body rather than the constructor, so this property, chapter, flagged and tag
    // are all ignored by the generated equals, hashCode and copy.
    var lesson : Lesson? = null

    var chapter : Chapter? = null

    fun getAnnotation() : String?
    {
        return _annotation
    }

    fun getLessonId() : Long
    {
        return _lessonId
    }

    fun getCreatedAt() : Date
    {
        return _createdAt
    }

    fun getUpdatedAt() : Date?
    {
        return _updatedAt
    }

    fun getChapterId() : Long
    {
        return _chapterId;
    }

    // Public backing field for flagged. The property reads and writes it directly, so setting
    // either one changes both.
    var _flagged : Boolean = false

    var flagged  : Boolean
        get()
        {
            return this._flagged
        }
        set( value )
        {
            this._flagged = value
        }

    var _tag : String? = null

    var tag  : String?
        get() = this._tag
        set( value ) { this._tag = value }

    override fun toString() : String
    {
        return "Note(id=$_id, annotation=$_annotation, userId=$_userId, contentId=$_lessonId, createdAt=$_createdAt, updatedAt=$_updatedAt, chapterId=$_chapterId, contentOrder=$_lessonOrder, chapterOrder=$_chapterOrder)"
    }
}
