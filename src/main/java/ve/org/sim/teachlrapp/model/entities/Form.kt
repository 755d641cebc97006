/*
 * Describes a form record tied to an item and a user, parsed from JSON and Serializable, with a
 * hash string and labels for the form type and item type. isDc3Form() classifies the record by its
 * form type. Equality and hashing cover all seven fields.
 */
package ve.org.sim.teachlrapp.model.entities

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import ve.org.sim.teachlrapp.core.model.Identifiable

class Form : Identifiable, Serializable {
    @SerializedName("id")
    override val id: Long = 0
    @SerializedName("item_id")
    private val itemId: Long = 0
    @SerializedName("user_id")
    private val userId: Long = 0
    /**
     * This is lateinit like the two type strings, so a payload missing any of them makes equals,
     * hashCode and toString throw UninitializedPropertyAccessException.
     */
    @SerializedName("hash")
    lateinit var hash: String
    @SerializedName("form_type")
    private lateinit var formType: String
    @SerializedName("item_type")
    private lateinit var itemType: String

    /**
     * The match ignores case, so "DC3" and "dc3" both give true and "dc-3" gives false. An unset
     * formType throws before the comparison runs.
     */
    @SerializedName("completed_at")
    private val completedAt: java.util.Date? = null

    /** A form is still to be filled in until the server records when it was completed. */
    fun isIncomplete(): Boolean = completedAt == null

    fun isDc3Form(): Boolean {
        return "dc3".equals(formType, ignoreCase = true)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Form) return false

        if (id != other.id) return false
        if (itemId != other.itemId) return false
        if (userId != other.userId) return false
        if (hash != other.hash) return false
        if (formType != other.formType) return false
        if (itemType != other.itemType) return false
        if (completedAt != other.completedAt) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + itemId.hashCode()
        result = 31 * result + userId.hashCode()
        result = 31 * result + hash.hashCode()
        result = 31 * result + formType.hashCode()
        result = 31 * result + itemType.hashCode()
        result = 31 * result + (completedAt?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Form(id=$id, itemId=$itemId, userId=$userId, hash=$hash, formType=$formType, itemType=$itemType)"
    }


}
