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
import ve.org.sim.teachlrapp.model.remote.AgreeTermsParams
import ve.org.sim.teachlrapp.model.remote.AuthService
import ve.org.sim.teachlrapp.model.remote.LoginParams
import ve.org.sim.teachlrapp.model.remote.LogoutParams
import ve.org.sim.teachlrapp.model.remote.PushTokenUpdate
import ve.org.sim.teachlrapp.model.remote.SocialLoginParams
import ve.org.sim.teachlrapp.model.remote.VisitParams
import ve.org.sim.teachlrapp.scenes.auth.SingInMode

class AuthRemoteDataSourceImpl(private val authService: AuthService) : AuthRemoteDataSource {

    override fun logout(): Completable {
        // The push token is sent with the logout request; an empty one is used if it can't be fetched
        return Single.create<String> { emitter ->
            FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                if (!task.p()) {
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
            authService.logout(LogoutParams(token)).subscribeOn(Schedulers.e())
        }
    }

    override fun fetchSession(): Single<*> {
        // retry(3) resubscribes up to three more times, so a failing session request is sent at
        // most four times before the error reaches the caller.
        return authService.getSession().subscribeOn(Schedulers.c()).retry(3)
    }

    override fun fetchProfile(): Single<*> {
        return authService.getProfile().subscribeOn(Schedulers.e())
    }

    override fun requestPasswordReset(email: String): Completable {
        return authService.resetPassword(email).subscribeOn(Schedulers.e())
    }

    override fun fetchSettings(): Single<*> {
        return authService.getSettings().subscribeOn(Schedulers.c()).retry(3)
    }

    override fun fetchTerms(): Single<*> {
        return authService.getTerms().subscribeOn(Schedulers.e())
    }

    override fun register(fields: Map<*, *>): Single<*> {
        return authService.register(fields).subscribeOn(Schedulers.e())
    }

    override fun loginSSO(json: JSONObject, language: String, mode: SingInMode, missingFields: Map<*, *>): Single<*> {
        return when (mode) {
            SingInMode.GOOGLE,
            SingInMode.AZURE,
            SingInMode.FACEBOOK -> try {
                // fromJson and the parameter setup may throw, so they run inside try, and any
                // exception is returned as an error Single instead of being thrown to the caller.
                val params = SocialLoginParams.fromJson(json, mode)
                params.updateFromMissingFields(missingFields)
                params.language = language
                authService.socialLogin(params).subscribeOn(Schedulers.d())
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
                .r(3)
                .subscribeOn(Schedulers.d())
    }

    override fun agreeTerms(params: AgreeTermsParams): Single<*> {
        return authService
                .agreeTerms(params)
                .subscribeOn(Schedulers.c())
                .retry(3)
    }

    override fun tokenLogin(token: String, language: String, missingFields: Map<*, *>): Single<*> {
        // Token login reuses SocialLoginParams: the token goes in the email field,
        // customTokenLogin marks the request, and a fixed placeholder password and an empty type
        // are sent.
        val params = SocialLoginParams().apply {
            email = token
            customTokenLogin = true
            this.language = language
            password = "****"
            socialLogin = false
            setType("")
            updateFromMissingFields(missingFields)
        }
        // The request goes through the ordinary login endpoint, not socialLogin, in line with
        // socialLogin = false above.
        return authService.login(params).subscribeOn(Schedulers.d())
    }

    override fun login(login: String, password: String, useCustomLogin: Boolean, language: String,
                       missingFields: Map<*, *>): Single<*> {
        val params = LoginParams().apply {
            email = login
            this.password = password
            this.language = language
            customLogin = useCustomLogin
            updateFromMissingFields(missingFields)
        }
        return authService.login(params).subscribeOn(Schedulers.d())
    }

    override fun submitVisitMark(params: VisitParams, objectId: Long, markType: VisitMarkType): Single<*> {
        // Both mark types send the same params and id to different endpoints, and the exhaustive
        // when requires any new VisitMarkType to be handled here.
        return when (markType) {
            VisitMarkType.COURSE -> authService.markCourseVisit(params, objectId).subscribeOn(Schedulers.e())
            VisitMarkType.CAREER -> authService.markCareerVisit(params, objectId).subscribeOn(Schedulers.e())
        }
    }
}
