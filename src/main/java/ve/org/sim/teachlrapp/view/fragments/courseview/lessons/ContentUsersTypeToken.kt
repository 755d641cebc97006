/*
 * Captures the full generic type DataResponse<ContentUsers> so Gson can deserialize it despite
 * type erasure.
 */
package ve.org.sim.teachlrapp.view.fragments.courseview.lessons

import com.google.gson.reflect.TypeToken
import ve.org.sim.teachlrapp.model.entities.ContentUsers
import ve.org.sim.teachlrapp.model.remote.DataResponse

internal class ContentUsersTypeToken : TypeToken<DataResponse<ContentUsers>>()
