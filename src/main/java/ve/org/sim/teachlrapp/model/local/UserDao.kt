/*
 * Room access to the signed-in user. The table holds that user only: saving replaces it, and
 * signing out deletes every row.
 */
package ve.org.sim.teachlrapp.model.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.reactivex.Completable
import io.reactivex.Flowable
import ve.org.sim.teachlrapp.model.entities.User

@Dao
interface UserDao {

    @Query("DELETE FROM User")
    fun deleteAll(): Completable

    @Query("SELECT * FROM User LIMIT 1")
    fun observeUser(): Flowable<User>

    /** Inserts the user, or replaces the row with the same id. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun update(user: User): Completable

    /** Marks the user with [id] as the selected one and every other row as not selected. */
    @Query("UPDATE User SET isLogged = (id = :id)")
    fun selectUser(id: Long)

    @Query("SELECT * FROM User WHERE isLogged = 1 LIMIT 1")
    fun getSelectedUser(): User

    @Query("UPDATE User SET token = :token WHERE id = :userId")
    fun updateToken(userId: Long, token: String): Completable

    @Query("SELECT * FROM User LIMIT 1")
    fun getUser(): User?
}
