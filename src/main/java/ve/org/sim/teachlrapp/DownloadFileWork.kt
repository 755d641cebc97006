/*
 * Runs a background job that stores one lesson's material on the device and then writes a JSON
 * metadata file for it. The worker's input picks one of three modes: CONTENT writes text kept in
 * FileOfflineHandler.contents to one file, URL streams one remote file through DownloadUtil, and
 * MULTI_URL fetches a '|'-separated list of paths one after another into
 * filesDir/server/<lessonId>. Each mode reports progress and its outcome through
 * FileOfflineHandler.updateStatus, keyed by lesson id, while createWork returns a Single that
 * emits the Result. Metadata is written only after the file work has emitted its Result, and in
 * CONTENT and MULTI_URL the lesson's entry in FileOfflineHandler.contents is removed after that.
 */
package ve.org.sim.teachlrapp

import android.content.Context
import android.util.Log
import androidx.work.ListenableWorker.Result
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import io.reactivex.Single
import io.reactivex.SingleEmitter
import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import okio.buffer
import okio.sink
import okio.source
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import retrofit2.Call
import ve.org.sim.teachlrapp.di.HOST_URL
import ve.org.sim.teachlrapp.di.toApiUrl
import ve.org.sim.teachlrapp.http.downloadlistener.DownloadListener
import ve.org.sim.teachlrapp.http.downloadlistener.DownloadUtil
import ve.org.sim.teachlrapp.http.downloadlistener.InputParameter
import ve.org.sim.teachlrapp.model.entities.Lesson
import ve.org.sim.teachlrapp.model.remote.FileService
import ve.org.sim.teachlrapp.model.repository.auth.AuthRepository
import ve.org.sim.teachlrapp.model.repository.company.OrganizationRepository

/**
 * Needs the input keys download_mode, file_name, metadata_file_name and a non-zero lesson_id;
 * content is read from input only in URL mode, where it holds the address to fetch. folder,
 * prefix, hierarchy and id default to empty strings when absent.
 */
class DownloadFileWork(
    private val context: Context,
    workerParams: WorkerParameters
) : RxWorker(context, workerParams), KoinComponent {

    private val tag = "DownloadFileWork"

    /**
     * Koin's inject delegate resolves these lazily, on first access rather than when the worker is
     * built.
     */
    private val fileServiceLazy by inject<FileService>()
    private val authRepository: AuthRepository by inject()
    private val organizationRepository: OrganizationRepository by inject()

    /**
     * Returns a copy of the metadata with organization_id and user_id added, overwriting any input
     * keys of the same names. A missing organization or user gives 0 for that id. The map passed
     * in is not modified.
     */
    private fun withOwnerIds(metadata: Map<String, Any?>): MutableMap<String, Any?> {
        val result = metadata.toMutableMap()
        result["organization_id"] = organizationRepository.getCurrentOrganization()?.id ?: 0
        result["user_id"] = authRepository.getUser()?.id ?: 0L
        return result
    }

    /**
     * One DownloadUtil per worker, shared by downloadToFile and onStopped so that a stop can
     * cancel the transfer that is running.
     */
    private val downloadUtil: DownloadUtil = DownloadUtil()

    override fun onStopped() {
        // This cancels only the single-URL download that DownloadUtil is running. MULTI_URL
        // downloads stop when the Single is disposed.
        downloadUtil.cancel()
        super.onStopped()
    }

    override fun createWork(): Single<Result> {
        // A missing mode, file name or metadata file name fails the work at once without any
        // status update; a mode name that matches no enum constant makes valueOf throw instead.
        val downloadModeName = inputData.getString("download_mode")
            ?: return Single.just(Result.failure())
        val downloadMode = Lesson.DownloadMode.valueOf(downloadModeName)

        // A lesson with no stored entry yields an empty string here rather than a failure.
        val content = if (downloadMode == Lesson.DownloadMode.CONTENT || downloadMode == Lesson.DownloadMode.MULTI_URL) {
            // In these modes the content is held by FileOfflineHandler
            FileOfflineHandler.contents[inputData.getLong("lesson_id", 0L)] ?: ""
        } else {
            inputData.getString("content")
                ?: return Single.just(Result.failure())
        }

        val fileName = inputData.getString("file_name")
            ?: return Single.just(Result.failure())

        val metadataFileName = inputData.getString("metadata_file_name")
            ?: return Single.just(Result.failure())

        val lessonId = inputData.getLong("lesson_id", 0L)

        val folder = inputData.getString("folder") ?: ""

        val prefix= inputData.getString("prefix") ?: ""

        val hierarchy = inputData.getString("hierarchy") ?: ""

        val id = inputData.getString("id") ?: ""

        // Checked after the reads above, so a zero lesson id fails with no status update.
        if (lessonId == 0L)
            return Single.just(Result.failure())

        // Every input key, including download_mode and content, goes into the metadata JSON.
        val metadata = inputData.keyValueMap

        return when (downloadMode) {
            Lesson.DownloadMode.CONTENT -> {
                try {
                    FileOfflineHandler.updateStatus(
                        lessonId,
                        FileOfflineHandler.IN_PROGRESS(0)
                    )
                    // saveFileContent writes the file before it returns, so an I/O error is thrown
                    // here and caught below; the Single only carries the success that is already
                    // known on to onContentSaved.
                    saveFileContent(content, fileName, lessonId).doOnSuccess { result ->
                        onContentSaved(metadataFileName, metadata, result)
                    }
                } catch (e: Exception) {
                    Log.e(tag, "doWork: error storing file content in file")
                    FileOfflineHandler.updateStatus(
                        lessonId,
                        FileOfflineHandler.FAILURE(e)
                    )
                    Single.just(Result.failure())
                }
            }

            Lesson.DownloadMode.URL -> {
                try {
                    FileOfflineHandler.updateStatus(
                        lessonId,
                        FileOfflineHandler.IN_PROGRESS(0)
                    )
                    // Each DownloadUtil callback that finishes the transfer emits a Result value,
                    // failure included, so this Single does not end with an error; subscribeOn
                    // starts the download on the worker's background scheduler.
                    Single.create<Result> { emitter ->
                        downloadToFile(fileName, content, lessonId, emitter)
                    }.doOnSuccess { result ->
                        saveMetadataOnSuccess(metadataFileName, metadata, result)
                    }.subscribeOn(backgroundScheduler)
                } catch (e: IOException) {
                    Log.e(tag, "doWork: ", e)
                    FileOfflineHandler.updateStatus(
                        lessonId,
                        FileOfflineHandler.FAILURE(e)
                    )
                    Single.just(Result.failure())
                }
            }

            Lesson.DownloadMode.MULTI_URL -> {
                // For example, content "a.js|img/b.png" gives two entries, fetched in that order.
                val contentList = content.split("|")
                try {
                    FileOfflineHandler.updateStatus(
                        lessonId,
                        FileOfflineHandler.IN_PROGRESS(0)
                    )
                    // Metadata is saved only when every file succeeded; a failure Result has
                    // already set a FAILURE status inside launchDownloadFiles.
                    downloadFiles(prefix, contentList, folder, lessonId)
                        .doOnSuccess { result ->
                            if (result is Result.Success) onMultiUrlResult(metadataFileName, metadata, result)
                        }
                } catch (e: Exception) {
                    Log.e(tag, "doWork: error storing file content in file")
                    Single.just(Result.failure())
                }
            }
        }
    }

    /**
     * metadata["lesson_id"] must hold a Long, or the cast throws.
     */
    private fun onContentSaved(
        metadataFileName: String,
        metadata: Map<String, Any?>,
        result: Result
    ): Unit {
        saveMetadata(metadataFileName, metadata)
        // The lesson's content is dropped only after the metadata is written.
        FileOfflineHandler.contents.remove(metadata["lesson_id"] as Long)
    }

    private fun saveMetadataOnSuccess(
        metadataFileName: String,
        metadata: Map<String, Any?>,
        result: Result
    ): Unit {
        saveMetadata(metadataFileName, metadata)
    }

    /**
     * Called only for a Success result, so the lesson's content stays in FileOfflineHandler after
     * a failed multi-file download.
     */
    private fun onMultiUrlResult(
        metadataFileName: String,
        metadata: Map<String, Any?>,
        result: Result
    ): Unit {
        saveMetadata(metadataFileName, metadata)
        // The lesson's content and the shared SCORM list are cleared once the metadata is saved.
        FileOfflineHandler.contents.remove(metadata["lesson_id"] as Long)
        FileOfflineHandler.scormFiles = ""
    }

    private fun downloadToFile(
        fileName: String,
        url: String,
        lessonId: Long,
        emitter: SingleEmitter<Result>
    ) {
        // The target is filesDir/fileName; InputParameter gets HOST_URL and the url separately,
        // and callbacks are set to run off the UI thread.
        val filePath = File(context.filesDir, fileName)
        val builder = InputParameter.Builder(
            HOST_URL,
            url,
            filePath.toString()
        )
        downloadUtil.downloadFile(builder.setCallbackOnUiThread(false).build(), object : DownloadListener {
            override fun onTaskCreated(callTask: Call<ResponseBody>) {
                Log.d(tag, "onTaskCreated: ${callTask.hashCode()}")
            }

            override fun onProgress(progress: Int, downloadedLengthKb: Long, totalLengthKb: Long) {
                // Only multiples of 5 are logged and published: for example, 40 is reported while
                // 41 to 44 are skipped, which keeps status updates few.
                if (progress % 5 == 0) {
                    Log.d(tag, "onProgress: $progress")
                    FileOfflineHandler.updateStatus(
                        lessonId,
                        FileOfflineHandler.IN_PROGRESS(progress)
                    )
                }
            }

            override fun onFinish(file: File) {
                FileOfflineHandler.updateStatus(
                    lessonId,
                    FileOfflineHandler.SUCCESS()
                )
                emitter.onSuccess(Result.success())
            }

            // Failure and cancel both delete the file so that no partial download remains under
            // fileName, and each emits Result.failure as a value rather than an error.
            override fun onFail(errMsg: String?) {
                FileOfflineHandler.updateStatus(
                    lessonId,
                    FileOfflineHandler.FAILURE(Throwable("empty response, response is null"))
                )
                if (filePath.exists()) {
                    filePath.delete()
                }
                emitter.onSuccess(Result.failure())
            }

            override fun onCanceled() {
                FileOfflineHandler.updateStatus(
                    lessonId,
                    FileOfflineHandler.FAILURE(Throwable("empty response, response is null"))
                )
                if (filePath.exists()) {
                    filePath.delete()
                }
                emitter.onSuccess(Result.failure())
            }
        })
    }

    private fun downloadFiles(prefix: String, fileUrlList: List<String>, folder: String, lessonId: Long): Single<Result> {
        // The coroutine starts only when the Single is subscribed.
        return Single.create { emitter ->
            launchDownloadFiles(fileUrlList,this, prefix,folder, lessonId, emitter)
        }
    }
    companion object {
        /**
         * Takes the worker as a parameter because it is declared in the companion object.
         */
        private fun launchDownloadFiles(fileUrlList: List<String>, work: DownloadFileWork, prefix: String, folder: String, lessonId: Long, emitter: SingleEmitter<Result>) {
            // This scope is not tied to the worker, so the job is canceled when the Single is
            // disposed after the work is stopped.
            val job = CoroutineScope(Dispatchers.IO).launch {
                // Files download one after another, because each suspend call returns before the
                // next starts. A failed file stops the loop and the download reports failure.
                try {
                // After each file, progress is (index+1)*100/size with integer division, so three
                // files give 33, 66 and then 100.
                fileUrlList.forEachIndexed { index: Int, fileUrl: String ->
                    downloadFileSuspend(work, prefix + fileUrl, prefix, folder, lessonId).apply {
                        Log.d(work.tag, "downloadFileWithDirectories File downloaded: index $index, fileUrl: $fileUrl")
                        FileOfflineHandler.updateStatus(
                            lessonId,
                            FileOfflineHandler.IN_PROGRESS((((index + 1) * 100) / fileUrlList.size))
                        )
                        // Success is emitted before the SUCCESS status is published.
                        if (index == fileUrlList.lastIndex) {
                            emitter.onSuccess(Result.success())
                            FileOfflineHandler.updateStatus(
                                lessonId,
                                FileOfflineHandler.SUCCESS()
                            )
                        }
                    }
                }
                } catch (e: IOException) {
                    // An IOException from any file ends the loop; files already written stay on
                    // disk.
                    FileOfflineHandler.updateStatus(
                        lessonId,
                        FileOfflineHandler.FAILURE(e)
                    )
                    emitter.onSuccess(Result.failure())
                }
            }
            // Disposing the Single cancels the coroutine job.
            emitter.setCancellable { job.cancel() }
        }

        private suspend fun downloadFileSuspend(work: DownloadFileWork, fileUrl: String, prefix: String, folder: String, lessonId: Long) = work.downloadFileWithDirectories(fileUrl, prefix, folder, lessonId)
    }


    private suspend fun downloadFileWithDirectories(fileUrl: String, prefix: String, folder: String, lessonId: Long) {
        withContext(Dispatchers.IO) {
            try {
                // For example, prefix "lessons/7/" and fileUrl "lessons/7/img/a.png" give
                // "img/a.png", saved as filesDir/server/<lessonId>/img/a.png. If the prefix does
                // not occur, the whole fileUrl is used.
                val fileRelativePath = fileUrl.substringAfterLast(prefix)
                val baseDir = File(context.getFilesDir().toString() + "/server/" + lessonId)
                val outputFile =
                    File(context.getFilesDir().toString() + "/server/" + lessonId + "/" + fileRelativePath)
                // Canonical paths resolve ".." and links, so an entry that points outside the
                // lesson folder is skipped. The loop still counts a skipped entry as done, not as
                // a failure.
                if (!outputFile.canonicalPath.startsWith(baseDir.canonicalPath + File.separator)) {
                    Log.e(tag, "downloadFileWithDirectories: path outside lesson folder: $fileRelativePath")
                    return@withContext
                }

                val url = URL(toApiUrl(fileUrl))
                val connection = url.openConnection()
                connection.connect()

                // Parent folders are made only after connect succeeds, so a failed connection
                // creates no folders for this file.
                outputFile.parentFile?.mkdirs()
                // use closes both the input stream and the file sink even if the copy fails;
                // writeAll copies until the input is exhausted.
                connection.inputStream.use { input ->
                    outputFile.sink().buffer().use { output ->
                        output.writeAll(input.source())
                    }
                }
            } catch (e: IOException) {
                Log.e(tag, "downloadFileWithDirectories", e)
                // Rethrown so that launchDownloadFiles marks the whole lesson as failed.
                throw e
            }
        }
    }

    private fun saveFileContent(
        fileContent: String,
        fileName: String,
        lessonId: Long
    ): Single<Result> {
        // FileWriter replaces any existing file of that name.
        val fileStoredIn = File(context.filesDir, fileName)
        val fileWriter = FileWriter(fileStoredIn)
        fileWriter.use { it.write(fileContent) }
        // Status jumps from 0 to 100 and then to SUCCESS, since the write happens in one step.
        FileOfflineHandler.updateStatus(
            lessonId,
            FileOfflineHandler.IN_PROGRESS(100)
        )
        Log.d(tag, "saveFile: fileStoredIn: $fileName")
        FileOfflineHandler.updateStatus(
            lessonId,
            FileOfflineHandler.SUCCESS()
        )
        return Single.just(Result.success())
    }

    private fun saveMetadata(
        metadataFileName: String,
        metadata: Map<String, Any?>
    ) {
        // Written to filesDir, replacing any earlier metadata file of the same name.
        val fileStoredIn = File(context.filesDir, metadataFileName)
        val jsonData = JSONObject(withOwnerIds(metadata)).toString()
        val fileWriter = FileWriter(fileStoredIn)
        fileWriter.use { it.write(jsonData) }
        Log.d(tag, "saveFile: metaData fileStoredIn: $metadataFileName")
    }
}
