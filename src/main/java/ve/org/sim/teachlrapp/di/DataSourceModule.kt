/*
 * Registers every repository data source with Koin as a singleton under its own string qualifier.
 * Each definition calls a private factory that builds the concrete implementation from services,
 * settings or storage resolved with get(). One OrganizationStorage is registered without a
 * qualifier and shared by both the organization-local and auth-local sources, so they read and
 * write the same object. Singles are created lazily on first request, so the order of declarations
 * does not matter.
 */
package ve.org.sim.teachlrapp.di

import com.google.gson.Gson
import org.koin.core.qualifier.named
import org.koin.dsl.module
import ve.org.sim.teachlrapp.application.AppSettings
import ve.org.sim.teachlrapp.application.TeachlrApp
import ve.org.sim.teachlrapp.model.local.UserDao
import ve.org.sim.teachlrapp.model.remote.AuthService
import ve.org.sim.teachlrapp.model.remote.CareerService
import ve.org.sim.teachlrapp.model.remote.CategoryService
import ve.org.sim.teachlrapp.model.remote.CourseService
import ve.org.sim.teachlrapp.model.remote.OrganizationService
import ve.org.sim.teachlrapp.model.repository.auth.AuthLocalDataSource
import ve.org.sim.teachlrapp.model.repository.auth.AuthLocalDataSourceImpl
import ve.org.sim.teachlrapp.model.repository.auth.AuthRemoteDataSource
import ve.org.sim.teachlrapp.model.repository.auth.AuthRemoteDataSourceImpl
import ve.org.sim.teachlrapp.model.repository.careers.CareerRemoteDataSourceImpl
import ve.org.sim.teachlrapp.model.repository.careers.CareersRemoteDataSource
import ve.org.sim.teachlrapp.model.repository.category.CategoryRemoteDataSource
import ve.org.sim.teachlrapp.model.repository.category.CategoryRemoteDataSourceImpl
import ve.org.sim.teachlrapp.model.repository.company.OrganizationLocalDataSource
import ve.org.sim.teachlrapp.model.repository.company.OrganizationLocalDataSourceImpl
import ve.org.sim.teachlrapp.model.repository.company.OrganizationRemoteDataSource
import ve.org.sim.teachlrapp.model.repository.company.OrganizationRemoteDataSourceImpl
import ve.org.sim.teachlrapp.model.repository.company.OrganizationStorage
import ve.org.sim.teachlrapp.model.repository.course.CourseRemoteDataSource
import ve.org.sim.teachlrapp.model.repository.course.CourseRemoteDataSourceImpl

/**
 * The qualifier strings are part of the lookup key. A consumer asking only for the interface type,
 * without the matching named(...) qualifier, will not find these definitions.
 */
val dataSourceModule = module {
    single<OrganizationRemoteDataSource>(named("organization_remote")) {
        provideOrganizationRemoteDataSource(
            organizationService = get(),
            appSettings = get()
        )
    }
    single<OrganizationLocalDataSource>(named("organization_local")) {
        provideOrganizationLocalDataSource(
            appSettings = get(),
            organizationStorage = get()
        )
    }
    single<AuthRemoteDataSource>(named("auth_remote")) {
        provideAuthRemoteDataSource(
            authService = get()
        )
    }
    // This is the only unqualified definition here, and it is injected into both
    // organization_local and auth_local. It is declared after its first consumer, which works
    // because Koin resolves singles lazily when they are first requested.
    single<OrganizationStorage> {
        provideOrganizationStorage(
            app = get(),
            gson = get()
        )
    }
    // UserDao comes from databaseModule, so that module must be loaded together with this one or
    // resolving auth_local fails.
    single<AuthLocalDataSource>(named("auth_local")) {
        provideAuthLocalDataSource(
            userDao = get(),
            organizationStorage = get()
        )
    }
    single<CourseRemoteDataSource>(named("course_remote")) {
        provideCourseRemoteDataSource(
            courseService = get()
        )
    }
    single<CategoryRemoteDataSource>(named("category_remote")) {
        provideCategoryDataSource(
            categoryService = get()
        )
    }
    single<CareersRemoteDataSource>(named("career_remote")) {
        provideCareerRemoteDataSource(
            careerService = get()
        )
    }
}

/**
 * Each factory declares the interface as its return type. Consumers therefore depend only on the
 * interface, and the implementation can be swapped here without touching them.
 */
private fun provideOrganizationRemoteDataSource(
    organizationService: OrganizationService,
    appSettings: AppSettings
): OrganizationRemoteDataSource = OrganizationRemoteDataSourceImpl(
    organizationService = organizationService,
    appSettings = appSettings
)

private fun provideOrganizationLocalDataSource(
    appSettings: AppSettings,
    organizationStorage: OrganizationStorage
): OrganizationLocalDataSource = OrganizationLocalDataSourceImpl(
    appSettings = appSettings,
    organizationStorage = organizationStorage
)

private fun provideAuthRemoteDataSource(
    authService: AuthService
): AuthRemoteDataSource = AuthRemoteDataSourceImpl(
    authService = authService
)

/**
 * The application is resolved by the concrete TeachlrApp type, so a definition of exactly that
 * type must exist in the graph.
 */
private fun provideOrganizationStorage(
    app: TeachlrApp,
    gson: Gson
): OrganizationStorage = OrganizationStorage(
    application = app,
    gson = gson
)

private fun provideAuthLocalDataSource(
    userDao: UserDao,
    organizationStorage: OrganizationStorage
): AuthLocalDataSource = AuthLocalDataSourceImpl(
    userDao = userDao,
    organizationStorage = organizationStorage
)

private fun provideCourseRemoteDataSource(
    courseService: CourseService
): CourseRemoteDataSource = CourseRemoteDataSourceImpl(
    service = courseService
)

private fun provideCategoryDataSource(
    categoryService: CategoryService
): CategoryRemoteDataSource = CategoryRemoteDataSourceImpl(
    categoryService = categoryService
)

private fun provideCareerRemoteDataSource(
    careerService: CareerService
): CareersRemoteDataSource = CareerRemoteDataSourceImpl(
    careerService = careerService
)
