/*
 * Keeps organizations as JSON strings in a private SharedPreferences file keyed by id, mirrored in
 * an in-memory list and a BehaviorRelay. Every write reloads the whole list from preferences and
 * pushes it to the relay, so observers always see the latest saved state.
 */
package ve.org.sim.teachlrapp.model.repository.company

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import ve.org.sim.teachlrapp.application.TeachlrApp
import ve.org.sim.teachlrapp.model.entities.Organization

/**
 * Persists [Organization] entities in [android.content.SharedPreferences].
 */
class OrganizationStorage(application: TeachlrApp, private val gson: Gson) {
    private val preferences: SharedPreferences =
        application.getSharedPreferences("organizations", Context.MODE_PRIVATE)
    private var organizations:List<Organization> = emptyList()

    /**
     * This must be declared before the init block, because loadFromPreferences uses it and
     * property initializers run in order.
     */
    private val organizationsRelay = BehaviorRelay.createDefault<List<Organization>>(organizations)
    init { loadFromPreferences() }

    /**
     * States with no active organization (none stored yet, or all deactivated on sign-out) are
     * skipped, so the stream never ends with an error.
     */
    fun observeOrganizations(): Observable<Organization> =
        organizationsRelay.filter { organizations -> organizations.any { it.isAppOrganization } }
            .map { organizations -> organizations.first { it.isAppOrganization } }

    fun getActiveOrganization(): Organization? =
        organizations.firstOrNull { it.isAppOrganization }

    fun getByDomain(domain: String): Single<Organization> {
        // The !! runs before Single.just, so an unknown domain throws at call time rather than as
        // a Single error.
        return Single.just(organizations.firstOrNull { it.domain == domain }!!)
    }

    fun saveOrganization(organization: Organization) {
        // Saving the same id again overwrites the earlier entry.
        preferences.edit().putString(organization.id.toString(), gson.toJson(organization)).apply()
        loadFromPreferences()
    }

    fun deactivateAll() : Completable = Completable.fromAction {
        organizations.forEach { org ->  org.isAppOrganization = false }
        saveAll(organizations)
        loadFromPreferences()
    }


    private fun loadFromPreferences() {
        // Entries holding empty strings are skipped, and every other key is parsed as organization
        // JSON.
        organizations = preferences.all
            .keys.mapNotNull { key ->
                val json = preferences.getString(key, "") ?: ""
                if (json.isNotEmpty()) gson.fromJson(json, Organization::class.java) else null
            }
        organizationsRelay.accept(organizations)
    }

    private fun saveAll(organizations: List<Organization>) {
        val editor = preferences.edit()
        organizations.forEach {
            editor.putString(it.id.toString(), gson.toJson(it))
        }
        editor.apply()
    }



}
