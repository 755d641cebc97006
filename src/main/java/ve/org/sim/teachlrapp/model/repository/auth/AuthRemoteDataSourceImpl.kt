/*
 * Adapts AuthService calls to the remote auth contract by building request parameter objects and
 * applying subscribeOn to each call. Session, settings and terms agreement use retry(3). Logout
 * first resolves the Firebase messaging token and sends it with the logout request. SSO branches
 * on the sign-in mode and returns an error Single for modes it does not handle.
 */
package ve.org.sim.teachlrapp.model.repository.auth

import com.google.firebase.messaging.FirebaseMessaging

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import org.json.JSONObject

import ve.org.sim.teachlrapp.VisitMarkType
import ve.org.sim.teachlrapp.model.entities.MissingField
import ve.org.sim.teachlrapp.model.remote.AgreeTermsParams
import ve.org.sim.teachlrapp.model.remote.AuthService
import ve.org.sim.teachlrapp.model.remote.LoginParams
import ve.org.sim.teachlrapp.model.remote.LogoutParams
import ve.org.sim.teachlrapp.model.remote.PushTokenUpdate
import ve.org.sim.teachlrapp.model.remote.SocialLoginParams
import ve.org.sim.teachlrapp.model.entities.User
import ve.org.sim.teachlrapp.model.remote.DataResponse
import ve.org.sim.teachlrapp.model.remote.LoginResponse
import ve.org.sim.teachlrapp.model.remote.RemoteUser
import ve.org.sim.teachlrapp.model.remote.TokenResponse
import ve.org.sim.teachlrapp.model.remote.VisitParams
import ve.org.sim.teachlrapp.model.remote.VisitResponse
import ve.org.sim.teachlrapp.scenes.auth.SingInMode

class AuthRemoteDataSourceImpl(private val authService: AuthService) : AuthRemoteDataSource {

    override fun logout(): Completable {
        // The push token is sent with the logout request; an empty one is used if it can't be fetched
        return Single.create<String> { emitter ->
            FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                if (!task.isSuccessful) {
                    emitter.onSuccess("")
                    // The early return stops the listener from emitting a second value after the
                    // empty token.
                    return@addOnCompleteListener
                }
                // A completed task whose result is null still sends an empty token.
                val token = task.result ?: ""
                emitter.onSuccess(token)
            }
        }.flatMapCompletable { token ->
            authService.logout(LogoutParams(token)).subscribeOn(Schedulers.io())
        }
    }

    override fun fetchSession(): Single<List<User>> {
        // retry(3) resubscribes up to three more times, so a failing session request is sent at
        // most four times before the error reaches the caller.
        return authService.getSession().subscribeOn(Schedulers.io()).retry(3)
    }

    override fun fetchProfile(): Single<TokenResponse> {
        return authService.getProfile().subscribeOn(Schedulers.io())
    }

    override fun requestPasswordReset(email: String): Completable {
        return authService.resetPassword(email).subscribeOn(Schedulers.io())
    }

    override fun fetchSettings(): Single<DataResponse<RemoteUser>> {
        return authService.getSettings().subscribeOn(Schedulers.io()).retry(3)
    }

    override fun fetchTerms(): Single<Any> {
        return authService.getTerms().subscribeOn(Schedulers.io())
    }

    override fun register(fields: Map<String, String?>): Single<Any> {
        return authService.register(fields).subscribeOn(Schedulers.io())
    }

    override fun loginSSO(json: JSONObject, language: String, mode: SingInMode, missingFields: Map<MissingField, String>): Single<LoginResponse> {
        return when (mode) {
            SingInMode.GOOGLE,
            SingInMode.AZURE,
            SingInMode.FACEBOOK -> try {
                // fromJson and the parameter setup may throw, so they run inside try, and any
                // exception is returned as an error Single instead of being thrown to the caller.
                val params = SocialLoginParams.fromSocialLoginJson(json, mode)
                params.updateFromMissingFields(missingFields)
                params.setLanguage(language)
                authService.socialLogin(params).subscribeOn(Schedulers.io())
            } catch (e: Exception) {
                Single.error(e)
            }
            // These modes fail with a plain Throwable. Because the when is used as an expression
            // with no else, a new SingInMode value must be handled here before the code compiles.
            SingInMode.NATIVE -> Single.error(Throwable("google not added"))
            SingInMode.ALTERNATIVE -> Single.error(Throwable("isa not activated"))
            SingInMode.TOKEN -> Single.error(Throwable("token login not available for this method"))
        }
    }

    override fun updatePushToken(newToken: String, firebaseProject: String): Completable {
        return authService.updatePushToken(PushTokenUpdate(newToken, firebaseProject = firebaseProject))
                .retry(3)
                .subscribeOn(Schedulers.io())
    }

    override fun agreeTerms(params: AgreeTermsParams): Single<DataResponse<RemoteUser>> {
        return authService
                .agreeTerms(params)
                .subscribeOn(Schedulers.io())
                .retry(3)
    }

    override fun tokenLogin(token: String, language: String, missingFields: Map<MissingField, String>): Single<LoginResponse> {
        // Token login reuses SocialLoginParams: the token goes in the email field,
        // customTokenLogin marks the request, and a fixed placeholder password and an empty type
        // are sent.
        val params = SocialLoginParams().apply {
            setEmail(token)
            setCustomTokenLogin(true)
            setLanguage(language)
            setPassword("****")
            socialLogin = false
            type = ""
            updateFromMissingFields(missingFields)
        }
        // The request goes through the ordinary login endpoint, not socialLogin, in line with
        // socialLogin = false above.
        return authService.login(params).subscribeOn(Schedulers.io())
    }

    override fun login(login: String, password: String, useCustomLogin: Boolean, language: String,
                       missingFields: Map<MissingField, String>): Single<LoginResponse> {
        val params = LoginParams().apply {
            setEmail(login)
            setPassword(password)
            setLanguage(language)
            setCustomLogin(useCustomLogin)
            updateFromMissingFields(missingFields)
        }
        return authService.login(params).subscribeOn(Schedulers.io())
    }

    override fun submitVisitMark(params: VisitParams, objectId: Long, markType: VisitMarkType): Single<VisitResponse> {
        // Both mark types send the same params and id to different endpoints, and the exhaustive
        // when requires any new VisitMarkType to be handled here.
        return when (markType) {
            VisitMarkType.COURSE -> authService.markCourseVisit(params, objectId).subscribeOn(Schedulers.io())
            VisitMarkType.CAREER -> authService.markCareerVisit(params, objectId).subscribeOn(Schedulers.io())
        }
    }

    override fun reportLastUpdate(): Single<Any> = authService.reportLastUpdate().subscribeOn(Schedulers.io())

    override fun deleteAccount(): Completable = authService.deleteAccount().subscribeOn(Schedulers.io())
}
