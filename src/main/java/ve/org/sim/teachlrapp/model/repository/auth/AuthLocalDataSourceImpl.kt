/*
 * Backs the local auth contract with a UserDao and an OrganizationStorage, and applies subscribeOn
 * to most DAO results. Clearing users combines deleteAll with the storage's deactivateAll. Saving
 * a remote user selects it by id and then reads the selection back. Token updates use the userId
 * of the user that observeUser emits.
 */
package ve.org.sim.teachlrapp.model.repository.auth

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import ve.org.sim.teachlrapp.model.entities.User
import ve.org.sim.teachlrapp.model.local.UserDao
import ve.org.sim.teachlrapp.model.remote.RemoteUser
import ve.org.sim.teachlrapp.model.repository.company.OrganizationStorage

class AuthLocalDataSourceImpl(private val userDao: UserDao, private val organizationStorage: OrganizationStorage)
    : AuthLocalDataSource {
    override fun clearUsers(): Completable {
        return userDao
                .deleteAll()
                .andThen(organizationStorage.deactivateAll())
                .subscribeOn(Schedulers.io())
    }

    override fun observeUser(): Flowable<User> {
        return userDao.observeUser().subscribeOn(Schedulers.io())
    }

    override fun clearOrganization(): Completable {
        return organizationStorage.deactivateAll().subscribeOn(Schedulers.io())
    }

    override fun saveUser(user: User): Completable {
        return userDao.update(user).subscribeOn(Schedulers.io())
    }

    override fun saveRemoteUser(remoteUser: RemoteUser): Single<User> {
        // No subscribeOn is applied here, so both DAO calls run on whichever thread subscribes,
        // and any exception they throw becomes onError.
        return Single.create { emitter ->
            try {
                // getSelectedUser is read only after selectUser has been given the remote id, so
                // these two calls must stay in this order.
                userDao.selectUser(remoteUser.id)
                emitter.onSuccess(userDao.getSelectedUser())
            } catch (error: Exception) {
                emitter.onError(error)
            }
        }
    }

    override fun updateToken(newToken: String): Completable {
        return userDao.observeUser().take(1).flatMapCompletable { u: User -> userDao.updateToken(u.id, newToken) }
    }

    override fun getCurrentUser(): User? {
        // Runs synchronously on the caller's thread.
        return userDao.getUser()
    }
}
