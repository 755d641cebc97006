/*
 * Describes a user role. @Parcelize generates the Parcelable code so instances can be put in
 * Android bundles.
 */
package ve.org.sim.teachlrapp.model.entities

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class Role(
    var id: Int,
    var name: String,
    var slug: String,
    var description: String,
    var level: Int
) : Parcelable
