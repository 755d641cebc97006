/*
 * Course viewing: the viewer opened from a dashboard lesson row, the
 * fragment chosen per lesson type, progress of a readable lesson, a SCORM item opened from its
 * package, notes and lesson questions, all against the replacement server as ana on course 12.
 */
package ve.org.sim.teachlrapp.lessons

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.academiaccu.R
import com.github.barteksc.pdfviewer.PDFView
import java.net.URL
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import ve.org.sim.teachlrapp.TestServer
import ve.org.sim.teachlrapp.application.LanguageVars
import ve.org.sim.teachlrapp.model.entities.CommitScoTracking
import ve.org.sim.teachlrapp.model.entities.ScormFileStatus
import ve.org.sim.teachlrapp.model.repository.company.OrganizationRepository
import ve.org.sim.teachlrapp.model.repository.course.CourseRepository
import ve.org.sim.teachlrapp.view.activities.CourseViewActivity
import ve.org.sim.teachlrapp.view.adapter.LessonsPagerAdapter
import ve.org.sim.teachlrapp.view.fragments.courseview.LessonsFragment
import ve.org.sim.teachlrapp.view.fragments.courseview.NotesFragment
import ve.org.sim.teachlrapp.view.fragments.courseview.QuestionsFragment

/**
 * Runs the course viewer under Robolectric against the test server. Each test signs in, loads the
 * course, opens the viewer on one lesson and drives that lesson's fragment through its views,
 * WebView shadows and dialogs. It then checks the outcome either on screen or by asking the server
 * again. The server starts once for the class, and Koin is stopped after every test. Every wait
 * goes through waitFor, which idles the main looper between polls so replies from io threads get
 * delivered. List helpers measure and lay out each RecyclerView by hand, so its rows are bound
 * before they are read.
 */
@RunWith(AndroidJUnit4::class)
class CourseViewTest {
    companion object {
        /**
         * Runs once before any test of the class, so records made by one test stay on the server
         * for the next. This is why tests tag their texts with System.nanoTime().
         */
        @BeforeClass
        @JvmStatic
        fun server() {
            TestServer.start()
        }
    }

    @After
    fun tearDown() {
        // Koin keeps one global context for the process, so stopping it here keeps this test's
        // definitions and signed-in objects from reaching the next test.
        stopKoin()
    }

    @Test
    fun viewerShowsTheChosenLessonAndEachTypeGetsItsFragment() {
        val course = signInAndLoadCourse()
        // Lesson 111 is expected to get the audio fragment, so the viewer must open on the chosen
        // lesson rather than the first one.
        val activity = openLesson(course, 111)
        // Class names are compared as strings, so no lesson fragment type needs importing.
        assertEquals("AudioLessonFragment", activity.supportFragmentManager.findFragmentById(R.id.lessonPager)!!.javaClass.simpleName)
        // The header is filled after the lesson loads, so it is polled rather than read once.
        waitFor("the lesson header") { activity.binding.bottomPanel.courseViewControls.headerTitle.text == "Podcast: data stories" }
        // One entry per course item, keyed by item id. Map equality also fails if the course gains
        // or loses items. Items 102 and 106 both map to HtmlCodeFragment.
        val expected = mapOf(
            101L to "ArticleLessonFragment", 102L to "HtmlCodeFragment", 103L to "GoogleDocsLessonFragment",
            104L to "Office365Fragment", 105L to "PdfFragment", 106L to "HtmlCodeFragment", 111L to "AudioLessonFragment",
            112L to "YoutubeLessonFragment", 113L to "VimeoUrlLessonFragment", 114L to "VimeoLessonFragment",
            115L to "WistiaLessonFragment", 121L to "AssessmentLessonFragment", 122L to "AssignmentLessonFragment",
            123L to "PollLessonFragment", 124L to "ForumFragment", 125L to "VideoconferenceLessonFragment",
            126L to "ScormLessonFragment", 127L to "ScormV2LessonFragment"
        )
        // A separate adapter over the same course answers for every position without paging the
        // viewer to it.
        val pager = LessonsPagerAdapter(activity, course)
        // Pairs each item's id at index i with the class getItem(i) returns. Two items with one id
        // would collapse into a single entry.
        val chosen = course.allChapterItems.indices.associate { course.allChapterItems[it].id to pager.getItem(it).javaClass.simpleName }
        assertEquals(expected, chosen)
    }

    @Test
    fun readingAWebLessonMarksItViewedOnTheServer() {
        val course = signInAndLoadCourse()
        // The lesson must start uncompleted, or the final wait would pass with no work from the
        // viewer.
        assertTrue(!course.lesson(106).isCompleted)
        val activity = openLesson(course, 106)
        // The web lesson renders into this WebView inside the pager's fragment.
        val web = activity.supportFragmentManager.findFragmentById(R.id.lessonPager)!!.requireView().findViewById<WebView>(R.id.articleView)
        // Waits until loadData has been called, so the fragment has set up the view and its
        // client.
        waitFor("the page set") { shadowOf(web).lastLoadData != null }
        // The shadow WebView loads nothing, so the end of the page is signalled by hand to the
        // client the fragment installed.
        shadowOf(web).webViewClient.onPageFinished(web, null)
        // The course is fetched again on each poll, so the flag reflects the server and not the
        // viewer's copy. The longer timeout covers the round trip.
        waitFor("lesson 106 completed on the server", 30000) { freshCourse().lesson(106).isCompleted }
    }

    @Test
    fun aScormItemOpensItsPageFromThePackageAndTheStatusReadsBack() {
        val activity = openLesson(signInAndLoadCourse(), 126)
        val lesson = activity.supportFragmentManager.findFragmentById(R.id.lessonPager)!!.requireView()
        // The SCORM lesson lists its package items in this RecyclerView.
        val list = lesson.findViewById<RecyclerView>(R.id.listItems)
        // Returns the bound row whose texts include "2 Sheets", or null while the list has not
        // bound it yet. The list is laid out again on each call because rows arrive and rebind as
        // data comes in.
        fun sheets(): View? {
            // measure(0, 0) passes UNSPECIFIED specs. The fixed layout area then makes the list
            // bind as many rows as fit.
            list.measure(0, 0); list.layout(0, 0, 1080, 4000)
            return (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { texts(it).contains("2 Sheets") }
        }
        waitFor("the item Sheets") { sheets() != null }
        // Tapping the row opens the item in a dialog.
        sheets()!!.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // lastLoadedUrl is the argument of the last loadUrl call. The shadow fetches nothing.
        val url = shadowOf(dialog.findViewById<WebView>(R.id.webView)).lastLoadedUrl
        // The URL must start with the test server's base, taken from its system property, and end
        // at the item's page in the package.
        assertTrue(url, url.startsWith(System.getProperty(TestServer.PROPERTY)!!) && url.endsWith("/sheettour/sheets.html"))
        // Fetching the URL directly proves the server serves the page.
        assertTrue(URL(url).readText().contains("<h1>Sheets</h1>"))
        // The item reports to the SCORM service as the package's pages do; closing reads the status back
        val orgId = koin<OrganizationRepository>().getCurrentOrganization()!!.id.toLong()
        // The commit goes straight through the repository, so the viewer is tested only on reading
        // the status back when the dialog closes.
        koin<CourseRepository>().commitScoTracking(orgId, 8, 2, CommitScoTracking.fromCmiData("""{"cmi":{"core":{"lesson_status":"completed"}}}""")).await()
        // Closing the dialog triggers the status read.
        dialog.findViewById<View>(R.id.closeButton).performClick()
        // The badge takes the colours of the status read back
        val completed = app.getColor(ScormFileStatus.COMPLETED.textColor)
        // sheets() lays the list out again each poll, so the row rebound with the new status is
        // the one checked.
        waitFor("the status read back") { sheets()!!.findViewById<TextView>(R.id.badgeStatus).currentTextColor == completed }
    }

    @Test
    fun notesAreAddedEditedAndDeletedOnTheServer() {
        val course = signInAndLoadCourse()
        // Notes are made in the viewer opened on lesson 124, and each note must come back tied to
        // that lesson.
        val activity = openLesson(course, 124)
        val viewModel = activity.viewModel
        // The nanoTime suffix keeps this run's note apart from notes left by earlier runs.
        val text = "note ${System.nanoTime()}"
        // Each await idles the main looper until the server's reply is delivered.
        val note = viewModel.addNote(text).await()
        assertTrue(viewModel.fetchNotes().await().any { it.id == note.id && it.getLessonId() == 124L })
        // The note passed in is the one addNote returned, so it carries the id the server gave it.
        viewModel.updateAnnotation("$text edited", note).await()
        assertEquals("$text edited", viewModel.fetchNotes().await().first { it.id == note.id }.getAnnotation())
        viewModel.deleteNote(note).await()
        // A fresh fetch checks that the note is gone on the server, not just from a local list.
        assertTrue(viewModel.fetchNotes().await().none { it.id == note.id })
    }

    @Test
    fun aLessonQuestionIsAskedAndAnsweredOnTheServer() {
        val course = signInAndLoadCourse()
        val activity = openLesson(course, 124)
        val text = "question ${System.nanoTime()}"
        // The question is asked through the viewer's view model, and is later looked up under
        // lesson 124 in a freshly loaded course.
        val question = activity.viewModel.askQuestion(text).await()
        activity.viewModel.answerQuestion(question, "$text answered").await()
        val stored = freshCourse().lesson(124).questions.first { it.id == question.id }
        assertEquals(text, stored.getQuestion())
        // getAnswers is nullable; !! turns a missing list into a failure instead of a silent
        // false.
        assertTrue(stored.getAnswers()!!.any { it.answer == "$text answered" })
    }

    /** The rows of the list [id] in the viewer's bottom-sheet tab [T], laid out in full. */
    private inline fun <reified T : Fragment> tabRows(activity: CourseViewActivity, id: Int): List<View> {
        // requireView throws if the tab's fragment has no view yet. The tab is found by its class
        // among all the activity's fragments.
        val list = activity.supportFragmentManager.fragments.filterIsInstance<T>().first().requireView().findViewById<RecyclerView>(id)
        // Laid out much taller than the other lists here, so every row of a long tab is bound, not
        // only the first ones.
        list.measure(0, 0); list.layout(0, 0, 1080, 20000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    @Test
    fun viewerTabsShowChaptersAndTypesAnswersAndTheLessonOfEachNote() {
        val course = signInAndLoadCourse()
        val activity = openLesson(course, 101)
        // Builds the label the contents tab should show for the first chapter: the translated
        // word, the number 1 and the chapter title.
        val chapter = "${koin<LanguageVars>().translate("chapter")} 1: ${course.chapters[0].title}"
        waitFor("the contents tab") { tabRows<LessonsFragment>(activity, R.id.itemList).isNotEmpty() }
        val contents = tabRows<LessonsFragment>(activity, R.id.itemList).flatMap(::texts)
        // A "null" anywhere among the texts would mean a missing field was printed. The texts go
        // into the failure message.
        assertTrue(contents.toString(), contents.contains(chapter) && contents.none { it.contains("null") })

        val answer = "answer ${System.nanoTime()}"
        // This question must already exist on the server for the course.
        val row = tabRows<QuestionsFragment>(activity, R.id.itemList).first { texts(it).contains("Is there a data set to practise with?") }
        row.findViewById<TextView>(R.id.answerInput).text = answer
        row.findViewById<View>(R.id.sendButton).performClick()
        // The tab is read again on each poll because the list rebinds after the answer comes back.
        waitFor("the answer in its row") { tabRows<QuestionsFragment>(activity, R.id.itemList).any { texts(it).any { t -> t.contains(answer) } } }

        val note = "note ${System.nanoTime()}"
        val notes = activity.supportFragmentManager.fragments.filterIsInstance<NotesFragment>().first().requireView()
        notes.findViewById<TextView>(R.id.noteInput).text = note
        notes.findViewById<View>(R.id.sendButton).performClick()
        // Every note card shows its lesson's title, and the note was written while lesson 101 was
        // open.
        val title = course.lesson(101).lessonDetail.title
        assertEquals(title, noteCard(activity, note).findViewById<TextView>(R.id.lessonTitle).text.toString())
        // The edit button is tapped around the typed text: once to put the card into editing, and
        // once to send the change.
        noteCard(activity, note).apply {
            findViewById<View>(R.id.editButton).performClick()
            findViewById<TextView>(R.id.noteInput).text = "$note edited"
            findViewById<View>(R.id.editButton).performClick()
        }
        // The edited card must keep its lesson title.
        assertEquals(title, noteCard(activity, "$note edited").findViewById<TextView>(R.id.lessonTitle).text.toString())
        // A second viewer over a freshly loaded course shows the note as the server stored it.
        val again = openLesson(freshCourse(), 101)
        assertEquals(title, noteCard(again, "$note edited").findViewById<TextView>(R.id.lessonTitle).text.toString())
    }

    private fun noteCard(activity: CourseViewActivity, annotation: String): View {
        // Matches the annotation text exactly, so "x" does not match "x edited".
        fun card() = tabRows<NotesFragment>(activity, R.id.itemList).firstOrNull { it.findViewById<TextView>(R.id.annotation).text.toString() == annotation }
        // Polls until the card exists and its annotation view is visible, laying the tab out again
        // each time.
        waitFor("the card of $annotation") { card()?.findViewById<View>(R.id.annotation)?.visibility == View.VISIBLE }
        // Looked up again after the wait, so the returned view is the row bound at that moment.
        return card()!!
    }

    @Test
    fun office365LessonShowsItsEmbedFittedToTheScreen() {
        val activity = openLesson(signInAndLoadCourse(), 104)
        val web = activity.supportFragmentManager.findFragmentById(R.id.lessonPager)!!.requireView().findViewById<WebView>(R.id.articleView)
        // Stays null until loadDataWithBaseURL is called. This lesson uses that call rather than
        // loadData.
        waitFor("the page set") { shadowOf(web).lastLoadDataWithBaseURL != null }
        val html = shadowOf(web).lastLoadDataWithBaseURL.data
        // The iframe must come from onedrive.live.com and be sized 100% both ways to fill the
        // page.
        assertTrue(html, html.contains("<iframe src=\"https://onedrive.live.com/") && html.contains("width=\"100%\" height=\"100%\""))
    }

    /**
     * NATIVE graphics give bitmaps real pixels, so the rendered PDF pages can be checked for ink.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun pdfLessonShowsItsPagesAndReachingTheLastCompletesIt() {
        val course = signInAndLoadCourse()
        assertTrue(!course.lesson(105).isCompleted)
        val activity = openLesson(course, 105)
        val viewer = activity.supportFragmentManager.findFragmentById(R.id.lessonPager)!!.requireView().findViewById<PDFView>(R.id.pdfViewer)
        // The PDF view's first child is a LinearLayout holding one ImageView per rendered page.
        val pages = viewer.getChildAt(0) as LinearLayout
        // Rendering the pages takes time, hence the longer timeout.
        waitFor("the pages", 30000) { pages.childCount == 2 }
        val page = ((pages.getChildAt(1) as ImageView).drawable as BitmapDrawable).bitmap
        // A page counts as drawn if more than 1% of its pixels are not white; a blank page gives
        // 0.
        assertTrue("page 2 is drawn", inked(page) > 0.01)
        // Scrolling by the strip's full height reaches the last page, which the test expects to
        // complete the lesson.
        viewer.scrollTo(0, pages.height)
        waitFor("lesson 105 completed on the server", 30000) { freshCourse().lesson(105).isCompleted }
    }

    /** Share of the pixels of [bitmap] that are not white. */
    private fun inked(bitmap: Bitmap): Double {
        // getPixels fills width × height ARGB ints row by row. For example, a 100×100 bitmap gives
        // 10000 entries.
        val pixels = IntArray(bitmap.width * bitmap.height).also { bitmap.getPixels(it, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height) }
        // The comparison is with opaque white only, so off-white and transparent pixels count as
        // ink. For example, 150 of 10000 pixels gives 0.015.
        return pixels.count { it != Color.WHITE }.toDouble() / pixels.size
    }
}
