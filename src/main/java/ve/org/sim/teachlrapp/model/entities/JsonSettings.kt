/*
 * Holds settings that Gson reads from JSON, with each property bound to a snake_case key through
 * SerializedName. Most blocks are nested types passed through as they are. The members in the
 * class body add defaults so callers need no null checks: a missing show_notices reads as not
 * shown, missing labels as four null hints, and a missing signup_fields map as every sign-up field
 * off. SignUpFields is a read-only view over that map and answers one field per method.
 */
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

    /**
     * False when show_notices is absent or when its enabled value is null; otherwise it is
     * whatever enabled holds.
     */
    val isNoticeShown: Boolean
        get() = showNotices?.enabled ?: false

    /** Hints of the four inputs of the alternative sign-in. */
    @SerializedName("labels")
    private val _labels: Labels? = null
    /**
     * Never null: with no labels in the JSON it returns a fresh Labels whose four hints are all
     * null, so callers test each hint rather than the object.
     */
    val labels: Labels
        get() = _labels ?: Labels(null, null, null, null)

    /** Which optional fields the sign-up form shows, by API key (phone, department... field_1 to field_30). */
    @SerializedName("signup_fields")
    private val signUpFieldFlags: Map<String, Boolean>? = null

    /**
     * Builds a new view on each call. An absent map becomes empty, so every check on it returns
     * false.
     */
    fun signUpFields() = SignUpFields(signUpFieldFlags.orEmpty())

    data class Labels(val first: String?, val second: String?, val third: String?, val fourth: String?)

    class SignUpFields(private val flags: Map<String, Boolean>) {
        // Only an explicit true turns a field on: with {"phone": false}, or with no phone key at
        // all, isPhoneEnabled returns false.
        private fun on(key: String) = flags[key] == true
        fun isPhoneEnabled() = on("phone")
        fun isDepartmentEnabled() = on("department")
        fun isJobEnabled() = on("job")
        fun isCityEnabled() = on("city")
        fun isCountryEnabled() = on("country")
        fun isIdentificationNumberEnabled() = on("identification_number")
        fun isEmployeeNumberEnabled() = on("employee_number")
        fun isOrganizationNameEnabled() = on("organization_name")
        // Each customFieldN checks key field_N, so customField1 reads field_1 and customField30
        // reads field_30.
        fun customField1() = on("field_1")
        fun customField2() = on("field_2")
        fun customField3() = on("field_3")
        fun customField4() = on("field_4")
        fun customField5() = on("field_5")
        fun customField6() = on("field_6")
        fun customField7() = on("field_7")
        fun customField8() = on("field_8")
        fun customField9() = on("field_9")
        fun customField10() = on("field_10")
        fun customField11() = on("field_11")
        fun customField12() = on("field_12")
        fun customField13() = on("field_13")
        fun customField14() = on("field_14")
        fun customField15() = on("field_15")
        fun customField16() = on("field_16")
        fun customField17() = on("field_17")
        fun customField18() = on("field_18")
        fun customField19() = on("field_19")
        fun customField20() = on("field_20")
        fun customField21() = on("field_21")
        fun customField22() = on("field_22")
        fun customField23() = on("field_23")
        fun customField24() = on("field_24")
        fun customField25() = on("field_25")
        fun customField26() = on("field_26")
        fun customField27() = on("field_27")
        fun customField28() = on("field_28")
        fun customField29() = on("field_29")
        fun customField30() = on("field_30")
    }
}
