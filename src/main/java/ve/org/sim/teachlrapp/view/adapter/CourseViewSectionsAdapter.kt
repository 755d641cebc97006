/*
 * The pages of the course viewer's bottom sheet, one per section: contents, questions, notes and
 * extras, each given the same Params. A page's title is the translation of its section's key.
 */
package ve.org.sim.teachlrapp.view.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import ve.org.sim.teachlrapp.application.LanguageVars
import ve.org.sim.teachlrapp.model.entities.Course
import ve.org.sim.teachlrapp.model.entities.Note
import ve.org.sim.teachlrapp.model.entities.Question
import ve.org.sim.teachlrapp.view.activities.CourseViewActivity.CourseViewSections
import ve.org.sim.teachlrapp.view.fragments.courseview.ContentFragment.Companion.Params
import ve.org.sim.teachlrapp.view.fragments.courseview.ExtrasFragment
import ve.org.sim.teachlrapp.view.fragments.courseview.LessonsFragment
import ve.org.sim.teachlrapp.view.fragments.courseview.NotesFragment
import ve.org.sim.teachlrapp.view.fragments.courseview.QuestionsFragment

/**
 * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the page on screen reaches the resumed state.
 * As a state pager adapter it may destroy pages far from the current one, keeping their saved
 * state, and calls getItem again to recreate them.
 */
class CourseViewSectionsAdapter(
    fragmentManager: FragmentManager,
    private val sections: List<CourseViewSections>,
    course: Course,
    attachments: List<Any>,
    questions: List<Question>,
    notes: List<Note>,
    private val languageVars: LanguageVars
) : FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * Built once from the constructor arguments and handed unchanged to every page that getItem
     * creates.
     */
    private val params = Params(course, attachments, questions, notes)

    /**
     * One page per section entry, in the order of the list.
     */
    override fun getCount() = sections.size

    /**
     * The when is used as an expression with no else, so it must cover every CourseViewSections
     * value. A new section will not compile until it is mapped to a page. A section listed twice
     * gets two separate fragment instances.
     */
    override fun getItem(position: Int): Fragment = when (sections[position]) {
        CourseViewSections.CONTENT -> LessonsFragment.newInstance(params)
        CourseViewSections.QUESTIONS -> QuestionsFragment.newInstance(params)
        CourseViewSections.NOTES -> NotesFragment.newInstance(params)
        CourseViewSections.EXTRAS -> ExtrasFragment.newInstance(params)
    }

    /**
     * The title translates the section's langVar key on each call, so it follows the language
     * LanguageVars currently holds.
     */
    override fun getPageTitle(position: Int): CharSequence? = languageVars.translate(sections[position].langVar)
}
