/*
 * Maps the JSON codes "0", "1" and "2", or the alternates "wistia" and "vimeoid", to video types;
 * WEB_VIEW and OTHER match only their own names.
 */
package ve.org.sim.teachlrapp.model.entities

import com.google.gson.annotations.SerializedName

enum class PromoVideoType {
    @SerializedName("0")
    YOUTUBE_VIMEO,
    @SerializedName("1", alternate = ["wistia"])
    WISTIA,
    @SerializedName("2", alternate = ["vimeoid"])
    VIMEO_ID,
    WEB_VIEW,
    OTHER
}
