/*
 * How a course releases its content: by chapter, by lesson or by date, and the ids it applies
 * to. Parsed with a plain Gson, so each key is named.
 */
package ve.org.sim.teachlrapp.model.entities

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Sequence(
    @SerializedName("by_chapter") val byChapter: Boolean,
    @SerializedName("by_lesson") val byLesson: Boolean,
    @SerializedName("by_date") val byDate: Boolean,
    @SerializedName("ids") val ids: List<Long>?
) : Serializable
