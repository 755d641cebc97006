/*
 * Declares the server-side authentication contract: several login paths, account and session data,
 * registration, logout, push-token updates and visit tracking. Calls that return data give an
 * untyped Single, and calls that only need to finish give a Completable.
 */
package ve.org.sim.teachlrapp.model.repository.auth

import io.reactivex.Completable
import io.reactivex.Single

import org.json.JSONObject

import ve.org.sim.teachlrapp.VisitMarkType
import ve.org.sim.teachlrapp.model.remote.AgreeTermsParams
import ve.org.sim.teachlrapp.model.remote.VisitParams
import ve.org.sim.teachlrapp.scenes.auth.SingInMode

interface AuthRemoteDataSource {
    fun submitVisitMark(params: VisitParams, objectId: Long, markType: VisitMarkType): Single<*>
    fun fetchSession(): Single<*>
    fun requestPasswordReset(email: String): Completable
    /**
     * The parameter order differs from AuthDataSource.login: here useCustomLogin comes before
     * language, and password cannot be null.
     */
    fun login(login: String, password: String, useCustomLogin: Boolean, language: String,
              missingFields: Map<*, *> = mapOf<Any, Any>()): Single<*>
    /**
     * mode decides how the JSON is read, and the implementation accepts only some modes.
     */
    fun loginSSO(json: JSONObject, language: String, mode: SingInMode,
                 missingFields: Map<*, *> = mapOf<Any, Any>()): Single<*>
    fun tokenLogin(token: String, language: String, missingFields: Map<*, *> = mapOf<Any, Any>()): Single<*>
    fun fetchSettings(): Single<*>
    fun fetchTerms(): Single<*>
    fun fetchProfile(): Single<*>
    fun logout(): Completable
    fun agreeTerms(params: AgreeTermsParams): Single<*>
    fun register(fields: Map<*, *>): Single<*>
    fun updatePushToken(newToken: String, firebaseProject: String): Completable
}
