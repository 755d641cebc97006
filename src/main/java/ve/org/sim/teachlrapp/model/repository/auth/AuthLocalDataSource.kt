/*
 * Declares local storage for the signed-in user and the organizations, mostly as deferred Rx
 * Completable, Flowable or Single results.
 */
package ve.org.sim.teachlrapp.model.repository.auth

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single

import ve.org.sim.teachlrapp.model.entities.User
import ve.org.sim.teachlrapp.model.remote.RemoteUser

interface AuthLocalDataSource {
    fun clearUsers(): Completable
    fun observeUser(): Flowable<User>
    fun clearOrganization(): Completable
    fun saveUser(user: User): Completable
    fun saveRemoteUser(remoteUser: RemoteUser): Single<User>
    fun updateToken(newToken: String): Completable
    /**
     * Unlike the other members, this returns a plain nullable User instead of an Rx type.
     */
    fun getCurrentUser(): User?
}
