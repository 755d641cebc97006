/*
 * Offline use (core.md J8, J9): a lesson downloaded through the dashboard's download path
 * (CourseViewActivity.createDownloadObservable -> FileOfflineHandler.enqueueDownload ->
 * DownloadFileWork) and the offline completion marks of OfflineLessonCompletationHelper.
 */
package ve.org.sim.teachlrapp.lessons

import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import ve.org.sim.teachlrapp.FileOfflineHandler
import ve.org.sim.teachlrapp.OfflineLessonCompletationHelper
import ve.org.sim.teachlrapp.TestServer
import ve.org.sim.teachlrapp.view.activities.CourseViewActivity
import java.io.File

@RunWith(AndroidJUnit4::class)
class OfflineTest {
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
    fun aDownloadedLessonHasItsFileAndMetadata() {
        val course = signInAndLoadCourse()
        val lesson = course.lesson(102)
        // Work runs on the test thread once its network constraint is declared met.
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        val workManager = WorkManager.getInstance(app)
        val statuses = mutableListOf<FileOfflineHandler.DownloadStatus>()
        CourseViewActivity.createDownloadObservable(lesson, workManager, course = course, lang = koin())!!
            .subscribe { statuses += it }
        val work = workManager.getWorkInfosForUniqueWork("102").get().single()
        WorkManagerTestInitHelper.getTestDriver(app)!!.setAllConstraintsMet(work.id)
        waitFor("the download") { statuses.lastOrNull() is FileOfflineHandler.SUCCESS }
        assertEquals(lesson.lessonDetail.resource, File(app.filesDir, "102").readText())
        val metadata = JSONObject(File(app.filesDir, "102.json").readText())
        assertEquals(lesson.lessonDetail.title, metadata.getString("lesson_title"))
        assertEquals(7, metadata.getInt("user_id"))
        assertTrue(FileOfflineHandler.isDownloaded(app, 102))
    }

    @Test
    fun offlineCompletionMarksAreKeptPerLesson() {
        val helper = koin<OfflineLessonCompletationHelper>()
        helper.markCompleted(9001)
        helper.markUncompleted(9002)
        helper.clearUnmarkedLessons(listOf(9001, 9002, 9003))
        assertTrue(helper.isMarkedCompleted(9001) && !helper.isMarkedUncompleted(9001))
        assertTrue(helper.isMarkedUncompleted(9002) && !helper.isMarkedCompleted(9002))
        assertFalse(helper.isMarkedCompleted(9003) || helper.isMarkedUncompleted(9003))
        helper.markUncompleted(9001)
        assertTrue(helper.isMarkedUncompleted(9001) && !helper.isMarkedCompleted(9001))
    }
}
