/*
 * Streams one file to disk through the app's OkHttp client, reporting progress in percent. cancel
 * stops the running download, which then reports onCanceled.
 */
package ve.org.sim.teachlrapp.http.downloadlistener

import android.os.Handler
import android.os.Looper
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Streaming
import retrofit2.http.Url
import java.io.File

/**
 * Downloads one file per call. downloadFile builds a Retrofit service on the injected OkHttp
 * client for the given base URL and hands the created call to the listener through onTaskCreated.
 * It then enqueues the call and, inside the response callback, streams the body into
 * loadedFilePath. Every listener callback goes through post, so it runs on the main looper when
 * isCallbackOnUiThread is set and directly otherwise. The newest call is kept in call so cancel
 * can stop it, and a cancelled call reports onCanceled instead of onFail.
 */
class DownloadUtil : KoinComponent {

    private interface DownloadService {
        @Streaming
        @GET
        fun download(@Url url: String): Call<ResponseBody>
    }

    private val client: OkHttpClient by inject()
    /**
     * Only the most recent task is kept; starting a second download replaces it, and cancel then
     * stops only the newer one.
     */
    private var call: Call<ResponseBody>? = null

    fun downloadFile(parameter: InputParameter, listener: DownloadListener) {
        val handler = if (parameter.isCallbackOnUiThread) Handler(Looper.getMainLooper()) else null
        // post sends an action through the main-thread Handler when one exists, and otherwise runs
        // it at once on the current thread.
        val post = { action: () -> Unit -> if (handler != null) handler.post(action) else action() }
        val task = Retrofit.Builder().baseUrl(parameter.baseUrl).client(client).build()
            .create(DownloadService::class.java).download(parameter.relativeUrl)
        call = task
        listener.onTaskCreated(task)
        task.enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                val body = response.body()
                // A non-2xx status or an empty body ends here with a message such as "HTTP 404",
                // before the file is opened.
                if (!response.isSuccessful || body == null) {
                    post { listener.onFail("HTTP ${response.code()}") }
                    return
                }
                val file = File(parameter.loadedFilePath)
                try {
                    val total = body.contentLength()
                    var done = 0L
                    var lastProgress = -1
                    body.byteStream().use { input ->
                        file.outputStream().use { output ->
                            val buffer = ByteArray(8192)
                            while (true) {
                                val read = input.read(buffer)
                                if (read < 0) break
                                output.write(buffer, 0, read)
                                done += read
                                // This is the percent done, or 0 throughout when the length is
                                // unknown (-1); for example 4 MB read of 16 MB gives 25. A
                                // callback is posted only when the percent changes, so 8 KB reads
                                // do not flood the listener.
                                val progress = if (total > 0) (done * 100 / total).toInt() else 0
                                if (progress != lastProgress) {
                                    lastProgress = progress
                                    post { listener.onProgress(progress, done / 1024, total / 1024) }
                                }
                            }
                        }
                    }
                    post { listener.onFinish(file) }
                } catch (e: Exception) {
                    // A cancel during reading surfaces here as an exception, and isCanceled tells
                    // it apart from a real I/O failure.
                    post { if (call.isCanceled) listener.onCanceled() else listener.onFail(e.message) }
                }
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                post { if (call.isCanceled) listener.onCanceled() else listener.onFail(t.message) }
            }
        })
    }

    fun cancel() {
        call?.cancel()
    }
}
