/*
 * Reads the resource text of one kind of media: the id or url the players take (mediaUrl) and
 * the address shown for it (resourceUrl). fromType picks the reader for a server type name.
 */
package ve.org.sim.teachlrapp.model.entities

abstract class AssessmentResourceTypeImpl {
    abstract val resourceType: AssessmentResourceType

    open fun buildHtml(resourceData: String): String = ResourceIdExtractor.extractResourceId(this, resourceData)

    open fun buildEmbedUrl(resourceData: String): String = ResourceIdExtractor.extractResourceId(this, resourceData)

    fun mediaUrl(resource: String): String = ResourceIdExtractor.extractResourceId(this, resource)

    fun resourceUrl(resource: String): String = buildHtml(resource)

    private class Of(override val resourceType: AssessmentResourceType) : AssessmentResourceTypeImpl()

    companion object {
        fun fromType(type: String?): AssessmentResourceTypeImpl {
            val resourceType = AssessmentResourceType.values().firstOrNull { it.name.equals(type, true) }
                ?: AssessmentResourceType.YOUTUBE
            return if (resourceType == AssessmentResourceType.IMAGE) ImageAssessmentResourceType else Of(resourceType)
        }
    }
}
