/*
 * Declares one course operation that registers interest in a course using contact details, with
 * the outcome delivered through an untyped RxJava Single.
 */
package ve.org.sim.teachlrapp.model.repository.course

import io.reactivex.Single

interface CourseDataSource {

    fun sendContactMessage(courseId: Long,
                           name: String,
                           lastName: String,
                           email: String,
                           phone: String = "",
                           message: String = ""): Single<*>
}
