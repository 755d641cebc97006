/*
 * The app's Room database (teachlr.db). Dates are stored as epoch milliseconds and role lists as
 * JSON.
 */
package ve.org.sim.teachlrapp.model.local

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverter
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import ve.org.sim.teachlrapp.model.entities.Role
import ve.org.sim.teachlrapp.model.entities.User
import java.util.Date

/**
 * Only the User entity is stored, at schema version 1. With exportSchema false, no schema file is
 * written during the build.
 */
@Database(entities = [User::class], version = 1, exportSchema = false)
@TypeConverters(TeachlrDatabase.Converters::class)
abstract class TeachlrDatabase : RoomDatabase() {

    abstract fun userDao(): UserDao

    class Converters {
        /**
         * A null Date stays a null column, not 0.
         */
        @TypeConverter
        fun fromDate(date: Date?): Long? = date?.time

        @TypeConverter
        fun toDate(time: Long?): Date? = time?.let { Date(it) }

        /**
         * Uses a new Gson on each call, and a null list is stored as null.
         */
        @TypeConverter
        fun fromRoles(roles: List<Role>?): String? = roles?.let { Gson().toJson(it) }

        /**
         * The TypeToken keeps Role as the element type at run time. A null column reads back as an
         * empty list, so a saved null list and an empty list both return empty.
         */
        @TypeConverter
        fun toRoles(json: String?): List<Role> =
            json?.let { Gson().fromJson<List<Role>>(it, object : TypeToken<List<Role>>() {}.type) } ?: ArrayList()
    }

    companion object {
        /** No schema change has shipped since version 1. */
        fun getMigrations(): Array<Migration> = emptyArray()
    }
}
