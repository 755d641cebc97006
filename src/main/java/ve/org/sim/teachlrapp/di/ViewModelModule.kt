/*
 * Registers how Koin builds each screen's view model from shared dependencies that other modules
 * must provide: the application object, under both Application and TeachlrApp, the repositories,
 * AppSettings, LanguageVars, Gson and one unqualified Array<String>. Every entry is a factory, so
 * each resolution builds a new instance and no two callers share one. The seven
 * ProfileSectionViewModel entries differ only by a qualifier and the section value passed in, so a
 * caller must ask with the matching qualifier to get the right section.
 */
package ve.org.sim.teachlrapp.di

import android.app.Application
import com.google.gson.Gson
import org.koin.core.qualifier.named
import org.koin.dsl.module
import ve.org.sim.teachlrapp.application.AppSettings
import ve.org.sim.teachlrapp.application.LanguageVars
import ve.org.sim.teachlrapp.application.TeachlrApp
import ve.org.sim.teachlrapp.model.repository.auth.AuthRepository
import ve.org.sim.teachlrapp.model.repository.careers.CareerRepository
import ve.org.sim.teachlrapp.model.repository.category.CategoryRepository
import ve.org.sim.teachlrapp.model.repository.company.OrganizationRepository
import ve.org.sim.teachlrapp.model.repository.course.CourseRepository
import ve.org.sim.teachlrapp.scenes.auth.LoginViewModel
import ve.org.sim.teachlrapp.view.fragments.ProfileFragment
import ve.org.sim.teachlrapp.viewmodel.AppViewModel
import ve.org.sim.teachlrapp.viewmodel.AssessmentViewModel
import ve.org.sim.teachlrapp.viewmodel.CareerPreviewViewModel
import ve.org.sim.teachlrapp.viewmodel.CareersViewModel
import ve.org.sim.teachlrapp.viewmodel.CategoriesViewModel
import ve.org.sim.teachlrapp.viewmodel.CoursePreviewViewModel
import ve.org.sim.teachlrapp.viewmodel.CourseViewViewModel
import ve.org.sim.teachlrapp.viewmodel.DownloadsViewModel
import ve.org.sim.teachlrapp.viewmodel.HomeViewModel
import ve.org.sim.teachlrapp.viewmodel.LibraryViewModel
import ve.org.sim.teachlrapp.viewmodel.OrganizationViewModel
import ve.org.sim.teachlrapp.viewmodel.PasswordRecoveryViewModel
import ve.org.sim.teachlrapp.viewmodel.ProfileSectionViewModel
import ve.org.sim.teachlrapp.viewmodel.ProfileViewModel
import ve.org.sim.teachlrapp.viewmodel.RegistryViewModel
import ve.org.sim.teachlrapp.viewmodel.SettingsViewModel
import ve.org.sim.teachlrapp.viewmodel.StudentDashboardViewModel

/**
 * Resolution is lazy: a missing binding for any get call below surfaces only when that view model
 * is first requested, not when this module is loaded.
 */
val viewModelModule = module {

    // Arguments are positional, so their order here must follow the constructor's parameter order;
    // swapping two repositories of different types fails to compile, but two of the same type
    // would not.
    factory { AppViewModel(
        get<Application>(),
        get<OrganizationRepository>())
    }

    // Some entries ask for Application and others for TeachlrApp, so both types need their own
    // binding elsewhere or the entries using the missing one fail at resolution.
    factory { AssessmentViewModel(
        get<TeachlrApp>(),
        get<OrganizationRepository>(),
        get<CourseRepository>(),
        get<LanguageVars>())
    }

    factory { CareerPreviewViewModel(
        get<Application>(),
        get<OrganizationRepository>(),
        get<CareerRepository>(),
        get<AuthRepository>())
    }

    factory { CareersViewModel(
        get<TeachlrApp>(),
        get<OrganizationRepository>(),
        get<CareerRepository>())
    }

    factory { CategoriesViewModel(
        get<TeachlrApp>(),
        get<CategoryRepository>(),
        get<OrganizationRepository>(),
        get<AppSettings>(),
        get<LanguageVars>())
    }

    factory { CoursePreviewViewModel(
        get<Application>(),
        get<CourseRepository>(),
        get<OrganizationRepository>(),
        get<AuthRepository>())
    }

    factory { CourseViewViewModel(
        get<TeachlrApp>(),
        get<OrganizationRepository>(),
        get<CourseRepository>(),
        get<AuthRepository>())
    }

    factory { HomeViewModel(
        get<TeachlrApp>(),
        get<OrganizationRepository>())
    }

    factory { LibraryViewModel(
        get<TeachlrApp>(),
        get<CourseRepository>(),
        get<OrganizationRepository>(),
        get<AuthRepository>())
    }

    // The Array<String> is resolved without a qualifier, so exactly one such binding may exist,
    // and this entry and RegistryViewModel receive that same array.
    factory { LoginViewModel(
        get<TeachlrApp>(),
        get<AuthRepository>(),
        get<OrganizationRepository>(),
        get<LanguageVars>(),
        get<Array<String>>())
    }

    factory { OrganizationViewModel(
        get<TeachlrApp>(),
        get<OrganizationRepository>(),
        get<AuthRepository>())
    }

    factory { PasswordRecoveryViewModel(
        get<TeachlrApp>(),
        get<AuthRepository>(),
        get<OrganizationRepository>())
    }

    factory { ProfileViewModel(
        get<TeachlrApp>(),
        get<AuthRepository>(),
        get<OrganizationRepository>(),
        get<CourseRepository>())
    }

    // Shares the unqualified Array<String> with LoginViewModel, so changing that binding's
    // contents affects both screens.
    factory { RegistryViewModel(
        get<TeachlrApp>(),
        get<OrganizationRepository>(),
        get<AuthRepository>(),
        get<LanguageVars>(),
        get<Array<String>>())
    }

    factory { SettingsViewModel(
        get<TeachlrApp>(),
        get<OrganizationRepository>(),
        get<AuthRepository>())
    }

    factory { StudentDashboardViewModel(
        get<Application>(),
        get<CourseRepository>(),
        get<OrganizationRepository>(),
        get<AuthRepository>())
    }

    // The only entry needing Gson, so a Gson binding must be registered before downloads can be
    // shown.
    factory { DownloadsViewModel(
        get<TeachlrApp>(),
        get<OrganizationRepository>(),
        get<Gson>(),
        get<AuthRepository>(),
        get<CourseRepository>())
    }

    // The qualifier and the last argument use the same enum value, so requesting a qualifier
    // yields a view model bound to that section; an unqualified request finds no
    // ProfileSectionViewModel binding here.
    factory(named(ProfileFragment.CourseTypeSection.BIOS)) { ProfileSectionViewModel(
        get<TeachlrApp>(),
        get<OrganizationRepository>(),
        get<AuthRepository>(),
        get<CourseRepository>(),
        get<CareerRepository>(),
        ProfileFragment.CourseTypeSection.BIOS
        ) }

    // Same dependencies as the other sections; only the section value passed last sets which
    // profile data this instance serves.
    factory(named(ProfileFragment.CourseTypeSection.BADGES)) { ProfileSectionViewModel(
        get<TeachlrApp>(),
        get<OrganizationRepository>(),
        get<AuthRepository>(),
        get<CourseRepository>(),
        get<CareerRepository>(),
        ProfileFragment.CourseTypeSection.BADGES
        ) }

    // Keeping qualifier and argument identical matters: if they differed, a request for one
    // section would hand back a view model working on another.
    factory(named(ProfileFragment.CourseTypeSection.TEACHING)) { ProfileSectionViewModel(
        get<TeachlrApp>(),
        get<OrganizationRepository>(),
        get<AuthRepository>(),
        get<CourseRepository>(),
        get<CareerRepository>(),
        ProfileFragment.CourseTypeSection.TEACHING
    ) }

    // Each section is a distinct factory, so the learning list and the other sections never share
    // state through this module.
    factory(named(ProfileFragment.CourseTypeSection.LEARNING)) { ProfileSectionViewModel(
        get<TeachlrApp>(),
        get<OrganizationRepository>(),
        get<AuthRepository>(),
        get<CourseRepository>(),
        get<CareerRepository>(),
        ProfileFragment.CourseTypeSection.LEARNING
    ) }

    // The qualifier distinguishes this definition from the other six; registering two with the
    // same qualifier would make Koin reject the duplicate definition by default.
    factory(named(ProfileFragment.CourseTypeSection.COMPLETED)) { ProfileSectionViewModel(
        get<TeachlrApp>(),
        get<OrganizationRepository>(),
        get<AuthRepository>(),
        get<CourseRepository>(),
        get<CareerRepository>(),
        ProfileFragment.CourseTypeSection.COMPLETED
    ) }

    // Same pattern, bound to the video conference section.
    factory(named(ProfileFragment.CourseTypeSection.VIDEO_CONFERENCE)) { ProfileSectionViewModel(
        get<TeachlrApp>(),
        get<OrganizationRepository>(),
        get<AuthRepository>(),
        get<CourseRepository>(),
        get<CareerRepository>(),
        ProfileFragment.CourseTypeSection.VIDEO_CONFERENCE
    ) }

    // A new section value needs its own entry like these, since nothing here derives entries from
    // the enum automatically.
    factory(named(ProfileFragment.CourseTypeSection.CAREERS)) { ProfileSectionViewModel(
        get<TeachlrApp>(),
        get<OrganizationRepository>(),
        get<AuthRepository>(),
        get<CourseRepository>(),
        get<CareerRepository>(),
        ProfileFragment.CourseTypeSection.CAREERS
    ) }

}
