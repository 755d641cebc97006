/*
 * Builds the body of a visit-tracking request: a view name, a type tag from VisitType, and an
 * optional time value. Only the two factory methods below choose the tag.
 */
package ve.org.sim.teachlrapp.model.remote

import com.google.gson.annotations.SerializedName

class VisitParams(
    @SerializedName("view")
    private val view: String,
    @SerializedName("type")
    private val type: String,
    @SerializedName("time")
    private val time: Long?
) {
    companion object {
        /**
         * Records one visit. The type is "visit" and there is no time, so the time field is null.
         */
        fun newVisit(view: String): VisitParams{
            return VisitParams(view, VisitType.VISIT.tag, null)
        }

        /**
         * Records a time value for the view, sending the tag "time" together with that value.
         */
        fun newTime(view: String, time: Long): VisitParams{
            return VisitParams(view, VisitType.TIME.tag, time)
        }

    }
}
