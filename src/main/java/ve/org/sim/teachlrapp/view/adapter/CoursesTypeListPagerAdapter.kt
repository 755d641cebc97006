/*
 * Supplies a ViewPager2 with one profile fragment per course-type section, in the order of the
 * sections list, and translates each section's language key into a page title. Item count,
 * fragment creation and titles all read that same list, so it must be set before the pager asks
 * for pages.
 */
package ve.org.sim.teachlrapp.view.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import ve.org.sim.teachlrapp.application.LanguageVars
import ve.org.sim.teachlrapp.view.fragments.ProfileFragment.CourseTypeSection
import ve.org.sim.teachlrapp.view.fragments.profile.ProfileCareersFragment
import ve.org.sim.teachlrapp.view.fragments.profile.ProfileCompletedFragment
import ve.org.sim.teachlrapp.view.fragments.profile.ProfileDefaultFragment
import ve.org.sim.teachlrapp.view.fragments.profile.ProfileLearningFragment
import ve.org.sim.teachlrapp.view.fragments.profile.ProfileTeachingFragment
import ve.org.sim.teachlrapp.view.fragments.profile.ProfileVideoconferencesFragment

class CoursesTypeListPagerAdapter(
    private val lang: LanguageVars,
    fragment: Fragment
) : FragmentStateAdapter(fragment) {
    private val fragmentCache = mutableMapOf<CourseTypeSection, Fragment>()
    private var sections: List<CourseTypeSection> = listOf()

    private fun getFragmentForSection(section: CourseTypeSection): Fragment {
        // Removing the cached entry first makes getOrPut always build a new fragment and store it
        // in place of the old one.
        fragmentCache.remove(section)
        return fragmentCache.getOrPut(section) {
            when (section) {
                CourseTypeSection.LEARNING -> ProfileLearningFragment.newInstance(section)
                CourseTypeSection.TEACHING -> ProfileTeachingFragment.newInstance(section)
                CourseTypeSection.CAREERS -> ProfileCareersFragment.newInstance(section)
                CourseTypeSection.VIDEO_CONFERENCE -> ProfileVideoconferencesFragment.newInstance(section)
                CourseTypeSection.COMPLETED -> ProfileCompletedFragment.newInstance(section)
                else -> ProfileDefaultFragment.newInstance(section)
            }
        }
    }

    override fun createFragment(position: Int) = getFragmentForSection(sections[position])

    override fun getItemCount(): Int = sections.size

    fun getPageTitle(position: Int): CharSequence? {
        return lang.translate(sections[position].languageVar)
    }

    fun getSections(): List<CourseTypeSection> = sections

    /**
     * This only replaces the list and does not call notifyDataSetChanged.
     */
    fun setSections(sections: List<CourseTypeSection>) {
        this.sections = sections
    }
}
