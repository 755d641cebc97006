/*
 * Video descriptions fetched from Wistia and Vimeo: the playable files and their urls.
 */
package ve.org.sim.teachlrapp.model.entities

data class WistiaMetadata(val assets: List<Asset>) {
    data class Asset(val type: String?, val url: String)
}

data class VimeoMetadata(val files: List<File>) {
    data class File(val quality: String?, val url: String)
}
