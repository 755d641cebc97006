/*
 * Offline use: a lesson downloaded through the dashboard's download path
 * (CourseViewActivity.createDownloadObservable -> FileOfflineHandler.enqueueDownload ->
 * DownloadFileWork), a SCORM package downloaded, played offline from the Downloads tab, its
 * tracking uploaded and the download deleted, the offline completion marks of
 * OfflineLessonCompletationHelper, and a push notification's tap opening its course.
 */
package ve.org.sim.teachlrapp.lessons

import android.Manifest
import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import com.academiaccu.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.RemoteMessage
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowNotificationManager
import ve.org.sim.teachlrapp.FileOfflineHandler
import ve.org.sim.teachlrapp.OfflineLessonCompletationHelper
import ve.org.sim.teachlrapp.TestServer
import ve.org.sim.teachlrapp.model.repository.company.OrganizationRepository
import ve.org.sim.teachlrapp.model.repository.course.CourseRepository
import ve.org.sim.teachlrapp.nextStartedActivity
import ve.org.sim.teachlrapp.push.PushMessagingService
import ve.org.sim.teachlrapp.view.Menu
import ve.org.sim.teachlrapp.view.activities.CourseViewActivity
import ve.org.sim.teachlrapp.view.activities.HomeActivity
import ve.org.sim.teachlrapp.view.activities.StudentDashboardActivity
import ve.org.sim.teachlrapp.view.fragments.DownloadsFragment
import ve.org.sim.teachlrapp.view.fragments.LocalAppInterface
import java.io.File
import java.net.URL
import java.text.DateFormat
import java.util.Date

@RunWith(AndroidJUnit4::class)
class OfflineTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            // The downloads, uploads and push flows all reach this server, and the SCORM test also
            // reads its log.
            TestServer.start()
        }
    }

    @After
    fun tearDown() {
        // Koin is stopped after each test, so the next test starts from a fresh Koin context.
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
        // Every DownloadStatus of this lesson is kept, though only the last one is checked, and
        // the !! fails the test if no observable comes back.
        CourseViewActivity.createDownloadObservable(lesson, workManager, course = course, lang = koin())!!
            .subscribe { statuses += it }
        // A second lesson of stored content is queued before the first one's work runs
        val article = course.lesson(101)
        CourseViewActivity.createDownloadObservable(article, workManager, course = course, lang = koin())!!.subscribe()
        // Unique work is named after the lesson id, and single() fails unless exactly one request
        // was queued under "102".
        val work = workManager.getWorkInfosForUniqueWork("102").get().single()
        // Until this call the network constraint holds the work back, which is why the second
        // lesson could be queued first; with the synchronous executor the work then runs on this
        // thread.
        WorkManagerTestInitHelper.getTestDriver(app)!!.setAllConstraintsMet(work.id)
        // The wait is for SUCCESS as the latest status, since other statuses may arrive before it.
        waitFor("the download") { statuses.lastOrNull() is FileOfflineHandler.SUCCESS }
        assertEquals(lesson.lessonDetail.resource, File(app.filesDir, "102").readText())
        // The second lesson's work is released only now, so its file shows that finishing the
        // first download left it queued.
        WorkManagerTestInitHelper.getTestDriver(app)!!.setAllConstraintsMet(workManager.getWorkInfosForUniqueWork("101").get().single().id)
        waitFor("the second download") { FileOfflineHandler.isDownloaded(app, 101) }
        assertEquals(article.lessonDetail.resource, File(app.filesDir, "101").readText())
        // The metadata file sits beside the content as "102.json" and holds at least the lesson
        // title and the user id.
        val metadata = JSONObject(File(app.filesDir, "102.json").readText())
        assertEquals(lesson.lessonDetail.title, metadata.getString("lesson_title"))
        // user_id must match the user that signInAndLoadCourse signs in.
        assertEquals(7, metadata.getInt("user_id"))
        assertTrue(FileOfflineHandler.isDownloaded(app, 102))
    }

    @Test
    fun aDownloadedScormLessonPlaysOfflineUploadsItsTrackingAndIsDeleted() {
        val course = signInAndLoadCourse()
        FirebaseApp.initializeApp(app)
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        // The download button of the lesson's row on the student dashboard
        StudentDashboardActivity.start(Robolectric.buildActivity(Activity::class.java).setup().get(), course)
        val dashboard = Robolectric.buildActivity(StudentDashboardActivity::class.java, nextStartedActivity()).setup().get()
        // The row's download button is reached through its progressDownloadButton container, and
        // the inner downloadButton takes the click.
        rowWith(dashboard.findViewById(R.id.itemList), "Interactive: chart lab (SCORM 2)")
            .findViewById<View>(R.id.progressDownloadButton).findViewById<View>(R.id.downloadButton).performClick()
        val workManager = WorkManager.getInstance(app)
        // The click queues the work asynchronously, so the test waits for unique work "127" to
        // exist before releasing its constraint.
        waitFor("the download queued") { workManager.getWorkInfosForUniqueWork("127").get().isNotEmpty() }
        WorkManagerTestInitHelper.getTestDriver(app)!!.setAllConstraintsMet(workManager.getWorkInfosForUniqueWork("127").get().single().id)
        // The SCORM download gets a longer wait of 30 seconds, after which the package's files are
        // expected under server/127.
        waitFor("the download", 30000) { FileOfflineHandler.isDownloaded(app, 127) }
        val folder = File(app.filesDir, "server/127")
        // The package keeps its own paths inside the folder, checked on one script against the
        // file under stubs/server.
        assertEquals(File("stubs/server/scorm/chartlab/bars/app.js").readText(), File(folder, "bars/app.js").readText())
        // Offline, the Downloads tab plays the SCO through the local server
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        // With no active network info the app sees the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val homeController = Robolectric.buildActivity(HomeActivity::class.java, Intent(app, HomeActivity::class.java)).setup()
        val home = homeController.get()
        // The tab is selected through the bottom navigation view, as a user's tap would select it.
        home.findViewById<BottomNavigationView>(R.id.navigationView).selectedItemId = Menu.DOWNLOADS.itemId
        // Gives null until exactly one DownloadsFragment is attached and has a view, because the
        // tab appears asynchronously.
        fun downloads() = home.supportFragmentManager.fragments.filterIsInstance<DownloadsFragment>().singleOrNull()?.view
        waitFor("the Downloads tab") { downloads() != null }
        val downloads = downloads()!!
        val row = rowWith(downloads.findViewById(R.id.listItems), "Interactive: chart lab (SCORM 2)")
        row.performClick()
        // The row click must add a fragment tagged "scorm" whose list holds the package's SCOs.
        waitFor("the player list") { home.supportFragmentManager.findFragmentByTag("scorm")?.view != null }
        rowWith(home.supportFragmentManager.findFragmentByTag("scorm")!!.requireView().findViewById(R.id.listItems), "Bars").performClick()
        // Clicking the SCO opens a dialog whose WebView is the player.
        val dialog = ShadowDialog.getLatestDialog()
        val player = dialog.findViewById<WebView>(R.id.webView)
        waitFor("the player page") { shadowOf(player).lastLoadedUrl != null }
        // The player page comes from the local server on port 8081, not from the course server.
        assertEquals("http://localhost:8081/index.html", shadowOf(player).lastLoadedUrl)
        // The shadow WebView does not run page events, so onPageStarted is called by hand, and the
        // client answers by evaluating JavaScript that sets window.scoUrl.
        shadowOf(player).webViewClient.onPageStarted(player, shadowOf(player).lastLoadedUrl, null)
        // The URL is cut out of that script, and each escaped "\/" is turned back into "/".
        val scoUrl = Regex("window.scoUrl = \"([^\"]+)\"").find(shadowOf(player).lastEvaluatedJavascript)!!.groupValues[1].replace("\\/", "/")
        assertEquals("http://localhost:8081/127/bars/index.html", scoUrl)
        // Fetching the URL shows that the local server serves the downloaded SCO files, here the
        // index page that loads app.js.
        assertTrue(URL(scoUrl).readText().contains("<script src=\"app.js\">"))
        // The player page hands each commit of the SCO to the app (Android.postMessage); closing keeps it
        (shadowOf(player).getJavascriptInterface("Android") as LocalAppInterface)
            .postMessage("""{"core":{"student_id":"7","lesson_status":"completed","score":{"raw":"88"}}}""")
        // After the commit is posted, closing the dialog must leave the tracking in a file named
        // after SCO 301, the one listed as Bars.
        dialog.findViewById<View>(R.id.closeButton).performClick()
        waitFor("the tracking kept") { File(folder, "tracking_301.json").exists() }
        // The system can restore a Home that shows the lesson
        val state = Bundle().also { homeController.saveInstanceState(it) }
        // The live Home is paused and resumed after its state is saved, and that Bundle restores a
        // second Home, which must recreate the "scorm" fragment and is then destroyed.
        homeController.pause().resume()
        Robolectric.buildActivity(HomeActivity::class.java, Intent(app, HomeActivity::class.java)).setup(state)
            .also { assertNotNull(it.get().supportFragmentManager.findFragmentByTag("scorm")) }.destroy()
        // The connection comes back: the tracking goes to the server
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        // Besides the new active network info, every network callback the app registered is told
        // that a network is available.
        shadowOf(connectivity).networkCallbacks.forEach { it.onAvailable(ShadowNetwork.newInstance(1)) }
        // The organization id comes from the organization loaded during sign-in.
        val orgId = koin<OrganizationRepository>().getCurrentOrganization()!!.id.toLong()
        // It is timed at the tracking file's last write
        val keptAt = koin<DateFormat>().format(Date(File(folder, "tracking_301.json").lastModified()))
        // Polls the server until SCO 301 shows raw score 88 and a last_track_at equal to the
        // tracking file's modification time, formatted with the app's DateFormat from Koin.
        waitFor("the tracking uploaded") {
            koin<CourseRepository>().getScormSco(orgId, 9).await()
                .any { it.scoId == 301L && it.scoreRaw == "88" && (it.trackingData as Map<*, *>)["last_track_at"] == keptAt }
        }
        // A new Home sends the kept tracking too, to the SCO whose file it is
        fun commitsOf301() = File("target/test-server.log").readLines().count { it.contains("/sco/301/commitSync 200") }
        // Successful commitSync requests for SCO 301 are counted in the server log before the new
        // Home starts, so the wait sees only requests made after it.
        val commits = commitsOf301()
        Robolectric.buildActivity(HomeActivity::class.java, Intent(app, HomeActivity::class.java)).setup()
        // A freshly started Home must upload the kept tracking again, which adds at least one
        // logged commit.
        waitFor("Home's upload") { commitsOf301() > commits }
        // Deleting the download removes its files and its row
        home.supportFragmentManager.popBackStack()
        val list = downloads.findViewById<RecyclerView>(R.id.listItems)
        rowWith(list, "Interactive: chart lab (SCORM 2)")
            .findViewById<View>(R.id.progressDownloadButton).findViewById<View>(R.id.downloadButton).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The list is measured and laid out again on every poll, and the row counts as gone when
        // no text in the list mentions the lesson.
        waitFor("the row gone") { list.measure(0, 0); list.layout(0, 0, 1080, 20000); texts(list).none { it.contains("chart lab") } }
        // Deleting the download removes both the SCORM folder and the metadata file.
        assertFalse(folder.exists() || File(app.filesDir, "127.json").exists())
    }

    @Test
    fun tappingACourseNotificationOpensTheDashboardOfThatCourse() {
        val course = signInAndLoadCourse()
        // The announcement payload names the course by its title and slug.
        val notifications = receivePush("new_announcement", """{"course":{"title":"${course.title}","slug":"${course.slug}"},"announcement":{"title":"Exam on Friday"}}""")
        // Sending the notification's content intent stands for the tap.
        notifications.allNotifications.single().contentIntent.send()
        var intent = nextStartedActivity()
        // The tap may start other activities first, so intents are taken until one targets
        // StudentDashboardActivity.
        while (intent.component?.className != StudentDashboardActivity::class.java.name) intent = nextStartedActivity()
        val dashboard = Robolectric.buildActivity(StudentDashboardActivity::class.java, intent).setup().get()
        assertEquals(course.title, dashboard.findViewById<TextView>(R.id.courseTitle).text.toString())
        // The dashboard must list the course's lessons, and this row lookup waits for lesson 127.
        rowWith(dashboard.findViewById(R.id.itemList), course.lesson(127).lessonDetail.title)
    }

    @Test
    fun aMeetingNotificationWithoutALinkIsShown() {
        signInAndLoadCourse()
        // The meeting payload gives a topic, date, offset and duration but no link.
        val notifications = receivePush("new_meeting_scheduled", """{"topic":"Weekly review","date":"2026-12-20 10:00:00","offset":"+00:00","duration":30}""")
        val text = notifications.allNotifications.single().extras.getCharSequence(Notification.EXTRA_TEXT).toString()
        // The notification text must contain the topic, and the text doubles as the failure
        // message.
        assertTrue(text, text.contains("Weekly review"))
    }

    /** The notifications once the push service has handed on a message of [type] with [payload]. */
    private fun receivePush(type: String, payload: String): ShadowNotificationManager {
        // A test WorkManager with a synchronous executor means any work the service queues runs on
        // the test thread.
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        // Notifications need POST_NOTIFICATIONS from Android 13 on, so it is granted before the
        // service posts.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // The service is built through Robolectric and given a message whose data holds the "type"
        // and "payload" keys.
        Robolectric.setupService(PushMessagingService::class.java)
            .onMessageReceived(RemoteMessage.Builder("app@fcm.example").setData(mapOf("type" to type, "payload" to payload)).build())
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        // The notification may be posted after onMessageReceived returns, so the test waits for
        // it.
        waitFor("the notification") { notifications.allNotifications.isNotEmpty() }
        return notifications
    }

    @Test
    fun offlineCompletionMarksAreKeptPerLesson() {
        val helper = koin<OfflineLessonCompletationHelper>()
        helper.markCompleted(9001)
        helper.markUncompleted(9002)
        // After clearing with all three ids listed, 9001 and 9002 keep their marks, and 9003 never
        // had one.
        helper.clearUnmarkedLessons(listOf(9001, 9002, 9003))
        assertTrue(helper.isMarkedCompleted(9001) && !helper.isMarkedUncompleted(9001))
        assertTrue(helper.isMarkedUncompleted(9002) && !helper.isMarkedCompleted(9002))
        // A lesson that was never marked is neither completed nor uncompleted.
        assertFalse(helper.isMarkedCompleted(9003) || helper.isMarkedUncompleted(9003))
        // Marking a lesson the other way replaces its earlier mark, so it holds only one of the
        // two.
        helper.markUncompleted(9001)
        assertTrue(helper.isMarkedUncompleted(9001) && !helper.isMarkedCompleted(9001))
    }
}
