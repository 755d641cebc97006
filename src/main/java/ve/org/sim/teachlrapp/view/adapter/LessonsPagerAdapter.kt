/*
 * Gives the course viewer the fragment for each lesson of the course, in allChapterItems order,
 * chosen by the lesson type and, for lectures, by the media type. The index last asked for is the
 * current lesson index.
 */
package ve.org.sim.teachlrapp.view.adapter

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import ve.org.sim.teachlrapp.model.entities.Course
import ve.org.sim.teachlrapp.model.entities.LessonType
import ve.org.sim.teachlrapp.model.entities.MediaType
import ve.org.sim.teachlrapp.view.fragments.courseview.lessons.*

class LessonsPagerAdapter(activity: AppCompatActivity, private val course: Course) {

    // Builds the fragment for one lesson of the course on request. getItem picks the lesson by its
    // position in course.allChapterItems and chooses the fragment class from detailType and, for
    // lectures, from lessonDetail.mediaType. currentIndex holds the position of the last getItem
    // call, starting at 0 before any call, and getCurrentLessonIndex reads it back.
    private var currentIndex = 0

    fun getCurrentLessonIndex(): Int = currentIndex

    fun getItem(index: Int): Fragment {
        // Stored before the lookup, so even a position that then fails the lookup becomes the
        // current index.
        currentIndex = index
        val lesson = course.allChapterItems[index]
        return when (lesson.detailType) {
            LessonType.ASSESSMENT -> AssessmentLessonFragment.newInstance(course, lesson)
            LessonType.ASSIGNMENT -> AssignmentLessonFragment.newInstance(course, lesson)
            LessonType.POLL -> PollLessonFragment.newInstance(course, lesson)
            LessonType.VIDEOCONFERENCE -> VideoconferenceLessonFragment.newInstance(course, lesson)
            LessonType.FORUM -> ForumFragment.newInstance(course, lesson)
            LessonType.LECTURE -> when (lesson.lessonDetail.mediaType) {
                // One media type covers both hosts: a resource that contains "vimeo" anywhere,
                // matched case-sensitively, gets the Vimeo URL fragment, and any other resource
                // gets the YouTube fragment.
                MediaType.YOUTUBE_VIMEO -> if (lesson.lessonDetail.resource.contains("vimeo")) VimeoUrlLessonFragment.newInstance(course, lesson)
                    else YoutubeLessonFragment.newInstance(course, lesson)
                MediaType.PDF -> PdfFragment.newInstance(course, lesson)
                MediaType.WISTIA -> WistiaLessonFragment.newInstance(course, lesson)
                MediaType.AUDIO -> AudioLessonFragment.newInstance(course, lesson)
                MediaType.ARTICLE -> ArticleLessonFragment.newInstance(course, lesson)
                MediaType.GOOGLE_DOCS -> GoogleDocsLessonFragment.newInstance(course, lesson)
                MediaType.SCORM -> ScormLessonFragment.newInstance(course, lesson)
                // A lecture given as a Vimeo id, kept apart from the URL case above.
                MediaType.VIMEO_ID -> VimeoLessonFragment.newInstance(course, lesson)
                MediaType.OFFICE_365 -> Office365Fragment.newInstance(course, lesson)
                MediaType.HTML_CODE, MediaType.WEB_CONTENT -> HtmlCodeFragment.newInstance(course, lesson)
                MediaType.SCORM_V2 -> ScormV2LessonFragment.newInstance(course, lesson)
                // A lecture without a media type gets a placeholder fragment that receives neither
                // the course nor the lesson.
                null -> UnavailableLessonFragment()
            }
        }
    }
}
