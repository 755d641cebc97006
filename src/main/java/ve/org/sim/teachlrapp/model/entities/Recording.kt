/*
 * Holds one cloud recording's metadata and file list as Gson maps them from JSON keys, and is
 * Serializable, so each RecordingFile must be serializable too. Every property is nullable, so
 * absent keys leave null instead of throwing, and only the file list has a public getter. equals,
 * hashCode and toString cover all fifteen fields, and hashCode counts each null as 0.
 */
package ve.org.sim.teachlrapp.model.entities

import com.google.gson.annotations.SerializedName
import ve.org.sim.teachlrapp.core.model.Identifiable
import java.io.Serializable

class Recording : Identifiable, Serializable {
    // Primary Key
    @SerializedName("id")
    override var id: Long = 0
        /**
         * Defaults to 0 if the JSON has no "id" key; the private setter keeps callers from
         * changing it.
         */
        private set
    //The meeting or webinar UUID.
    @SerializedName("uuid")
    private var uuid: String? = null
        private set
    //The account ID.
    @SerializedName("account_id")
    private var accountId: String? = null
        private set
    //The user ID of the host.
    @SerializedName("host_id")
    private var hostId: String? = null
        private set
    //The meeting topic.
    @SerializedName("topic")
    private var topic: String? = null
        private set
    //The meeting type.
    @SerializedName("type")
    private var type: Int? = null
        private set
    //The time at which the meeting started.
    @SerializedName("start_time")
    private var startTime: String? = null
        /**
         * Holds the start time as raw text, not a Date, so no date parsing happens during
         * deserialization.
         */
        private set
    //The time zone in which the meeting was scheduled.
    @SerializedName("timezone")
    private var timezone: String? = null
        private set
    //The email address of the host.
    @SerializedName("host_email")
    private var hostEmail: String? = null
        private set
    //The meeting duration.
    @SerializedName("duration")
    private var duration: Int? = null
        private set
    //The total size of all files combined.
    @SerializedName("total_size")
    private var totalSize: Long? = null
        private set
    //The number of recording files returned in the response.
    @SerializedName("recording_count")
    private var recordingCount: Int? = null
        private set
    //The URL for sharing the cloud recording.
    @SerializedName("share_url")
    private var shareUrl: String? = null
        private set
    //The recording files.
    @SerializedName("recording_files")
    private var recordingFiles: List<RecordingFile>? = null
        /**
         * Null when the key is absent; an empty JSON array yields an empty list instead.
         */
        private set
    //The password for the cloud recording.
    @SerializedName("password")
    private var password: String? = null
        private set

    /**
     * Returns null when the JSON had no "recording_files" key.
     */
    fun getRecordingFiles(): List<RecordingFile>? = recordingFiles

    /**
     * Compares nullable fields with Kotlin's null-safe ==, so two nulls match while null against a
     * value does not. recordingFiles matches only when both lists hold equal RecordingFile
     * elements in the same order.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Recording)
            return false
        if (id != other.id) return false
        if (uuid != other.uuid) return false
        if (accountId != other.accountId) return false
        if (hostId != other.hostId) return false
        if (topic != other.topic) return false
        if (type != other.type) return false
        if (startTime != other.startTime) return false
        if (timezone != other.timezone) return false
        if (hostEmail != other.hostEmail) return false
        if (duration != other.duration) return false
        if (totalSize != other.totalSize) return false
        if (recordingCount != other.recordingCount) return false
        if (shareUrl != other.shareUrl) return false
        if (recordingFiles != other.recordingFiles) return false
        if (password != other.password) return false

        return true
    }

    /**
     * Each null contributes 0 before the next multiply by 31. A recording with id 5 and all
     * fourteen nullable fields null therefore hashes to 5 times 31 to the fourteenth power,
     * wrapped to Int.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (uuid?.hashCode() ?: 0)
        result = 31 * result + (accountId?.hashCode() ?: 0)
        result = 31 * result + (hostId?.hashCode() ?: 0)
        result = 31 * result + (topic?.hashCode() ?: 0)
        result = 31 * result + (type?.hashCode() ?: 0)
        result = 31 * result + (startTime?.hashCode() ?: 0)
        result = 31 * result + (timezone?.hashCode() ?: 0)
        result = 31 * result + (hostEmail?.hashCode() ?: 0)
        result = 31 * result + (duration?.hashCode() ?: 0)
        result = 31 * result + (totalSize?.hashCode() ?: 0)
        result = 31 * result + (recordingCount?.hashCode() ?: 0)
        result = 31 * result + (shareUrl?.hashCode() ?: 0)
        result = 31 * result + (recordingFiles?.hashCode() ?: 0)
        result = 31 * result + (password?.hashCode() ?: 0)
        return result
    }

    /**
     * Labels the timezone field "timeZone" and renders recordingFiles through the List's toString.
     */
    override fun toString(): String {
        return """Recording(id=$id, uuid=$uuid, accountId=$accountId, """ +
                """hostId=$hostId, topic=$topic, type=$type, startTime=$startTime, """ +
                """timeZone=$timezone, hostEmail=$hostEmail, duration=$duration, """ +
                """totalSize=$totalSize, recordingCount=$recordingCount, """ +
                """shareUrl=$shareUrl, recordingFiles=$recordingFiles, password=$password)"""
    }
}
