package ve.org.sim.teachlrapp.model.entities

import com.google.gson.annotations.SerializedName

data class JsonSettings(
    @SerializedName("custom_texts")
    val customText: CustomText,
    @SerializedName("ecommerce")
    val eccomerce: EccommerceInfo,
    @SerializedName("open_signup")
    val openSignUp: OpenSignUp?,
    @SerializedName("mandatory_fields")
    val mandatoryFields: MandatoryFields,
    @SerializedName("library")
    val library: Library?,
    @SerializedName("show_notices")
    val showNotices: ShowNoticesInfo?,
    @SerializedName("login_identifier")
    val loginIdentifier: LoginIdentifier?,
    @SerializedName("custom_login")
    val customLogin: CustomLogin,
    @SerializedName("password")
    val passwordSettings: PasswordSettings,
    @SerializedName("google_login")
    val googleLogin: GoogleLogin,
    @SerializedName("azuread_login")
    val azureadLogin: AzureadLogin,
    @SerializedName("custom_token_login")
    val customTokenLogin: CustomTokenLogin?
) {

    val isNoticeShown: Boolean
        get() = showNotices?.enabled ?: false
}
