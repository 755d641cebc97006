/*
 * Coordinates sign-in, session and profile calls between a remote and a local auth data source.
 * Each sign-in path (password, JSON payload, token) turns the remote response into a User and
 * saves it locally before emitting it. Logout clears local users only after the remote call
 * finishes. Nearly every method adds observeOn to the Android main thread, so subscribers receive
 * results there. No subscribeOn is applied here. Local state is reached both through the wrapped
 * methods and directly through getLocalDataSource.
 */
package ve.org.sim.teachlrapp.model.repository.auth

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import org.json.JSONObject
import ve.org.sim.teachlrapp.VisitMarkType
import ve.org.sim.teachlrapp.extensions.withTag
import ve.org.sim.teachlrapp.model.entities.MissingField
import ve.org.sim.teachlrapp.model.entities.User
import ve.org.sim.teachlrapp.model.remote.AgreeTermsParams
import ve.org.sim.teachlrapp.model.remote.RemoteUser
import ve.org.sim.teachlrapp.model.remote.VisitParams
import ve.org.sim.teachlrapp.model.remote.VisitResponse
import ve.org.sim.teachlrapp.scenes.auth.SingInMode

class AuthRepository(
    private val remote: AuthRemoteDataSource,
    private val local: AuthLocalDataSource
) : AuthDataSource {
    override fun login(
        login: String,
        password: String,
        language: String,
        useCustomLogin: Boolean,
        missingFields: Map<MissingField, String>
    ): Single<User> {
        // The caller's useCustomLogin and missingFields reach the remote call unchanged.
        return remote.login(login, password, useCustomLogin, language, missingFields)
            .withTag("auth_repository")
            .flatMap { response ->
                val user = User(response)
                // toSingle emits the built user only after saveUser completes. If the save fails,
                // the Single errors and subscribers never receive the user.
                local.saveUser(user)
                    .toSingle { user }
            }.observeOn(AndroidSchedulers.mainThread())
    }

    fun signInWithJson(
        language: String,
        json: JSONObject,
        mode: SingInMode,
        missingFields: Map<MissingField, String>
    ): Single<User> {
        // The JSON payload and SingInMode are passed to socialLogin as given. This path then
        // follows the same save-then-emit step as login.
        return remote.loginSSO(json, language, mode, missingFields)
            .flatMap { response ->
                val user = User(response)
                local.saveUser(user)
                    .toSingle { user }
            }.observeOn(AndroidSchedulers.mainThread())
    }

    fun signInWithToken(
        token: String,
        language: String,
        missingFields: Map<MissingField, String>
    ): Single<User> {
        return remote.tokenLogin(
            token,
            language = language,
            missingFields = missingFields
        )
            .flatMap { response ->
                val user = User(response)
                // Same ordering as login: the user is emitted only once the local save has
                // completed.
                local.saveUser(user)
                    .toSingle { user }
            }.observeOn(AndroidSchedulers.mainThread())
    }

    fun logout(): Completable {
        // andThen subscribes to clearUsers only after the remote logout completes. A failed remote
        // logout therefore leaves the local users in place.
        return remote.logout().andThen(local.clearUsers())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun checkSession(): Single<List<User>> =
        remote.fetchSession().observeOn(AndroidSchedulers.mainThread())

    fun revokeToken(): Completable {
        // The value of the fetched profile result is stored as the local token. The Completable
        // finishes only after updateToken completes.
        return remote.fetchProfile().flatMapCompletable { token ->
            local.updateToken(token.value)
        }.observeOn(AndroidSchedulers.mainThread())
    }

    fun updateProfile(fields: Map<String, String?>): Completable {
        // toCompletable discards the register response and keeps only success or failure.
        return remote.register(fields).toCompletable()
            .observeOn(AndroidSchedulers.mainThread())

    }

    fun fetchTerms(): Single<Any> =
        remote.fetchTerms().observeOn(AndroidSchedulers.mainThread())

    fun markVisit(params: VisitParams, objectId: Long, markType: VisitMarkType): Single<VisitResponse> {
        return remote.submitVisitMark(params, objectId, markType)
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun recoverPassword(email: String): Completable =
        remote.requestPasswordReset(email).observeOn(AndroidSchedulers.mainThread())

    /**
     * There is no observeOn here, unlike the other methods, so completion arrives on whichever
     * thread the remote source signals on.
     */
    fun updateFirebaseToken(newToken: String, firebaseProject: String): Completable {
        return remote.updatePushToken(newToken, firebaseProject)
    }

    fun agreeTerms(params: AgreeTermsParams): Single<User> {
        // The cast to RemoteUser runs inside flatMap. If data is some other type, the exception
        // reaches subscribers as an error instead of being thrown to the caller.
        return remote.agreeTerms(params).flatMap { response ->
            local.saveRemoteUser(response.data as RemoteUser)
        }.observeOn(AndroidSchedulers.mainThread())
    }

    fun fetchCurrentUser(): Single<RemoteUser> {
        // The settings response is unwrapped by casting its data to RemoteUser, so a payload of
        // another type ends the Single with an error.
        return this.remote.fetchSettings().map { response ->
            (response.data as RemoteUser)
        }.observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Only the organization is cleared here; saved users stay until logout.
     */
    fun clearLocalSession(): Completable =
        local.clearOrganization().observeOn(AndroidSchedulers.mainThread())

    /**
     * Hands out the local source itself, so calls made through it skip the main-thread delivery
     * added by this class.
     */
    val getLocalDataSource: AuthLocalDataSource
        get() = local


    fun observeUser(): Flowable<User> {
        return local.observeUser().observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Reads the current user directly, with no scheduler change, unlike observeUser.
     */
    fun getUser(): User? = local.getCurrentUser()

    /**
     * Tells the server the session is still in use; a 401 means it is gone.
     */
    fun reportLastUpdate(): Single<Any> =
        remote.reportLastUpdate().observeOn(AndroidSchedulers.mainThread())

    /**
     * Deletes the account on the server, then the local users, as logout does.
     */
    fun deleteAccount(): Completable =
        remote.deleteAccount().andThen(local.clearUsers()).observeOn(AndroidSchedulers.mainThread())
}
