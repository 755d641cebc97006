/*
 * Callbacks of one file download made by DownloadUtil.
 */
package ve.org.sim.teachlrapp.http.downloadlistener

import okhttp3.ResponseBody
import retrofit2.Call
import java.io.File

interface DownloadListener {
    fun onTaskCreated(callTask: Call<ResponseBody>)
    fun onProgress(progress: Int, downloadedLengthKb: Long, totalLengthKb: Long)
    fun onFinish(file: File)
    fun onFail(errMsg: String?)
    fun onCanceled()
}
