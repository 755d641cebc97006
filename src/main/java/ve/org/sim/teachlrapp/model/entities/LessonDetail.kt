/*
 * Holds one lesson's details as Gson reads them from JSON, each field bound by its @SerializedName
 * key, and derives typed views from the raw values on every read. The gmtTime and offset strings
 * combine into scheduledDate. The untyped jsonData map is re-read as SCORM or web-content data,
 * and recordingsJson is parsed into a Recording. questionCount is capped by the assessment
 * settings. None of these results is cached, and every parse failure yields null instead of an
 * exception, while equality and hashing cover every stored field.
 */
package ve.org.sim.teachlrapp.model.entities

import android.util.Log
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

class LessonDetail : Serializable {

    @SerializedName("id")
    val id: Long = 0

    @SerializedName("title")
    val title: String = ""

    @SerializedName("number")
    val number: Int = 0

    /**
     * Bound to the JSON key "type"; a missing key leaves null, which makes isVideoMedia and
     * isAudioMedia false.
     */
    @SerializedName("type")
    val mediaType: MediaType? = null

    @SerializedName("description")
    val description: String? = null

    @SerializedName("resource")
    val resource: String = ""

    @SerializedName("resource_name")
    val resourceName: String = ""

    @SerializedName("duration")
    val duration: Int? = null

    @SerializedName("preview")
    val preview: Boolean = false

    @SerializedName("thumb")
    val thumb: String? = null

    @SerializedName("attachments")
    val attachments: List<Attachment>? = null

    @SerializedName("question_count")
    val questionCount: Int? = null

    @SerializedName("topic")
    val topic: String? = null

    @SerializedName("gmt_time")
    val gmtTime: String? = null

    /**
     * Non-null and appended to gmtTime in scheduledDate, in a signed "hh:mm" form such as "+03:00"
     * whose colon is dropped there.
     */
    @SerializedName("offset")
    val offset: String = ""

    @SerializedName("join_url")
    val joinUrl: String? = null

    @SerializedName("start_url")
    val startUrl: String? = null

    @SerializedName("meeting_url")
    val meetingUrl: String? = null

    /**
     * Untyped payload whose shape depends on the lesson; scormData, scormV2Data and webContentData
     * re-read it as typed classes, and it stays an empty map when the key is absent.
     */
    @SerializedName("json_data")
    val jsonData: Map<String, Any> = emptyMap()

    @SerializedName("video_resource")
    val videoResource: String? = null

    /**
     * The setter is private, so only Gson's reflection assigns it; equals, hashCode and toString
     * read it, so the JSON must carry video_type before any of them is called, or the lateinit
     * read throws.
     */
    @SerializedName("video_type")
    lateinit var videoType: PromoVideoType
        private set

    @SerializedName("external")
    val external: Boolean = false

    /**
     * Kept as the raw JSON string and reached only through the recording getter, which parses it.
     */
    @SerializedName("recordings_json")
    private val recordingsJson: String? = null

    /**
     * Read from the "settings_json" key; its questionSet caps effectiveQuestionCount.
     */
    @SerializedName("settings_json")
    val settings: AssessmentSettings? = null

    @SerializedName("picture")
    val picture: String? = null

    @SerializedName("questions")
    val questions: List<Question>? = null

    /**
     * Turns the space in gmtTime into "T" and appends offset without its colon, so offset "+03:00"
     * ends the text as "+0300", matching the Z pattern. A null gmtTime concatenates as the text
     * "null", and an empty offset leaves Z unmatched; either parse failure is swallowed and the
     * result is null.
     */
    val scheduledDate: Date?
        get() {
            var date: Date? = null
            try {
                // A new SimpleDateFormat on each read, so no instance of that mutable class is
                // shared between calls.
                val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
                simpleDateFormat.timeZone = TimeZone.getTimeZone("UTC")
                date = simpleDateFormat.parse(gmtTime?.replace(" ", "T") + offset.replace(":", ""))
            } catch (e: Exception) {
            }

            return date
        }

    /**
     * Serializes jsonData back to JSON text and deserializes it as ScormJsonData, which re-types
     * the map's loose values (numbers held as Double, nested maps) into the class's declared field
     * types. The round trip runs on every read. An empty map yields an instance holding the class
     * defaults, and a shape Gson cannot bind yields null.
     */
    val scormData: ScormJsonData?
        get() {
            val gson = Gson()
            val json = gson.toJson(jsonData)
            var scormJsonData: ScormJsonData? = null
            try {
                scormJsonData = gson.fromJson(json, ScormJsonData::class.java)
            } catch (e: Exception) {
            }

            return scormJsonData
        }

    /**
     * Same round trip as scormData, targeting ScormV2JsonData; both getters can succeed on one map
     * because Gson skips keys the target class lacks.
     */
    val scormV2Data: ScormV2JsonData?
        get() {
            val gson = Gson()
            val json = gson.toJson(jsonData)
            var scormJsonData: ScormV2JsonData? = null
            try {
                scormJsonData = gson.fromJson(json, ScormV2JsonData::class.java)
            } catch (e: Exception) {
            }

            return scormJsonData
        }

    /**
     * Same round trip again for WebContentJsonData, with null on any failure.
     */
    val webContentData: WebContentJsonData?
        get() {
            val gson = Gson()
            val json = gson.toJson(jsonData)
            var webContentJsonData: WebContentJsonData? = null
            try {
                webContentJsonData = gson.fromJson(json, WebContentJsonData::class.java)
            } catch (e: Exception) {
            }

            return webContentJsonData
        }

    /**
     * Starts from questionCount, or 0 when it is null, and returns it unchanged unless it is
     * positive; then a positive settings.questionSet caps it. With questionCount 10, a questionSet
     * of 5 gives 5, 15 gives 10, and null or 0 keeps 10.
     */
    val effectiveQuestionCount: Int
        get() {
            var count: Int
            val maxQuestions = questionCount
            count = maxQuestions ?: 0
            if (count > 0) {
                // Verify if it is a special config
                val questionCount = settings?.questionSet
                if (questionCount != null && questionCount > 0) {
                    // maxQuestions is non-null here because count was taken from it and is above
                    // 0.
                    count = if (questionCount > maxQuestions!!) {
                        maxQuestions!!
                    } else {
                        questionCount
                    }
                }
            }

            return count
        }

    /**
     * Parses recordingsJson into a Recording on each read; null when the field is absent or the
     * text does not parse, the latter also logged under the VideoConference tag.
     */
    val recording: Recording?
        get() {
            var recording: Recording? = null
            if (recordingsJson != null) {
                val gson = Gson()
                try {
                    recording = gson.fromJson(recordingsJson, Recording::class.java)
                } catch (e: Exception) {
                    Log.e("VideoConference", "recordingJson: error converting recordingJson string into recordingJson object", e)
                }
            }

            return recording
        }

    /**
     * False when mediaType is null; otherwise MediaType.isVideo decides, as MediaType.isAudio does
     * for isAudioMedia below.
     */
    val hasDuration: Boolean
        get() = (duration ?: 0) > 0

    val hasMediaType: Boolean
        get() = mediaType != null

    val isVideoMedia: Boolean
        get() = mediaType?.let { MediaType.isVideo(it) } ?: false

    val isAudioMedia: Boolean
        get() = mediaType?.let { MediaType.isAudio(it) } ?: false

    /**
     * Compares every stored field, including the private recordingsJson, but no derived getter;
     * hashCode below mixes the same fields, so equal objects hash equally.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LessonDetail) return false

        if (id != other.id) return false
        if (title != other.title) return false
        if (number != other.number) return false
        if (mediaType != other.mediaType) return false
        if (description != other.description) return false
        if (resource != other.resource) return false
        if (resourceName != other.resourceName) return false
        if (duration != other.duration) return false
        if (preview != other.preview) return false
        if (thumb != other.thumb) return false
        if (attachments != other.attachments) return false
        if (questionCount != other.questionCount) return false
        if (topic != other.topic) return false
        if (gmtTime != other.gmtTime) return false
        if (offset != other.offset) return false
        if (joinUrl != other.joinUrl) return false
        if (startUrl != other.startUrl) return false
        if (meetingUrl != other.meetingUrl) return false
        if (jsonData != other.jsonData) return false
        if (videoResource != other.videoResource) return false
        if (videoType != other.videoType) return false
        if (external != other.external) return false
        if (recordingsJson != other.recordingsJson) return false
        if (settings != other.settings) return false
        if (picture != other.picture) return false
        if (questions != other.questions) return false

        return true
    }

    /**
     * A 31-multiplier fold over the fields in the same order as equals, with 0 for each null and
     * the Int number added directly.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + number
        result = 31 * result + (mediaType?.hashCode() ?: 0)
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + resource.hashCode()
        result = 31 * result + resourceName.hashCode()
        result = 31 * result + (duration?.hashCode() ?: 0)
        result = 31 * result + preview.hashCode()
        result = 31 * result + (thumb?.hashCode() ?: 0)
        result = 31 * result + (attachments?.hashCode() ?: 0)
        result = 31 * result + (questionCount?.hashCode() ?: 0)
        result = 31 * result + (topic?.hashCode() ?: 0)
        result = 31 * result + (gmtTime?.hashCode() ?: 0)
        result = 31 * result + offset.hashCode()
        result = 31 * result + (joinUrl?.hashCode() ?: 0)
        result = 31 * result + (startUrl?.hashCode() ?: 0)
        result = 31 * result + (meetingUrl?.hashCode() ?: 0)
        result = 31 * result + jsonData.hashCode()
        result = 31 * result + (videoResource?.hashCode() ?: 0)
        result = 31 * result + videoType.hashCode()
        result = 31 * result + external.hashCode()
        result = 31 * result + (recordingsJson?.hashCode() ?: 0)
        result = 31 * result + (settings?.hashCode() ?: 0)
        result = 31 * result + (picture?.hashCode() ?: 0)
        result = 31 * result + (questions?.hashCode() ?: 0)

        return result
    }

    /**
     * Some labels differ from the property names (questionCounts, _gmtTime, isExternal,
     * _recordingsJson), which matters when searching logs.
     */
    override fun toString(): String {
        return "LessonDetail(id=$id, title=$title, number=$number, mediaType=$mediaType, description=$description, resource=$resource, resourceName=$resourceName, duration=$duration, preview=$preview, thumb=$thumb, attachments=$attachments, questionCounts=$questionCount, topic=$topic, _gmtTime=$gmtTime, offset=$offset, joinUrl=$joinUrl, startUrl=$startUrl, meetingUrl=$meetingUrl, jsonData=$jsonData, videoResource=$videoResource, videoType=$videoType, isExternal=$external, _recordingsJson=$recordingsJson, settings=$settings, picture=$picture, questions=$questions)"
    }

}
