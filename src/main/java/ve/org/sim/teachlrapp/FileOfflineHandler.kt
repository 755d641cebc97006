/*
 * Manages offline lesson downloads: enqueueDownload queues a WorkManager job named after the
 * lesson id and returns that lesson's DownloadStatus stream. All statuses share one mutable map,
 * which updateStatus writes and then re-emits through a BehaviorRelay. Content lives in filesDir
 * as a data file or a server/ folder, beside a .json metadata file, and all of these are named
 * from the same lesson-id string.
 */
package ve.org.sim.teachlrapp

import android.content.Context
import android.util.Log

import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager

import com.jakewharton.rxrelay2.BehaviorRelay

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.io.File
import java.util.concurrent.ConcurrentHashMap

import ve.org.sim.teachlrapp.application.LanguageVars
import ve.org.sim.teachlrapp.model.entities.Course
import ve.org.sim.teachlrapp.model.entities.Lesson

object FileOfflineHandler {
    
    /**
     * Content of each queued CONTENT or MULTI_URL download by lesson id, which is kept out of the
     * work input Data; the lesson's worker reads it and drops it once saved.
     */
    val contents = ConcurrentHashMap<Long, String>()
    /**
     * The latest such enqueue's SCORM files joined by '|', e.g. ["a.html", "b.js"] gives "a.html|b.js";
     * it is null when no list is passed.
     */
    var scormFiles: String? = ""
    /**
     * None of the states override equals, so two IN_PROGRESS instances with an equal percent still
     * count as different.
     */
    sealed class DownloadStatus
    class IN_PROGRESS(val percentProgress: Int) : DownloadStatus()
    {
        override fun toString() = "IN_PROGRESS with -> $percentProgress"
    }
    
    class SUCCESS : DownloadStatus()
    
    /**
     * Throws on a missing entry; enqueueDownload stores IN_PROGRESS(0) before returning its
     * stream, so its subscribers always find one.
     */
    private fun statusOf(lessonId: Long, statuses: Map<Long, DownloadStatus>): DownloadStatus = statuses[lessonId]!!
    
    class FAILURE(val throwable: Throwable) : DownloadStatus()
    
    /**
     * Entries are never removed, so a lesson keeps its last status until it is replaced.
     */
    private val statuses = mutableMapOf<Long, DownloadStatus>()
    /**
     * Emits the same map instance each time, so subscribers read the current contents, not
     * snapshots.
     */
    private val statusRelay = BehaviorRelay.createDefault<Map<Long, DownloadStatus>>(statuses)
    
    /**
     * Long.hashCode folds both 32-bit halves, so ids from 0 to 2147483647 keep their decimal form,
     * e.g. 42 gives "42". This name is used as the data file name, the server folder name and the
     * unique work name.
     */
    private fun dataFileName(lessonId: Long) = "" + lessonId.hashCode()
    private fun metadataFileName(lessonId: Long) = dataFileName(lessonId) + ".json"
    
    fun updateStatus(lessonId: Long, status: DownloadStatus) {
        statuses[lessonId] = status
        statusRelay.accept(statuses)
    }
    
    /**
     * Returns true whether or not such work existed, and leaves the stored status unchanged.
     */
    fun cancelWork(workManager: WorkManager, lessonId: Long): Boolean {
        workManager.cancelUniqueWork(dataFileName(lessonId))
        return true
    }
    
    /**
     * Only all-digit names pass, so .json metadata files are excluded; a null listing gives an
     * empty list.
     */
    fun listDataFiles(context: Context) = context
        .filesDir
        .listFiles { _, name ->
            name.isNotEmpty() && "^[0-9]*$".toRegex().containsMatchIn(name)
        }
        ?.filter { it.exists() }
        ?: emptyList()
    
    /**
     * The server/ folder is removed only when no plain data file exists; deletion failures are
     * logged, not thrown.
     */
    fun deleteLocalFiles(context: Context, lessonId: Long) {
        val dataFile = File(context.filesDir, dataFileName(lessonId))
        val metadataFile = File(context.filesDir, metadataFileName(lessonId))
        
        val serverFile = File(context.filesDir, "server/${dataFileName(lessonId)}")
        
        if (dataFile.exists()) {
            if (dataFile.delete())
                "deleteLocalFile: deleted data file ${dataFile.name}"
            else
                Log.e("FileOfflineHandler", "error deleting data file", Throwable("error deleting data file ${dataFile.name}"))
        } else if (serverFile.exists() &&  serverFile.isDirectory)serverFile.deleteRecursively()
        
        if (metadataFile.exists()) {
            if (metadataFile.delete())
                "deleteLocalFile: deleted metadata file ${metadataFile.name}"
            else
                Log.e("FileOfflineHandler", "error deleting metadata file", Throwable("error deleting metadata file ${metadataFile.name}"))
        }
    }
    
    fun enqueueDownload(workManager: WorkManager,
                        content: String,
                        lessonId: Long,
                        downloadMode: Lesson.DownloadMode,
                        lesson: Lesson,
                        course: Course,
                        lang: LanguageVars,
                        folder: String?,
                        prefix: String?,
                        scormHierarchy: String?,
                        scormV2Files: List<String>?,
                        scormId: Long?
                        
    ): Observable<DownloadStatus> {
        val networkConstraint = Constraints
            .Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()
        
        
        // Missing optional values become -1 for media_type and id, or an empty label.
        val lessonIdDataBuilder = Data.Builder()
            .putLong("lesson_id", lessonId)
            .putString("file_name", dataFileName(lessonId))
            .putString("download_mode", downloadMode.name)
            .putLong("course_id", course.id)
            .putString("course_title", course.title)
            .putInt("lesson_correlative_number", lesson.progress)
            .putString("lesson_title", lesson.lessonDetail.title)
            .putString("lesson_duration_or_type_label", lesson.getLabel(lang) ?: "")
            .putInt("lesson_icon", lesson.iconRes)
            .putString("metadata_file_name", metadataFileName(lessonId))
            .putInt("media_type", lesson.lessonDetail.mediaType?.code ?: -1)
            .putString("role", course.role)
            .putLong("chapter_id", lesson.chapterId)
            .putString("prefix", prefix)
            .putString("folder", folder)
            .putString("hierarchy", scormHierarchy)
            .putLong("id", scormId ?: -1L)
        val dataToDownload:Data
        // These two modes pass the content and the SCORM list through the shared fields; other
        // modes carry the content in Data under "content".
        if(downloadMode == Lesson.DownloadMode.CONTENT|| downloadMode == Lesson.DownloadMode.MULTI_URL) {
            this.contents[lessonId] = content
            this.scormFiles = scormV2Files?.joinToString(prefix = "", separator = "|", postfix = "")
            dataToDownload = lessonIdDataBuilder
                .build()
        }
        else {
            dataToDownload = lessonIdDataBuilder
                .putString("content", content)
                .build()
        }
        
        val downloadRequest = OneTimeWorkRequestBuilder<DownloadFileWork>()
            .setInputData(dataToDownload)
            .setConstraints(networkConstraint)
            .build()
        
        // KEEP leaves queued or running work of the same name in place and drops this request, yet
        // the status is still reset to IN_PROGRESS(0).
        workManager
            .enqueueUniqueWork(dataFileName(lessonId), ExistingWorkPolicy.KEEP, downloadRequest)
        updateStatus(lessonId, IN_PROGRESS(0))
        
        // Picks this lesson's entry, skips repeats of the same object, and delivers on the main
        // thread.
        return statusRelay
            .map { statuses -> statusOf(lessonId, statuses) }
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
        
    }
    
    /**
     * The result is never null and is not checked for existence.
     */
    fun getDataFile(context: Context, lessonId: Long): File? {
        val dataFile = File(context.filesDir, dataFileName(lessonId))
        return dataFile
    }
    
    /**
     * Content (a data file or server/ folder) without a metadata file counts as incomplete;
     * isDownloaded counts content and metadata together as downloaded.
     */
    fun isIncomplete(context: Context, lessonId: Long): Boolean {
        val dataFile = File(context.filesDir, dataFileName(lessonId))
        val metadataFile = File(context.filesDir, metadataFileName(lessonId))
        
        val serverFile = File(context.filesDir, "server/${dataFileName(lessonId)}")
        
        return (dataFile.exists() && !metadataFile.exists() ) || (serverFile.exists() && serverFile.isDirectory  && !metadataFile.exists() )
    }
    
    fun isDownloaded(context: Context, lessonId: Long): Boolean {
        val dataFile = File(context.filesDir, dataFileName(lessonId))
        val metadataFile = File(context.filesDir, metadataFileName(lessonId))
        
        val serverFile = File(context.filesDir, "server/${dataFileName(lessonId)}")
        
        return (dataFile.exists() && metadataFile.exists() ) || (serverFile.exists() && serverFile.isDirectory  && metadataFile.exists() )
    }
    
    /**
     * Matches digit names ending in json, such as "42.json".
     */
    fun listMetadataFiles(context: Context) = context
        .filesDir
        .listFiles { _, name ->
            name.isNotEmpty() && Regex("^[0-9]*.json$").containsMatchIn(name)
        }
        ?.filter { it.exists() }
        ?: emptyList()
    
}
