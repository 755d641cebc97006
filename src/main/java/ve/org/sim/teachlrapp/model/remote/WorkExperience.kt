/*
 * One work-experience entry that Gson fills from the JSON keys named in each annotation. It
 * implements Identifiable through id, and only employerImageUrl may be null.
 */
package ve.org.sim.teachlrapp.model.remote

import com.google.gson.annotations.SerializedName

import ve.org.sim.teachlrapp.core.model.Identifiable

data class WorkExperience(
        @SerializedName("id")
        override val id: Long,
        @SerializedName("employer")
        val employer: String,
        @SerializedName("job")
        val job: String,
        @SerializedName("employer_picture")
        val employerImageUrl: String?,
        @SerializedName("start")
        val start: Int,
        @SerializedName("end")
        val end: Int,
        @SerializedName("user_id")
        val userId: Long
): Identifiable
