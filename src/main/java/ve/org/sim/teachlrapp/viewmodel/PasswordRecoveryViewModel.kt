/*
 * Validates an email address as it is typed and sends a password recovery request for it. setEmail
 * pushes text into emailRelay, and emailStreamValue turns each value into a validity flag.
 * requestPasswordReset reads the relay's latest value when it is called and passes it to the
 * repository inside withLoadingCompletable. Calling it before setEmail sends the relay's initial
 * default.
 */
package ve.org.sim.teachlrapp.viewmodel

import android.util.Patterns
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Completable
import io.reactivex.Observable
import ve.org.sim.teachlrapp.application.TeachlrApp
import ve.org.sim.teachlrapp.model.repository.auth.AuthRepository
import ve.org.sim.teachlrapp.model.repository.company.OrganizationRepository

/**
 * ViewModel responsible for handling password recovery functionality.
 * Manages email validation and password reset operations using RxJava.
 *
 * @param application The TeachlrApp instance for accessing resources and dependencies
 * @param authRepository The repository for authentication operations
 * @param organizationRepository The repository for organization data management
 */
class PasswordRecoveryViewModel(
    application: TeachlrApp,
    private val authRepository: AuthRepository,
    organizationRepository: OrganizationRepository,
) : AppViewModel(application, organizationRepository) {

    // Stream properties using RxJava BehaviorRelay and Observable
    private val emailRelay: BehaviorRelay<String> = BehaviorRelay.createDefault("")
    /**
     * The BehaviorRelay replays its latest value, so new subscribers receive the current email's
     * validity immediately. The initial default maps to false because it fails isNotEmpty.
     */
    private val emailStream: Observable<Boolean> =
        emailRelay.map(this::isValidEmail)

    // Public computed properties
    val emailStreamValue: Observable<Boolean>
        get() = emailStream

    /**
     * Requests password recovery for the current email
     * @return Completable when operation completes successfully, error otherwise
     */
    fun requestPasswordReset(): Completable = withLoadingCompletable(authRepository.recoverPassword(emailRelay.value!!))

    /**
     * Sets the email value in the stream.
     * @param newEmail The new email to set
     */
    fun setEmail(newEmail: String) {
        // The accepted value is what the next requestPasswordReset call will send.
        emailRelay.accept(newEmail)
    }

    /**
     * Validates if the given email has a valid format
     * @param emailTyped The email string to validate
     * @return true if email format is valid, false otherwise
     */
    private fun isValidEmail(emailTyped: String) =
        emailTyped.isNotEmpty() && emailTyped.isNotBlank() && Patterns.EMAIL_ADDRESS.matcher(
            emailTyped,
        ).matches()
}
