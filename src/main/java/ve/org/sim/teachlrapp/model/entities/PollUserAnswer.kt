/*
 * One poll respondent: account data, profile, roles and the chosen options listed under
 * poll_question_options. Only deletedAt, clientId and tempEmail are nullable types. Every other
 * field, including the Date ones, is declared non-null.
 */
package ve.org.sim.teachlrapp.model.entities

import com.google.gson.annotations.SerializedName
import java.util.Date
import ve.org.sim.teachlrapp.model.remote.RemoteProfile

data class PollUserAnswer(
        @SerializedName("id") val id: Long,
        @SerializedName("email") val email: String,
        @SerializedName("username") val userName: String,
        @SerializedName("last_login_at") val lastLoginAt: Date,
        @SerializedName("created_at") val createdAt: Date,
        @SerializedName("deleted_at") val deletedAt: Date?,
        @SerializedName("num_visit") val numVisit: Int,
        @SerializedName("first_login_at") val firstLoginAt: Date,
        @SerializedName("register_type") val registerType: String,
        @SerializedName("phone") val phone: String,
        @SerializedName("custom_login") val useCustomLogin: Boolean,
        @SerializedName("subscriber") val isSubscriber: Boolean,
        @SerializedName("client_id") val clientId: Int?,
        @SerializedName("temp_email") val tempEmail: String?,
        @SerializedName("profile") val profile: RemoteProfile,
        @SerializedName("roles") val roles: List<Role>,
        @SerializedName("poll_question_options") val answers: List<PollQuestionOptionAnswer>
)
