/*
 * Declares one login contract, whose result is an untyped Single; missingFields defaults to an
 * empty map.
 */
package ve.org.sim.teachlrapp.model.repository.auth

import io.reactivex.Single
import ve.org.sim.teachlrapp.model.entities.MissingField
import ve.org.sim.teachlrapp.model.entities.User

interface AuthDataSource {
    fun login(login: String, password: String, language: String, useCustomLogin: Boolean,
              missingFields: Map<MissingField, String> = emptyMap()): Single<User>
}
