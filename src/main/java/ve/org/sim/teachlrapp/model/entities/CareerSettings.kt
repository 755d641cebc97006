/*
 * Holds one career's configuration as read from JSON by Gson, which fills each field through its
 * @SerializedName key by reflection even though the setters are private, so other code can read
 * the values but not change them. The two prices stay raw strings and become Float only when asked
 * for, falling back to 0 when the text is not a number. equals, hashCode and toString cover the
 * same eighteen fields in the same order, so two instances that compare equal always hash alike.
 */
package ve.org.sim.teachlrapp.model.entities

import com.google.gson.annotations.SerializedName
import ve.org.sim.teachlrapp.core.model.Identifiable
import java.io.Serializable
import java.util.Date

/**
 * Being Serializable lets a whole instance travel where Java serialization is used, which requires
 * every field value to be serializable too, including whatever object ends up in assignmentTime.
 */
class CareerSettings: Identifiable, Serializable {

    @SerializedName("id")
    override var id: Long = 0
        private set

    @SerializedName("career_id")
    var careerId: Long = 0
        private set

    @SerializedName("deactivation_date")
    var deactivationDate: Date? = null
        private set

    /**
     * Typed Any?, so Gson stores whatever JSON shape arrives (a Double for a number, a String, a
     * map for an object, a list for an array); readers must check the runtime type before using
     * it.
     */
    @SerializedName("assignment_time")
    var assignmentTime: Any? = null
        private set

    @SerializedName("completation_setting")
    var completationSetting: Int = 0
        private set

    @SerializedName("sequence")
    lateinit var sequence: String
        private set

    /**
     * Kept as the JSON text; callers go through getPrice, while equals and hashCode work on this
     * text rather than on the parsed number.
     */
    @SerializedName("price")
    private lateinit var _price: String
    /**
     * Parses again on every call. For example "12.5" gives 12.5f and "abc" raises
     * NumberFormatException, which leaves 0; if Gson never set the field, the lateinit read raises
     * UninitializedPropertyAccessException, which the same catch also turns into 0.
     */
    fun getPrice(): Float{
        var price: Float = 0F
        try {
            price = _price.toFloat()
        } catch (e: Exception) {
            // an unparsable price stays 0
        }
        return price
    }

    @SerializedName("created_at")
    lateinit var createdAt: Date
        private set

    @SerializedName("updated_at")
    var updatedAt: Date? = null
        private set

    @SerializedName("start_date")
    var startDate: String? = null
        private set

    @SerializedName("end_date")
    var endDate: String? = null
        private set

    @SerializedName("input_electives")
    var inputElectives: Int = 0
        private set

    @SerializedName("gmt_time_start")
    var gmtTimeStart: String? = null
        private set

    @SerializedName("gmt_time_end")
    var gmtTimeEnd: String? = null
        private set

    @SerializedName("offset")
    lateinit var offset: String
        private set

    @SerializedName("set_price_certificate")
    var setPriceCertificate: Boolean = false
        private set

    @SerializedName("price_certificate")
    private lateinit var _priceCertificate: String
    /**
     * Same parse-or-0 rule as getPrice. setPriceCertificate is not consulted here, so a parsable
     * price is returned whatever that flag holds.
     */
    fun getPriceCertificate(): Float{
        var priceCertificate: Float = 0F
        try {
            priceCertificate = _priceCertificate.toFloat()
        } catch (e: Exception) {
            // an unparsable price stays 0
        }
        return priceCertificate
    }

    @SerializedName("allow_autosubscribe_end_date")
    var allowAutosubscribeEndDate: Boolean = false
        private set


    /**
     * Prices are compared as text, so "10" and "10.0" make two objects unequal even though
     * getPrice returns 10 for both. Reading a lateinit field that was never set (sequence, _price,
     * createdAt, offset, _priceCertificate) throws instead of returning false.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CareerSettings) return false

        if (id != other.id) return false
        if (careerId != other.careerId) return false
        if (deactivationDate != other.deactivationDate) return false
        if (assignmentTime != other.assignmentTime) return false
        if (completationSetting != other.completationSetting) return false
        if (sequence != other.sequence) return false
        if (_price != other._price) return false
        if (createdAt != other.createdAt) return false
        if (updatedAt != other.updatedAt) return false
        if (startDate != other.startDate) return false
        if (endDate != other.endDate) return false
        if (inputElectives != other.inputElectives) return false
        if (gmtTimeStart != other.gmtTimeStart) return false
        if (gmtTimeEnd != other.gmtTimeEnd) return false
        if (offset != other.offset) return false
        if (setPriceCertificate != other.setPriceCertificate) return false
        if (_priceCertificate != other._priceCertificate) return false
        if (allowAutosubscribeEndDate != other.allowAutosubscribeEndDate) return false

        return true
    }

    /**
     * Folds each field into result by multiplying by 31 and adding, in the order equals checks
     * them, with a null field adding 0 and Ints added as they are. For example id 1 and careerId 2
     * give 31 * 1 + 2 = 33 after two steps, since Long.hashCode of a small value is the value
     * itself.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + careerId.hashCode()
        result = 31 * result + (deactivationDate?.hashCode() ?: 0)
        result = 31 * result + (assignmentTime?.hashCode() ?: 0)
        result = 31 * result + completationSetting
        result = 31 * result + sequence.hashCode()
        result = 31 * result + _price.hashCode()
        result = 31 * result + createdAt.hashCode()
        result = 31 * result + (updatedAt?.hashCode() ?: 0)
        result = 31 * result + (startDate?.hashCode() ?: 0)
        result = 31 * result + (endDate?.hashCode() ?: 0)
        result = 31 * result + inputElectives
        result = 31 * result + (gmtTimeStart?.hashCode() ?: 0)
        result = 31 * result + (gmtTimeEnd?.hashCode() ?: 0)
        result = 31 * result + offset.hashCode()
        result = 31 * result + setPriceCertificate.hashCode()
        result = 31 * result + _priceCertificate.hashCode()
        result = 31 * result + allowAutosubscribeEndDate.hashCode()
        return result
    }

    /**
     * Shows the raw price strings under the names _price and _priceCertificate, not the Floats
     * that the getters return.
     */
    override fun toString(): String {
        return "CareerSettings(" +
                "id=$id, " +
                "careerId=$careerId, " +
                "deactivationDate=$deactivationDate, " +
                "assignmentTime=$assignmentTime, " +
                "completationSetting=$completationSetting, " +
                "sequence=$sequence, " +
                "_price=$_price, " +
                "createdAt=$createdAt, " +
                "updatedAt=$updatedAt, " +
                "startDate=$startDate, " +
                "endDate=$endDate, " +
                "inputElectives=$inputElectives, " +
                "gmtTimeStart=$gmtTimeStart, " +
                "gmtTimeEnd=$gmtTimeEnd, " +
                "offset=$offset, " +
                "setPriceCertificate=$setPriceCertificate, " +
                "_priceCertificate=$_priceCertificate, " +
                "allowAutosubscribeEndDate=$allowAutosubscribeEndDate" +
                ")"
    }
}
