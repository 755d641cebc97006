/*
 * Course viewing (course.md E1, E4, E6, E8): the viewer opened from a dashboard lesson row, the
 * fragment chosen per lesson type, progress of a readable lesson, a SCORM item opened from its
 * package, notes and lesson questions, all against the replacement server as ana on course 12.
 */
package ve.org.sim.teachlrapp.lessons

import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.academiaccu.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import ve.org.sim.teachlrapp.TestServer
import ve.org.sim.teachlrapp.model.entities.CommitScoTracking
import ve.org.sim.teachlrapp.model.entities.ScormFileStatus
import ve.org.sim.teachlrapp.model.repository.company.OrganizationRepository
import ve.org.sim.teachlrapp.model.repository.course.CourseRepository
import ve.org.sim.teachlrapp.view.adapter.LessonsPagerAdapter
import java.net.URL

@RunWith(AndroidJUnit4::class)
class CourseViewTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            TestServer.start()
        }
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun viewerShowsTheChosenLessonAndEachTypeGetsItsFragment() {
        val course = signInAndLoadCourse()
        val activity = openLesson(course, 111)
        assertEquals("AudioLessonFragment", activity.supportFragmentManager.findFragmentById(R.id.lessonPager)!!.javaClass.simpleName)
        waitFor("the lesson header") { activity.binding.bottomPanel.courseViewControls.headerTitle.text == "Podcast: data stories" }
        val expected = mapOf(
            101L to "ArticleLessonFragment", 102L to "HtmlCodeFragment", 103L to "GoogleDocsLessonFragment",
            104L to "Office365Fragment", 105L to "PdfFragment", 106L to "HtmlCodeFragment", 111L to "AudioLessonFragment",
            112L to "YoutubeLessonFragment", 113L to "VimeoUrlLessonFragment", 114L to "VimeoLessonFragment",
            115L to "WistiaLessonFragment", 121L to "AssessmentLessonFragment", 122L to "AssignmentLessonFragment",
            123L to "PollLessonFragment", 124L to "ForumFragment", 125L to "VideoconferenceLessonFragment",
            126L to "ScormLessonFragment", 127L to "ScormV2LessonFragment"
        )
        val pager = LessonsPagerAdapter(activity, course)
        val chosen = course.allChapterItems.indices.associate { course.allChapterItems[it].id to pager.getItem(it).javaClass.simpleName }
        assertEquals(expected, chosen)
    }

    @Test
    fun readingAWebLessonMarksItViewedOnTheServer() {
        val course = signInAndLoadCourse()
        assertTrue(!course.lesson(106).isCompleted)
        val activity = openLesson(course, 106)
        val web = activity.supportFragmentManager.findFragmentById(R.id.lessonPager)!!.requireView().findViewById<WebView>(R.id.articleView)
        waitFor("the page set") { shadowOf(web).lastLoadData != null }
        shadowOf(web).webViewClient.onPageFinished(web, null)
        waitFor("lesson 106 completed on the server", 30000) { freshCourse().lesson(106).isCompleted }
    }

    @Test
    fun aScormItemOpensItsPageFromThePackageAndTheStatusReadsBack() {
        val activity = openLesson(signInAndLoadCourse(), 126)
        val lesson = activity.supportFragmentManager.findFragmentById(R.id.lessonPager)!!.requireView()
        val list = lesson.findViewById<RecyclerView>(R.id.listItems)
        fun sheets(): View? {
            list.measure(0, 0); list.layout(0, 0, 1080, 4000)
            return (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { texts(it).contains("2 Sheets") }
        }
        waitFor("the item Sheets") { sheets() != null }
        sheets()!!.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        val url = shadowOf(dialog.findViewById<WebView>(R.id.webView)).lastLoadedUrl
        assertTrue(url, url.startsWith(System.getProperty(TestServer.PROPERTY)!!) && url.endsWith("/sheettour/sheets.html"))
        assertTrue(URL(url).readText().contains("<h1>Sheets</h1>"))
        // The item reports to the SCORM service as the package's pages do; closing reads the status back
        val orgId = koin<OrganizationRepository>().getCurrentOrganization()!!.id.toLong()
        koin<CourseRepository>().commitScoTracking(orgId, 8, 2, CommitScoTracking.fromCmiData("""{"cmi":{"core":{"lesson_status":"completed"}}}""")).await()
        dialog.findViewById<View>(R.id.closeButton).performClick()
        // The badge takes the colours of the status read back
        val completed = app.getColor(ScormFileStatus.COMPLETED.textColor)
        waitFor("the status read back") { sheets()!!.findViewById<TextView>(R.id.badgeStatus).currentTextColor == completed }
    }

    @Test
    fun notesAreAddedEditedAndDeletedOnTheServer() {
        val course = signInAndLoadCourse()
        val activity = openLesson(course, 124)
        val viewModel = activity.viewModel
        val text = "note ${System.nanoTime()}"
        val note = viewModel.addNote(text).await()
        assertTrue(viewModel.fetchNotes().await().any { it.id == note.id && it.getLessonId() == 124L })
        viewModel.updateAnnotation("$text edited", note).await()
        assertEquals("$text edited", viewModel.fetchNotes().await().first { it.id == note.id }.getAnnotation())
        viewModel.deleteNote(note).await()
        assertTrue(viewModel.fetchNotes().await().none { it.id == note.id })
    }

    @Test
    fun aLessonQuestionIsAskedAndAnsweredOnTheServer() {
        val course = signInAndLoadCourse()
        val activity = openLesson(course, 124)
        val text = "question ${System.nanoTime()}"
        val question = activity.viewModel.askQuestion(text).await()
        activity.viewModel.answerQuestion(question, "$text answered").await()
        val stored = freshCourse().lesson(124).questions.first { it.id == question.id }
        assertEquals(text, stored.getQuestion())
        assertTrue(stored.getAnswers()!!.any { it.answer == "$text answered" })
    }
}
