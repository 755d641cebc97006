/*
 * Singleton handling the IMAGE resource type. buildHtml parses the JSON in resourceData into an
 * AssessmentAttachment using a new Gson instance and returns only its url. buildEmbedUrl builds
 * nothing and returns an empty string.
 */
package ve.org.sim.teachlrapp.model.entities

import com.google.gson.Gson

object ImageAssessmentResourceType : AssessmentResourceTypeImpl() {

    override fun buildHtml(resourceData: String): String {
        val gson = Gson()
        // Malformed JSON makes fromJson throw, and buildHtml passes that exception on to its
        // caller.
        val attachment: AssessmentAttachment = gson.fromJson(resourceData, AssessmentAttachment::class.java)
        return attachment.url
    }

    override fun buildEmbedUrl(resourceData: String): String {
       return  ""
    }

    override val resourceType: AssessmentResourceType
        get() = AssessmentResourceType.IMAGE
}
