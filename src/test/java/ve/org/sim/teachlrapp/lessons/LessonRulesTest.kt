/*
 * The rules the lesson jobs rest on: previous/next navigation and the guards of the course view
 * model, and how downloaded files count as complete, incomplete or gone.
 */
package ve.org.sim.teachlrapp.lessons

import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import ve.org.sim.teachlrapp.FileOfflineHandler
import ve.org.sim.teachlrapp.TestServer
import ve.org.sim.teachlrapp.viewmodel.CourseViewViewModel
import java.io.File

/**
 * The tests run under AndroidJUnit4 with the shared steps of the lessons tests, against one test
 * server started for the whole class.
 */
@RunWith(AndroidJUnit4::class)
class LessonRulesTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            TestServer.start()
        }
    }

    @After
    fun tearDown() {
        // Koin is stopped after each test, so the next test starts from a fresh Koin context.
        stopKoin()
    }

    @Test
    fun navigationFollowsThePositionInTheCourseAndActionsNeedALesson() {
        val course = signInAndLoadCourse()
        val viewModel = koin<CourseViewViewModel>()
        var error: Throwable? = null
        // No course or lesson is set yet, so adding a note must fail, and the test only waits for
        // the error callback.
        viewModel.addNote("too early").subscribe({}, { error = it })
        waitFor("the guard") { error != null }
        val state = mutableListOf<Any>()
        // All three streams append to one list: booleans as "prev=..." and "next=..." strings, and
        // the index as a bare Int.
        viewModel.getHasPreviousStream().subscribe { state += "prev=$it" }
        viewModel.getHasNextStream().subscribe { state += "next=$it" }
        viewModel.getLessonIndexStream().subscribe { state += it }
        val items = course.allChapterItems
        // Clears the list, selects a lesson and returns as soon as one entry has arrived, which is
        // why callers check with containsAll.
        fun at(lessonIndex: Int): List<Any> {
            state.clear()
            viewModel.selectLesson(lessonIndex)
            waitFor("navigation state") { state.size >= 1 }
            return state.toList()
        }
        viewModel.setCourseAndLesson(course, items.first())
        // The first lesson has no previous lesson, has a next one, and has index 0.
        waitFor("first state") { state.containsAll(listOf("prev=false", "next=true", 0)) }
        assertTrue(at(items.lastIndex).containsAll(listOf("next=false", "prev=true", items.lastIndex)))
        // An out-of-range index is selected with no assertion, and the following selection of
        // index 3 must still report its usual state.
        viewModel.selectLesson(-1)
        assertTrue(at(3).containsAll(listOf("next=true", 3)))
        assertEquals(items[3].id, viewModel.getLessonStream().firstOrError().await().id)
    }

    @Test
    fun downloadedMeansContentAndMetadataTogether() {
        val files = app.filesDir
        // A content file is named by the lesson id, its metadata "<id>.json", and a SCORM folder
        // "server/<id>".
        File(files, "555").writeText("<p>saved</p>")
        // A content file without its metadata counts as incomplete and not downloaded.
        assertTrue(FileOfflineHandler.isIncomplete(app, 555) && !FileOfflineHandler.isDownloaded(app, 555))
        File(files, "555.json").writeText("{}")
        File(files, "server/556").mkdirs()
        File(files, "556.json").writeText("{}")
        assertTrue(FileOfflineHandler.isDownloaded(app, 555) && FileOfflineHandler.isDownloaded(app, 556))
        // Only the content file is a data file, and the folder of 556 is not listed, while both
        // metadata files are.
        assertEquals(listOf("555"), FileOfflineHandler.listDataFiles(app).map { it.name })
        assertEquals(setOf("555.json", "556.json"), FileOfflineHandler.listMetadataFiles(app).map { it.name }.toSet())
        FileOfflineHandler.deleteLocalFiles(app, 555)
        FileOfflineHandler.deleteLocalFiles(app, 556)
        assertFalse(File(files, "555").exists() || File(files, "555.json").exists() || File(files, "server/556").exists())
        // Once its files are deleted, a lesson is neither downloaded nor incomplete.
        assertFalse(FileOfflineHandler.isDownloaded(app, 556) || FileOfflineHandler.isIncomplete(app, 556))
    }
}
