/*
 * Holds the server's reply to a visit request: a success flag and a date string that getTimeStamp
 * turns into a number.
 */
package ve.org.sim.teachlrapp.model.remote

import com.google.gson.annotations.SerializedName

class VisitResponse(
    @SerializedName("data")
    private val data: Boolean,
    @SerializedName("date")
    private val date: String) {

    /**
     * Parses the date string as a Long. For example, "1700000000" gives 1700000000L. A string that
     * is not numeric, or is empty, throws NumberFormatException.
     */
    fun getTimeStamp(): Long = date.toLong()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VisitResponse) return false

        if (data != other.data) return false
        if (date != other.date) return false

        return true
    }

    override fun hashCode(): Int {
        var result = data.hashCode()
        result = 31 * result + date.hashCode()
        return result
    }

    override fun toString(): String {
        // Prints the date field under the label _timeStamp.
        return "VisitResponse(data=$data, _timeStamp=$date)"
    }


}
