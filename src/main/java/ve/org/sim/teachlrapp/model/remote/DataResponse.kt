/*
 * Generic envelope: Gson fills data from the reply's data key and leaves it null when that key is
 * missing.
 */
package ve.org.sim.teachlrapp.model.remote

import com.google.gson.annotations.SerializedName

data class DataResponse<T>(@SerializedName("data") val data: T?)
