/*
 * Gson payload of a chapter-content push: a title plus the chapter and content order numbers, all
 * nullable.
 */
package ve.org.sim.teachlrapp.push

import com.google.gson.annotations.SerializedName

data class PushChapterContent(
    @SerializedName("title") val title: String?,
    @SerializedName("chapter_order") val chapterOrder: Int?,
    @SerializedName("content_order") val contentOrder: Int?
)
