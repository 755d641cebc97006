/*
 * Pairs an Int type with a ScormV2Item so the pair can be handled as an Identifiable item.
 */
package ve.org.sim.teachlrapp.model.entities

import ve.org.sim.teachlrapp.core.model.Identifiable

class MultiScormData(
    val type: Int,
    val data: ScormV2Item
) : Identifiable {
    /**
     * The id is the identifier's hash widened to Long, so items sharing an identifier share an id
     * whatever their type.
     */
    override val id: Long
        get() = data.identifier.hashCode().toLong()

    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true
        if (other !is MultiScormData)
            return false

        if (this.type != other.type)
            return false

        if (this.data != other.data)
            return false

        return true
    }

    /**
     * Combines type and data with the usual 31 multiplier, using the same two values that equals
     * compares.
     */
    override fun hashCode(): Int {
        var result = type
        result = 31 * result + data.hashCode()
        return result
    }

    override fun toString(): String {
        return "MultiScormData(type=$type, data=$data)"
    }
}
