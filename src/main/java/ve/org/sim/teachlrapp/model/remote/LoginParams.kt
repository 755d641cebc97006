/*
 * Builds the JSON body of a login request, with Gson writing each private field under its
 * @SerializedName key. Callers set the basic credentials through the setters. When a map of
 * missing fields is supplied, updateFromMissingFields switches the method to "update_login" and
 * copies the profile values and up to thirty numbered custom fields out of that map. The object's
 * own fields are the only state, so call order matters: a later updateFromMissingFields overwrites
 * every profile and custom field it handles, even with null.
 */
package ve.org.sim.teachlrapp.model.remote

import com.google.gson.annotations.SerializedName
import ve.org.sim.teachlrapp.model.entities.BaseRequiredField
import ve.org.sim.teachlrapp.model.entities.MissingField

open class LoginParams {
    /**
     * The field_1 to field_30 values are filled only by updateFromMissingFields, from required
     * entries whose fieldId equals the JSON key.
     */
    @SerializedName("custom_token_login")
    private var customTokenLogin = false
    @SerializedName("field_1")
    private var customField1: String? = null
    @SerializedName("field_2")
    private var customField2: String? = null
    @SerializedName("field_3")
    private var customField3: String? = null
    @SerializedName("field_4")
    private var customField4: String? = null
    @SerializedName("field_5")
    private var customField5: String? = null
    @SerializedName("field_6")
    private var customField6: String? = null
    @SerializedName("field_7")
    private var customField7: String? = null
    @SerializedName("field_8")
    private var customField8: String? = null
    @SerializedName("field_9")
    private var customField9: String? = null
    @SerializedName("field_10")
    private var customField10: String? = null
    @SerializedName("field_11")
    private var customField11: String? = null
    @SerializedName("field_12")
    private var customField12: String? = null
    @SerializedName("field_13")
    private var customField13: String? = null
    @SerializedName("field_14")
    private var customField14: String? = null
    @SerializedName("field_15")
    private var customField15: String? = null
    @SerializedName("field_16")
    private var customField16: String? = null
    @SerializedName("field_17")
    private var customField17: String? = null
    @SerializedName("field_18")
    private var customField18: String? = null
    @SerializedName("field_19")
    private var customField19: String? = null
    @SerializedName("field_20")
    private var customField20: String? = null
    @SerializedName("field_21")
    private var customField21: String? = null
    @SerializedName("field_22")
    private var customField22: String? = null
    @SerializedName("field_23")
    private var customField23: String? = null
    @SerializedName("field_24")
    private var customField24: String? = null
    @SerializedName("field_25")
    private var customField25: String? = null
    @SerializedName("field_26")
    private var customField26: String? = null
    @SerializedName("field_27")
    private var customField27: String? = null
    @SerializedName("field_28")
    private var customField28: String? = null
    @SerializedName("field_29")
    private var customField29: String? = null
    @SerializedName("field_30")
    private var customField30: String? = null
    /**
     * Unlike most fields here, email starts as an empty string rather than null until setEmail is
     * called.
     */
    @SerializedName("email")
    private var email = ""
    @SerializedName("adfs_login")
    private var adfsLogin = false
    @SerializedName("password")
    private var password: String? = null
    /**
     * The method starts as "login", and only updateFromMissingFields changes it, and only when
     * given a non-empty map.
     */
    @SerializedName("method")
    private var method = "login"
    @SerializedName("name")
    private var name: String? = null
    @SerializedName("last_name")
    private var lastName: String? = null
    @SerializedName("country_iso_code")
    private var countryIsoCode: String? = null
    @SerializedName("phone")
    private var phone: String? = null
    @SerializedName("department")
    private var department: String? = null
    @SerializedName("job")
    private var job: String? = null
    @SerializedName("city")
    private var city: String? = null
    @SerializedName("identification_number")
    private var identificationNumber: String? = null
    @SerializedName("new_password")
    private var newPassword: String? = null
    @SerializedName("organization_name")
    private var organizationName: String? = null
    @SerializedName("employee_number")
    private var employeeNumber: String? = null
    /**
     * Stays "es" unless setLanguage replaces it.
     */
    @SerializedName("language")
    private var language = "es"
    @SerializedName("custom_login")
    private var customLogin = false


    // Looks up the value of the missing field whose id matches, if it is a String
    private fun findFieldValue(missingFields: Map<MissingField, Any?>, field: String): String? {
        // Any exception thrown while searching the keys or reading the value yields null, the same
        // result as an absent entry.
        return try {
            // If several keys share the same id, the first one in the map's iteration order wins.
            val fieldKey = missingFields.keys.firstOrNull { it.fieldId == field }
            // A value that is not a String, such as a number, also gives null.
            fieldKey?.let { missingFields[it] } as? String
        } catch (e: Exception) {
            null
        }
    }

    fun setCustomTokenLogin(customTokenLogin: Boolean) {
        this.customTokenLogin = customTokenLogin
    }

    fun setLanguage(language: String) {
        this.language = language
    }

    fun setEmail(email: String) {
        this.email = email
    }

    fun setPassword(password: String?) {
        this.password = password
    }

    fun setCustomLogin(customLogin: Boolean) {
        this.customLogin = customLogin
    }

    fun updateFromMissingFields(missingFields: Map<MissingField, Any?>) {
        // An empty map leaves every field untouched, so method keeps its current value, which is
        // "login" by default.
        if (missingFields.isEmpty()) return
        method = "update_login"
        missingFields.apply {
            // Profile fields are read from every entry, required or not, using the
            // BaseRequiredField constants as keys. An absent key or a non-String value sets the
            // field to null and clears any earlier value.
            name = get(BaseRequiredField.NAME) as? String
            lastName = get(BaseRequiredField.LAST_NAME) as? String
            countryIsoCode = get(BaseRequiredField.COUNTRY_ISO_CODE) as? String
            phone = get(BaseRequiredField.PHONE) as? String
            department = get(BaseRequiredField.DEPARTMENT) as? String
            job = get(BaseRequiredField.JOB) as? String
            city = get(BaseRequiredField.CITY) as? String
            identificationNumber = get(BaseRequiredField.IDENTIFICATION_NUMBER) as? String
            newPassword = get(BaseRequiredField.NEW_PASSWORD) as? String
            organizationName = get(BaseRequiredField.ORGANIZATION_NAME) as? String
            employeeNumber = get(BaseRequiredField.EMPLOYEE_NUMBER) as? String
        }
        // Only entries whose key is required are copied, so optional custom fields are sent as
        // null even when the map holds a value for them. mutableMapOf keeps insertion order, and
        // that order decides ties in findFieldValue.
        val customFields = mutableMapOf<MissingField, Any?>()
        missingFields
            .filter {
                it.key.isRequired
            }.forEach {
                customFields[it.key] = it.value
            }
        // For example, a required key with fieldId "field_3" mapped to "abc" sets customField3 to
        // "abc". The same entry marked not required leaves customField3 null, and ids beyond
        // field_30 are never read.
        customField1 = findFieldValue(customFields, "field_1")
        customField2 = findFieldValue(customFields, "field_2")
        customField3 = findFieldValue(customFields, "field_3")
        customField4 = findFieldValue(customFields, "field_4")
        customField5 = findFieldValue(customFields, "field_5")
        customField6 = findFieldValue(customFields, "field_6")
        customField7 = findFieldValue(customFields, "field_7")
        customField8 = findFieldValue(customFields, "field_8")
        customField9 = findFieldValue(customFields, "field_9")
        customField10 = findFieldValue(customFields, "field_10")
        customField11 = findFieldValue(customFields, "field_11")
        customField12 = findFieldValue(customFields, "field_12")
        customField13 = findFieldValue(customFields, "field_13")
        customField14 = findFieldValue(customFields, "field_14")
        customField15 = findFieldValue(customFields, "field_15")
        customField16 = findFieldValue(customFields, "field_16")
        customField17 = findFieldValue(customFields, "field_17")
        customField18 = findFieldValue(customFields, "field_18")
        customField19 = findFieldValue(customFields, "field_19")
        customField20 = findFieldValue(customFields, "field_20")
        customField21 = findFieldValue(customFields, "field_21")
        customField22 = findFieldValue(customFields, "field_22")
        customField23 = findFieldValue(customFields, "field_23")
        customField24 = findFieldValue(customFields, "field_24")
        customField25 = findFieldValue(customFields, "field_25")
        customField26 = findFieldValue(customFields, "field_26")
        customField27 = findFieldValue(customFields, "field_27")
        customField28 = findFieldValue(customFields, "field_28")
        customField29 = findFieldValue(customFields, "field_29")
        customField30 = findFieldValue(customFields, "field_30")
    }
}
