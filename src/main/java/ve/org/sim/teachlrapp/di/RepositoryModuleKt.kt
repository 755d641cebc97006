/*
 * Registers a Koin module that builds each repository as a singleton, resolving its data sources
 * from the container by string qualifier. The qualifier strings must match the names the data
 * sources are registered under, otherwise resolution fails when the repository is first requested.
 * The private provider functions only forward the resolved sources to the repository constructors.
 */
package ve.org.sim.teachlrapp.di

import org.koin.core.qualifier.named
import org.koin.dsl.module
import ve.org.sim.teachlrapp.model.repository.auth.AuthLocalDataSource
import ve.org.sim.teachlrapp.model.repository.auth.AuthRemoteDataSource
import ve.org.sim.teachlrapp.model.repository.auth.AuthRepository
import ve.org.sim.teachlrapp.model.repository.careers.CareerRepository
import ve.org.sim.teachlrapp.model.repository.careers.CareersRemoteDataSource
import ve.org.sim.teachlrapp.model.repository.category.CategoryRemoteDataSource
import ve.org.sim.teachlrapp.model.repository.category.CategoryRepository
import ve.org.sim.teachlrapp.model.repository.company.OrganizationLocalDataSource
import ve.org.sim.teachlrapp.model.repository.company.OrganizationRemoteDataSource
import ve.org.sim.teachlrapp.model.repository.company.OrganizationRepository
import ve.org.sim.teachlrapp.model.repository.course.CourseRemoteDataSource
import ve.org.sim.teachlrapp.model.repository.course.CourseRepository

/**
 * Provides Repositories for the Application
 */
val repositoryModule = module {

    // A Koin single is built once and the same instance is handed to every consumer; organization
    // and auth repositories get both a remote and a local source.
    single {
        provideCompanyRepository(
            remote = get(named("organization_remote")),
            local = get(named("organization_local"))
        )
    }

    single {
        provideAuthRepository(
            remote = get(named("auth_remote")),
            local = get(named("auth_local"))
        )
    }

    // Course, category and career repositories are built from a remote source alone.
    single {
        provideCourseRepository(remote = get(named("course_remote")))
    }

    single {
        provideCategoryRepository(remote = get(named("category_remote")))
    }

    single {
        provideCareerRepository(remote = get(named("career_remote")))
    }
}


private fun provideCompanyRepository(
    remote: OrganizationRemoteDataSource,
    local: OrganizationLocalDataSource
) = OrganizationRepository(remoteDataSource = remote, localDataSource = local)


private fun provideAuthRepository(
    remote: AuthRemoteDataSource,
    local: AuthLocalDataSource
) = AuthRepository(remote = remote, local = local)

private fun provideCourseRepository(
    remote: CourseRemoteDataSource
) = CourseRepository(remote = remote)

private fun provideCategoryRepository(
    remote: CategoryRemoteDataSource
) = CategoryRepository(remoteDataSource = remote)

private fun provideCareerRepository(
    remote: CareersRemoteDataSource
) = CareerRepository(remote = remote)
