/*
 * Lists the two reply kinds and maps each JSON value to the colour resources and string key used
 * to render it.
 */
package ve.org.sim.teachlrapp.model.entities

import androidx.annotation.ColorRes
import com.academiaccu.R
import com.google.gson.annotations.SerializedName

enum class ReplyType(@ColorRes val backgroundColor: Int, @ColorRes val badgeColor: Int, @ColorRes val textColor: Int, val varRes: String) {
    @SerializedName("feedback")
    FEEDBACK(
        R.color.feedbackReplyType,
        R.color.feedbackReplyTypeBadge,
        R.color.feedbackReplyTypeText,
        "feedback"
    ),
    @SerializedName("delivery")
    DELIVERY(
        R.color.deliveryReplyType,
        R.color.deliveryReplyTypeBadge,
        R.color.deliveryReplyTypeText,
        "delivery"
    )
}
