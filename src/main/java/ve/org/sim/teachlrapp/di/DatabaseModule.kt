/*
 * Builds a single Room database with its migrations applied and exposes UserDao from it, so every
 * DAO user shares one database instance.
 */
package ve.org.sim.teachlrapp.di

import androidx.room.Room
import org.koin.dsl.module
import ve.org.sim.teachlrapp.application.TeachlrApp
import ve.org.sim.teachlrapp.model.local.TeachlrDatabase
import ve.org.sim.teachlrapp.model.local.UserDao

val databaseModule = module {
    single<TeachlrDatabase> { provideDatabase(app = get()) }
    single<UserDao> { provideUserDao(database = get()) }
}

/**
 * The getMigrations() array is spread into addMigrations so each migration is registered on the
 * builder.
 */
private fun provideDatabase(app: TeachlrApp): TeachlrDatabase {
    return Room
        .databaseBuilder(app, TeachlrDatabase::class.java, "teachlr.db")
        .fallbackToDestructiveMigration()
        .addMigrations(*TeachlrDatabase.getMigrations())
        .allowMainThreadQueries()
        .build()
}

private fun provideUserDao(database: TeachlrDatabase): UserDao {
    return database.userDao()
}
