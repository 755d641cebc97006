/*
 * Declares one login contract, whose result is an untyped Single; missingFields defaults to an
 * empty map.
 */
package ve.org.sim.teachlrapp.model.repository.auth

import io.reactivex.Single

interface AuthDataSource {
    fun login(login: String, password: String?, language: String, useCustomLogin: Boolean,
              missingFields: Map<*, *> = emptyMap<Any, Any>()): Single<*>
}
