/*
 * Describes a notice with a banner, an action string and optional resource type, resource and
 * website fields, read through Gson. The derived properties are computed on each access rather
 * than stored.
 */
package ve.org.sim.teachlrapp.model.entities

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import ve.org.sim.teachlrapp.core.model.Identifiable

data class Notice
(
    @SerializedName("id") private val _id : Long,
    @SerializedName( "banner" ) private val _banner  : String,
    @SerializedName( "action" ) private val _action  : String,
    @SerializedName( "resource_type" ) private val _resourceType  : String? = null,
    @SerializedName( "resource" ) private val _resource  : String? = null,
    @SerializedName( "website" ) private val _website : String? = null
)
    : Identifiable , Serializable
{
    override val id : Long
        get() = this._id

    val banner : String
        get() = this._banner

    val website : String?
        get() = this._website

    // Matches the action case-insensitively, so "Resource" and "RESOURCE" both count.
    val isResourceAction : Boolean
        get() = this._action.equals( "resource", ignoreCase = true )

    // Recomputed on every read. It first turns the raw resource type into an
    // AssessmentResourceTypeImpl, then passes that together with the raw resource string to
    // ResourceIdExtractor. Either raw value may be null at this point.
    val resourceId : String
        get() =
            ResourceIdExtractor.extractResourceId(
                this.getResourceType(),
                this._resource ?: "" )

    fun getResourceType() : AssessmentResourceTypeImpl {
        return AssessmentResourceTypeImpl.fromType( this._resourceType )
    }

    override fun toString() : String
    {
        return "Notice(id=$_id, banner=$_banner, action=$_action, _resourceType=$_resourceType, _resource=$_resource, website=$_website)"
    }
}
