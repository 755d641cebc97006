/*
 * Holds one recording file entry as Gson reads it from snake_case JSON keys. Every field is
 * nullable, so a key missing from the payload leaves null rather than failing the parse.
 */
package ve.org.sim.teachlrapp.model.entities

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Serializable lets an instance pass whole through Java serialization. fileSize is a boxed Long so
 * that it, too, can be null.
 */
data class RecordingFile(
    @SerializedName("id")
    var id: String?,
    @SerializedName("meeting_id")
    var meetingId: String?,
    @SerializedName("recording_start")
    var recordingStart: String?,
    @SerializedName("recording_end")
    var recordingEnd: String?,
    @SerializedName("file_type")
    var fileType: String?,
    @SerializedName("file_extension")
    var fileExtension: String?,
    @SerializedName("file_size")
    var fileSize: Long?,
    @SerializedName("play_url")
    var playUrl: String?,
    @SerializedName("download_url")
    var downloadUrl: String?,
    @SerializedName("status")
    var status: String?,
    @SerializedName("recording_type")
    var recordingType: String?
) : Serializable
