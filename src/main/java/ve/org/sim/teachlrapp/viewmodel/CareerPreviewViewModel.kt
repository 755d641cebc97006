/*
 * Holds one career for the preview, dashboard, details and electives screens. It refreshes the
 * career from the server, works out the footer button from the career, the organization and the
 * user, subscribes the user and assigns the chosen electives.
 */
package ve.org.sim.teachlrapp.viewmodel

import android.app.Application
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import ve.org.sim.teachlrapp.di.TEACHLR_DOMAIN_PART
import ve.org.sim.teachlrapp.model.entities.Career
import ve.org.sim.teachlrapp.model.entities.Course
import ve.org.sim.teachlrapp.model.entities.Organization
import ve.org.sim.teachlrapp.model.entities.User
import ve.org.sim.teachlrapp.model.remote.DataResponse
import ve.org.sim.teachlrapp.model.repository.auth.AuthRepository
import ve.org.sim.teachlrapp.model.repository.careers.CareerRepository
import ve.org.sim.teachlrapp.model.repository.company.OrganizationRepository
import ve.org.sim.teachlrapp.view.viewmodelhelper.CoursePreviewSections
import ve.org.sim.teachlrapp.view.viewmodelhelper.SubscriptionButtonState

/**
 * careerRelay holds the single career that every refresh, button state, subscription and elective
 * call works on.
 */
class CareerPreviewViewModel(
    application: Application,
    organizationRepository: OrganizationRepository,
    private val careerRepository: CareerRepository,
    private val authRepository: AuthRepository,
) : AppViewModel(application, organizationRepository) {

    /**
     * Holds the latest career; setCareer must run first, because the refresh, subscribe and
     * elective methods read its value with !! and throw while it is empty.
     */
    private val careerRelay = BehaviorRelay.create<Career>()

    fun setCareer(career: Career) = careerRelay.accept(career)

    fun careerObservable(): Observable<Career> = careerRelay

    // Every section opens the career details
    fun sectionsObservable(): Observable<List<CoursePreviewSections>> = Observable.just(listOf(CoursePreviewSections.DETAILS))

    /**
     * Looks the career up by slug, and fetch replaces the held career with the answer.
     */
    fun refreshCareerState(): Single<Career> = fetch(careerRepository.fetchCareerBySlug(careerRelay.value!!.slug))

    // The student dashboard of the career carries the user's progress, diplomas and chosen electives
    fun refreshCareer(): Single<Career> = fetch(careerRepository.fetchCareerSummary(careerRelay.value!!.slug))

    /**
     * Expects a DataResponse whose data is a Career, and any other shape fails with a cast error
     * that reaches postError; on success careerObservable and the button state re-emit.
     */
    private fun fetch(request: Single<*>): Single<Career> = request
        .map { (it as DataResponse<*>).data as Career }
        .withLoadingSingle()
        .doOnSuccess { careerRelay.accept(it) }
        .doOnError { postError(it) }

    /**
     * switchMap drops the previous career's combination, and the state is rebuilt on every
     * organization or user emission, but only after both have emitted once.
     */
    fun subscriptionStateObservable(): Observable<SubscriptionButtonState> = careerRelay.switchMap { career ->
        Observable.combineLatest(
            organizationFlowable().toObservable(),
            authRepository.observeUser().toObservable(),
            BiFunction<Organization, User, SubscriptionButtonState> { org, user -> buildButtonState(career, org, user) },
        )
    }

    private fun buildButtonState(career: Career, org: Organization, user: User): SubscriptionButtonState {
        val url = "https://${org.domain}.$TEACHLR_DOMAIN_PART/#careers/${career.slug}/checkout"
        // A missing settings object or price counts as 0, which can never pick the buy state.
        val price = career.settings?.getPrice() ?: 0f
        return when {
            // The order decides: an applicant always sees pending; otherwise a price of 20 with
            // paid courses on shows buy to a non-subscriber but subscribe to a subscriber.
            career.isApplicant -> SubscriptionButtonState("pending", "message,transaction_description_pending", false, true, url)
            org.jsonSettings.eccomerce.paidCourses && price > 0 && !user.isSubscriber ->
                SubscriptionButtonState("buy", "buy", false, true, url, price)
            else -> SubscriptionButtonState("subscribe_it", "subscribe", false, true, url)
        }
    }

    fun startSubscription(): Observable<Pair<Career, CoursePreviewViewModel.SubscriptionResponse>> {
        // The career is taken before the request, so the pair carries the career as it was at the
        // call; a logged-in user is required, and success always maps to SUBSCRIBED.
        val career = careerRelay.value!!
        return careerRepository.changeCareerState(authRepository.getUser()!!.id, career.id, "subscribe_it")
            .withLoadingSingle()
            .map { Pair(career, CoursePreviewViewModel.SubscriptionResponse.SUBSCRIBED) }
            .toObservable()
    }

    // The elective options come with the career details; the chosen ones with the dashboard
    fun availableElectives(): Single<List<Course>> = careerRepository.fetchCareerBySlug(careerRelay.value!!.slug)
        .map { ((it as DataResponse<*>).data as Career).electives }

    /**
     * Sends the whole chosen list for the current user and held career; both must be present or
     * the !! throws before any request.
     */
    fun saveElectives(courses: List<Course>): Completable =
        careerRepository.assignCourses(authRepository.getUser()!!.id, careerRelay.value!!.id, courses)
            .withLoadingCompletable()
}
