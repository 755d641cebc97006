/*
 * Holds one organization record as decoded from JSON through Gson field names, plus helpers that
 * turn its raw fields and its nested settings into answers the app needs: links, sign-up rules,
 * colors and add-ons. Most helpers combine a top-level flag with a status inside jsonSettings, or
 * fall back to a default when a nullable value is absent. getTermsUrl depends on getBaseUrl, which
 * builds the portal host from domain. CustomFields is a single holder shared by every instance
 * rather than per-organization state.
 */
package ve.org.sim.teachlrapp.model.entities

import android.graphics.Color
import androidx.room.ColumnInfo
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import ve.org.sim.teachlrapp.di.TEACHLR_DOMAIN_PART

/**
 * As a data class, equals, hashCode, copy and toString cover only these constructor parameters, so
 * two organizations that differ only in the body properties below still compare equal.
 */
data class Organization(
    @SerializedName("id")
    var id: Int,
    @SerializedName("name")
    var name: String,
    @SerializedName("domain")
    var domain: String,
    @SerializedName("custom_domain")
    var customDomain: String?,
    @SerializedName("headline")
    var headline: String,
    @SerializedName("subheadline")
    var subHeadline: String,
    @SerializedName("hex_color")
    var hexColor: String,

    @SerializedName("background")
    var background: String,
    @SerializedName("iso_lang")
    var isoLang: String,
    @SerializedName("support_email")
    var supportEmail: String,
    @SerializedName("favicon")
    var favicon: String?,
    @SerializedName("deleted_at")
    var deletedAt: String?,
    @SerializedName("country")
    var country: String,
    @SerializedName("notes")
    var notes: String?,
    @SerializedName("status")
    var status: String,
    @SerializedName("contact_phone")
    var contactPhone: String?,
    @SerializedName("enable_zoom")
    var enableZoom: Boolean,
    @SerializedName("settings_json")
    var jsonSettings: JsonSettings,
    @SerializedName("api_key")
    var apiKey: String,
    @SerializedName("pending")
    var pending: Boolean,
    @SerializedName("subsidized")
    var subsidized: Boolean,
    @SerializedName("trial")
    var trial: Boolean,
    @SerializedName("background_opacity")
    var backgroundOpacity: Int,
    @SerializedName("logo_link_status")
    var logoLinkStatus: Boolean,
    @SerializedName("logo_link")
    var logoLink: String?,
    @SerializedName("enable_affiliate")
    var enableAffiliate: Boolean,
    @SerializedName("affiliate_percent")
    var affiliatePercent: Int,
    @SerializedName("currency")
    var currency: String,
    @SerializedName("enable_custom_login")
    var enableCustomLogin: Boolean,
    @SerializedName("enable_subportals")
    var enableSubPortals: Boolean,
    @SerializedName("enable_g_analytics")
    var enableGAnalytics: Boolean,
    @SerializedName("enable_custom_texts")
    var enableCustomTexts: Boolean,
    @SerializedName("enable_course_questions")
    var enableCourseQuestions: Boolean,
    @SerializedName("has_billing")
    var hasBilling: Boolean,
    @SerializedName("start_date")
    var startDate: String?,
    @SerializedName("cutoff_date")
    var cutoffDate: String?,
    @SerializedName("suspend_date")
    var suspendDate: String?,
    // Set locally by the app, not part of the API payload
    var isAppOrganization: Boolean,
    @SerializedName("num_invitations")
    var numInvitations: Int,
    @SerializedName("num_users")
    var numUsers: Int,
    @SerializedName("color_bg")
    var colorBg: String,
    @SerializedName("color_font_hf")
    var colorFontHf: String,
    @SerializedName("color_hf")
    var colorHf: String,
    @SerializedName("coursera")
    var coursera: CourseraData?,
    @SerializedName("udemy")
    var udemy: UdemyData?,
    @SerializedName("ubits")
    var ubits: UbitsData?,
    @SerializedName("getabstract")
    var getAbstract: GetAbstractData?,
    @SerializedName("font_color")
    var fontColor: String,
    @SerializedName("spinner")
    var spinner: String,
    @SerializedName("enable_adfs_login")
    var enableAdfsLogin: Boolean,
    @SerializedName("enable_azuread_login")
    var enableAzureadLogin: Boolean,
    @SerializedName("enable_ecommerce")
    var enableEcommerce: Boolean,
    @SerializedName("enable_show_billing_plan")
    var enableShowBillingPlan: Boolean,
    @SerializedName("enable_show_users_plan")
    var enableShowUsersPlan: Boolean,
    @SerializedName("enable_azul")
    var enableAzul: Boolean,
    @SerializedName("enable_banesco")
    var enableBanesco: Boolean,
    @SerializedName("enable_complete_lessons")
    var enableCompleteLessons: Boolean,
    @SerializedName("enable_accredible")
    var enableAccredible: Boolean,
    @SerializedName("enable_dc3")
    var enableDc3: Boolean,
    @SerializedName("enable_fill_mandatory_csv")
    var enableFillMandatoryCsv: Boolean,
    @SerializedName("enable_powerbi")
    var enablePowerBi: Boolean,
    @SerializedName("enable_rewards_shop")
    var enableRewardsShop: Boolean,
    @SerializedName("rewards_shop_id")
    var rewardsShopId: Int?,
    @SerializedName("enable_terms")
    var enableTerms: Boolean,
    @SerializedName("terms")
    var terms: String?,
    @SerializedName("terms_link")
    var termsLink: String?,
    @SerializedName("terms_link_status")
    var termsLinkStatus: Boolean,
    @SerializedName("enabled_coupons_careers")
    var enabledCouponsCareers: Int,
    @SerializedName("enabled_coupons_courses")
    @ColumnInfo
    var enabledCouponsCourses: Int?,
    @SerializedName("public_careers")
    var publicCareers: Int,
    @SerializedName("public_courses")
    var publicCourses: Int,
    @SerializedName("public_coursera")
    var publicCoursera: Int,
    @SerializedName("public_udemy")
    var publicUdemy: Int,
    @SerializedName("public_ubits")
    var publicUbits: Int,
    @SerializedName("public_getabstract")
    var publicGetAbstract: Int,
    @SerializedName("legal_name")
    var legalName: String,
    @SerializedName("video_cdn")
    var videoCdn: String,
    @SerializedName("addons")
    var _addons: List<Addon>?
) {
    // With the default Gson setup, @Expose has no effect. Only a Gson built to exclude fields
    // without @Expose reads it, and that setup skips ignoredField on deserialization.
    @Expose(deserialize = true)
    @SerializedName("logo")
    var logo: String = ""

    @Expose(deserialize = false)
    @SerializedName("ignored_field")
    var ignoredField: String? = null

    // Starts null and keeps that value unless the payload carries a vimeo_token.
    @SerializedName("vimeo_token")
    var vimeoToken: String? = null

    // Any positive count counts as public, so 0 or a negative value gives false.
    fun hasCareersPublicly(): Boolean{
        return publicCareers > 0
    }

    fun getTermsUrl(): String? {
        return if (termsLinkStatus){
            termsLink
        } else {
            "${getBaseUrl()}/#terms"
        }
    }

    // Both the top-level flag and customText.status must be true. Either one alone gives false.
    fun hasCustomTexts(): Boolean{
        return enableCustomTexts && jsonSettings.customText.status
    }

    // Reads the password flag of openSignUp and returns false when the openSignUp block is
    // missing.
    fun isOpenSignUpEnabled(): Boolean {
        return jsonSettings.openSignUp?.password ?: false
    }

    // Same pattern as hasCustomTexts, gating the organization flag with the customLogin status
    // from the settings.
    fun hasCustomLogin(): Boolean {
        return enableCustomLogin && jsonSettings.customLogin.status
    }

    // Lets callers iterate add-ons without a null check, since a missing addons array becomes an
    // empty list.
    fun getAddons(): List<Addon> {
        return _addons ?: emptyList()
    }

    // Gson may leave the logo null despite the declared type
    fun applyDefaultLogo() {
        logo = logo ?: "https://cdn.example/api_content/default_logo.png"
    }

    // Unlike isOpenSignUpEnabled, this reads the status flag of openSignUp, and a missing block
    // gives false.
    fun isSignUpFlagEnabled(): Boolean {
        return jsonSettings.openSignUp?.status ?: false
    }

    // The value is used only when it is a String. Any other type or null returns null. The split
    // is on commas with no trimming, so "a.com, b.com" yields "a.com" and " b.com", and an empty
    // string yields a single empty entry.
    fun getSignUpValues(): List<String>? {
        (jsonSettings.openSignUp?.exclusiveDomain as? String)?.let { exclusiveDomain ->
            return exclusiveDomain.split(",")
        }
        return null
    }

    // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
    // IllegalArgumentException for anything it cannot parse, so a malformed hexColor fails here.
    fun getHexColorInt(): Int {
        return Color.parseColor(hexColor)
    }

    // Matches the name exactly and case-sensitively, returns the first hit, and gives null when
    // there is no match or no add-ons.
    fun findGoogleAddon(): Addon? {
        return getAddons().find { it.name == "google" }
    }

    // Being a nested object, this list is one global value for the process, not one per
    // organization, and assigning it replaces it for all readers.
    object CustomFields {
        var customFields: List<CustomField> = emptyList()
    }

    // Only domain is used as the subdomain. customDomain is not consulted when building the URL.
    fun getBaseUrl(): String {
        return "https://$domain.$TEACHLR_DOMAIN_PART"
    }
}
