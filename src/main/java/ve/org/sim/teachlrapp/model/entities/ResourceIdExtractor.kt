/*
 * Turns a raw resource JSON string into the identifier or URL used for an assessment resource,
 * picking the parsing rule by resource type. A single when chooses the branch. A null resourceType
 * or an unlisted type falls to else and yields an empty string. The YouTube, Wistia and Vimeo
 * branches log parse errors and fall back to empty. The audio, image and Vimeo-id branches let
 * Gson exceptions reach the caller.
 */
package ve.org.sim.teachlrapp.model.entities

import android.util.Log

import com.google.gson.Gson
import com.google.gson.JsonParser

object ResourceIdExtractor {

    fun extractResourceId(resourceType: AssessmentResourceTypeImpl?, resource: String): String {
        val resourceId = when {
            resourceType?.resourceType == AssessmentResourceType.YOUTUBE -> {
                var resourceId = ""
                // Only parsing failures are caught; malformed content afterwards propagates
                val resourceJson = try {
                    val gson = JsonParser()
                    gson.parse(resource).asJsonObject
                } catch (t: Throwable) {
                    Log.e("PARSING", "error parsing ", t)
                    null
                }
                if (resourceJson != null && resourceJson.has("items")) {
                    val items = resourceJson.getAsJsonArray("items")
                    if (items.size() > 0) {
                        val item = items[0].asJsonObject
                        if (item.has("id")) {
                            resourceId = "https://www.youtube.com/watch?v=${item["id"].asString}"
                        }
                    }
                }
                resourceId
            }
            resourceType?.resourceType == AssessmentResourceType.WISTIA -> {
                var resourceId = ""
                val resourceJson = try {
                    val gson = JsonParser()
                    gson.parse(resource).asJsonObject
                } catch (t: Throwable) {
                    Log.e("PARSING", "error parsing ", t)
                    null
                }
                // The Wistia payload is a single object whose id is returned as is, so {"id":"x1"}
                // gives x1.
                if (resourceJson != null && resourceJson.has("id")) {
                    resourceId = resourceJson["id"].asString
                }
                resourceId
            }
            resourceType?.resourceType == AssessmentResourceType.VIMEO -> {
                var resourceId = ""
                val resourceJson = try {
                    val gson = JsonParser()
                    // The Vimeo payload is an array and only its first element is read. An empty
                    // array throws inside the try, so it also ends as an empty string.
                    gson.parse(resource).asJsonArray.get(0).asJsonObject
                } catch (t: Throwable) {
                    Log.e("PARSING", "error parsing ", t)
                    null
                }
                // The url field itself is returned here, not an id.
                if (resourceJson != null && resourceJson.has("url")) {
                    resourceId = resourceJson["url"].asString
                }
                resourceId
            }
            resourceType?.resourceType == AssessmentResourceType.AUDIO ||
                    resourceType?.resourceType == AssessmentResourceType.IMAGE -> {
                var resourceId = ""
                // Audio and image payloads decode straight into AssessmentAttachment, and its
                // resourceId is the result. Blank or malformed input is not caught in this branch.
                val r = Gson().fromJson(resource, AssessmentAttachment::class.java)
                resourceId = r.resourceId
                val resourceIdName = "resourceId name $resourceId"
                println(resourceIdName)
                resourceId
            }
            resourceType?.resourceType == AssessmentResourceType.VIMEO_ID -> {
                // Vimeo-id payloads decode into VimeoUploadData, and its id is converted to a
                // string.
                val r = Gson().fromJson(resource, VimeoUploadData::class.java)
                r.id.toString()
            }
            else -> ""
        }

        return resourceId
    }
}
