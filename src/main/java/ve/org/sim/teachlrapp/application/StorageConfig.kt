/*
 * Where the app's default images are stored.
 */
package ve.org.sim.teachlrapp.application

object StorageConfig {
    fun getBaseUrl(): String = "https://cdn.example/api_content/img/"
}
