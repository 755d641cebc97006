/*
 * Kinds of media a question, assignment or notice may carry.
 */
package ve.org.sim.teachlrapp.model.entities

import com.google.gson.annotations.SerializedName

enum class AssessmentResourceType {
    @SerializedName("youtube") YOUTUBE,
    @SerializedName("wistia") WISTIA,
    @SerializedName("vimeo") VIMEO,
    @SerializedName("vimeo_id") VIMEO_ID,
    @SerializedName("audio") AUDIO,
    @SerializedName("image") IMAGE
}
