/*
 * Supplies a single-scope list, User.Read, built anew on each read.
 */
package ve.org.sim.teachlrapp.azure

object B2CConfiguration {

    @JvmStatic
    val scopes: List<String>
        get() = listOf("User.Read")

}
