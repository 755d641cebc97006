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
import ve.org.sim.teachlrapp.model.entities.MissingField
import ve.org.sim.teachlrapp.model.entities.User
import ve.org.sim.teachlrapp.model.remote.AgreeTermsParams
import ve.org.sim.teachlrapp.model.remote.DataResponse
import ve.org.sim.teachlrapp.model.remote.LoginResponse
import ve.org.sim.teachlrapp.model.remote.RemoteUser
import ve.org.sim.teachlrapp.model.remote.TokenResponse
import ve.org.sim.teachlrapp.model.remote.VisitResponse
import ve.org.sim.teachlrapp.model.remote.VisitParams
import ve.org.sim.teachlrapp.scenes.auth.SingInMode

interface AuthRemoteDataSource {
    fun submitVisitMark(params: VisitParams, objectId: Long, markType: VisitMarkType): Single<VisitResponse>
    fun fetchSession(): Single<List<User>>
    fun requestPasswordReset(email: String): Completable
    /**
     * The parameter order differs from AuthDataSource.login: here useCustomLogin comes before
     * language, and password cannot be null.
     */
    fun login(login: String, password: String, useCustomLogin: Boolean, language: String,
              missingFields: Map<MissingField, String> = emptyMap()): Single<LoginResponse>
    /**
     * mode decides how the JSON is read, and the implementation accepts only some modes.
     */
    fun loginSSO(json: JSONObject, language: String, mode: SingInMode,
                 missingFields: Map<MissingField, String> = emptyMap()): Single<LoginResponse>
    fun tokenLogin(token: String, language: String, missingFields: Map<MissingField, String> = emptyMap()): Single<LoginResponse>
    fun fetchSettings(): Single<DataResponse<RemoteUser>>
    fun fetchTerms(): Single<Any>
    fun fetchProfile(): Single<TokenResponse>
    fun logout(): Completable
    fun agreeTerms(params: AgreeTermsParams): Single<DataResponse<RemoteUser>>
    fun register(fields: Map<String, String?>): Single<Any>
    fun updatePushToken(newToken: String, firebaseProject: String): Completable
    fun reportLastUpdate(): Single<Any>
    fun deleteAccount(): Completable
}
