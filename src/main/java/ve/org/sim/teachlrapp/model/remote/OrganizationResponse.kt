/*
 * Envelope of the organization lookup: the organization arrives under the data key.
 */
package ve.org.sim.teachlrapp.model.remote

import com.google.gson.annotations.SerializedName
import ve.org.sim.teachlrapp.model.entities.Organization

data class OrganizationResponse(@SerializedName("data") val organization: Organization)
