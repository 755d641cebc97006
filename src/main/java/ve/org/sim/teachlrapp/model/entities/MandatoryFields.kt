/*
 * Holds one Boolean flag per registration field, filled by Gson from a JSON object whose keys are
 * given by the @SerializedName annotations, so a Kotlin name can differ from its wire name
 * (last_name becomes lastName). Besides the eleven named fields it carries thirty numbered slots,
 * field_1 to field_30, which keep their numbers and have no fixed meaning in this class. Being a
 * data class, two instances are equal only when all forty-one flags match.
 */
package ve.org.sim.teachlrapp.model.entities

import com.google.gson.annotations.SerializedName

/**
 * Every property is a non-null Boolean with no default, so there is no no-argument constructor.
 * When Gson builds the object without calling the constructor, a key missing from the JSON is not
 * rejected and its flag is left false.
 */
@Suppress("PropertyName")
data class MandatoryFields(
    @SerializedName("email") val email: Boolean,
    @SerializedName("name") val name: Boolean,
    @SerializedName("last_name") val lastName: Boolean,
    @SerializedName("phone") val phone: Boolean,
    @SerializedName("department") val department: Boolean,
    @SerializedName("job") val job: Boolean,
    @SerializedName("city") val city: Boolean,
    @SerializedName("country") val country: Boolean,
    @SerializedName("identification_number") val identificationNumber: Boolean,
    @SerializedName("organization_name") val organizationName: Boolean,
    @SerializedName("employee_number") val employeeNumber: Boolean,
    @SerializedName("field_1") val field1: Boolean,
    @SerializedName("field_2") val field2: Boolean,
    @SerializedName("field_3") val field3: Boolean,
    @SerializedName("field_4") val field4: Boolean,
    @SerializedName("field_5") val field5: Boolean,
    @SerializedName("field_6") val field6: Boolean,
    @SerializedName("field_7") val field7: Boolean,
    @SerializedName("field_8") val field8: Boolean,
    @SerializedName("field_9") val field9: Boolean,
    @SerializedName("field_10") val field10: Boolean,
    @SerializedName("field_11") val field11: Boolean,
    @SerializedName("field_12") val field12: Boolean,
    @SerializedName("field_13") val field13: Boolean,
    @SerializedName("field_14") val field14: Boolean,
    @SerializedName("field_15") val field15: Boolean,
    @SerializedName("field_16") val field16: Boolean,
    @SerializedName("field_17") val field17: Boolean,
    @SerializedName("field_18") val field18: Boolean,
    @SerializedName("field_19") val field19: Boolean,
    @SerializedName("field_20") val field20: Boolean,
    @SerializedName("field_21") val field21: Boolean,
    @SerializedName("field_22") val field22: Boolean,
    @SerializedName("field_23") val field23: Boolean,
    @SerializedName("field_24") val field24: Boolean,
    @SerializedName("field_25") val field25: Boolean,
    @SerializedName("field_26") val field26: Boolean,
    @SerializedName("field_27") val field27: Boolean,
    @SerializedName("field_28") val field28: Boolean,
    @SerializedName("field_29") val field29: Boolean,
    @SerializedName("field_30") val field30: Boolean
)
