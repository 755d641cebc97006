/*
 * Exposes the user and the list of profiles and handles acceptance of the terms. loadProfiles runs
 * the session check. On success it publishes the profiles to profilesRelay, which the profiles
 * stream delivers on the main thread. On failure it passes the error to postError and also returns
 * it to the caller. agreeToTerms needs authRepository.user and fails at once when it is null.
 */
package ve.org.sim.teachlrapp.viewmodel

import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import ve.org.sim.teachlrapp.application.TeachlrApp
import ve.org.sim.teachlrapp.model.entities.Notice
import ve.org.sim.teachlrapp.model.entities.User
import ve.org.sim.teachlrapp.model.remote.AgreeTermsParams
import ve.org.sim.teachlrapp.model.repository.auth.AuthRepository
import ve.org.sim.teachlrapp.model.repository.company.OrganizationRepository
import ve.org.sim.teachlrapp.model.repository.course.CourseRepository

/**
 * ViewModel responsible for managing profile data and user interactions.
 *
 * @param application Application instance for accessing resources and services
 * @param authRepository Repository responsible for user authentication operations
 * @param organizationRepository Repository responsible for organization data operations
 */
class ProfileViewModel(
    application: TeachlrApp,
    private val authRepository: AuthRepository,
    organizationRepository: OrganizationRepository,
    private val courseRepository: CourseRepository,
) : AppViewModel(application, organizationRepository) {

    // Stream properties using RxJava BehaviorRelay and Flowable
    private val userFlowable: Flowable<User> = authRepository.observeUser()
    /**
     * Subscribers get an empty list until the first successful load. Each later success replaces
     * the whole list.
     */
    private val profilesRelay: BehaviorRelay<List<User>> = BehaviorRelay.createDefault(emptyList())
    /**
     * Load errors never reach this stream, because only doOnSuccess feeds the relay.
     */
    private val profilesStream: Observable<List<User>> = profilesRelay.observeOn(AndroidSchedulers.mainThread())

    // Public computed properties
    val userUpdates: Flowable<User>
        get() = userFlowable

    /**
     * Every access returns the same stream instance, so all observers share the relay's latest
     * list.
     */
    val profiles: Observable<List<User>>
        get() = profilesStream

    /**
     * Loads the user profiles and publishes them to the profiles stream.
     * @return Single containing list of user profiles
     */
    fun loadProfiles(): Single<List<User>> = authRepository.checkSession().map { @Suppress("UNCHECKED_CAST") (it as List<User>) }.doOnError { e -> postError(e) }
        .doOnSuccess { profiles -> profilesRelay.accept(profiles) }

    /**
     * Agrees to the terms and conditions using RxJava.
     * @return Single containing Unit when completed
     */
    fun agreeToTerms(): Single<Unit> = (authRepository.getUser() as User?)?.let { user ->
        authRepository.agreeTerms(AgreeTermsParams(user.id, true)).map { Unit }
    } ?: Single.error(Exception("user_id is needed to accept terms and conditions"))

    /** The organization's profile banners; a failed load shows none. */
    val notices: Observable<List<Notice>>
        get() = courseRepository.getProfileNotices().toObservable().onErrorReturnItem(emptyList())
}
