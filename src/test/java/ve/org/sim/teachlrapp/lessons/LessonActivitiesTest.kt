/*
 * The lesson types that talk back to the server, through the calls their
 * fragments make: forum, poll, assignment delivery and SCORM v2 tracking, and an assessment
 * answered on its own screens, as ana on course 12.
 */
package ve.org.sim.teachlrapp.lessons

import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.academiaccu.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import ve.org.sim.teachlrapp.TestServer
import ve.org.sim.teachlrapp.model.entities.AssessmentQuestion
import ve.org.sim.teachlrapp.model.entities.CommitScoTracking
import ve.org.sim.teachlrapp.model.entities.PollRespond
import ve.org.sim.teachlrapp.model.entities.ScormFileV2Status
import ve.org.sim.teachlrapp.model.repository.auth.AuthRepository
import ve.org.sim.teachlrapp.model.repository.company.OrganizationRepository
import ve.org.sim.teachlrapp.model.repository.course.CourseRepository
import ve.org.sim.teachlrapp.view.fragments.courseview.lessons.AssessmentQuestionFragment
import ve.org.sim.teachlrapp.view.fragments.courseview.lessons.AssessmentSummaryFragment
import ve.org.sim.teachlrapp.view.fragments.courseview.lessons.AssessmentWelcomeFragment
import ve.org.sim.teachlrapp.view.fragments.courseview.lessons.WebAppInterface
import ve.org.sim.teachlrapp.viewmodel.AssessmentViewModel
import java.io.File

/**
 * Checks the lesson types whose fragments send data to the server: forum, poll, assessment,
 * assignment and SCORM v2. Some tests call CourseRepository as those fragments do; others drive
 * the opened lesson's own views. Results are read back through the repository, or from
 * target/test-server.log, where the test server writes one line per request so saves can be
 * counted. The assessment host swaps its welcome, question and summary screens in its child
 * fragment manager, so the helpers look screens up there. Each await and wait idles the main
 * looper through waitFor.
 */
@RunWith(AndroidJUnit4::class)
class LessonActivitiesTest {
    companion object {
        /**
         * Runs once before the class. Server state persists between tests, so tests tag their
         * texts with System.nanoTime().
         */
        @BeforeClass
        @JvmStatic
        fun server() {
            TestServer.start()
        }
    }

    @After
    fun tearDown() {
        // Clears Koin's global context, so nothing resolved in this test reaches the next one.
        stopKoin()
    }

    /**
     * A getter, so each use asks the current Koin context. A stored reference would outlive
     * stopKoin.
     */
    private val repository get() = koin<CourseRepository>()

    @Test
    fun aForumQuestionIsAskedAndAnswered() {
        val course = signInAndLoadCourse()
        val forum = course.lesson(124)
        val text = "forum ${System.nanoTime()}"
        // The question is posted under the forum's detail id rather than its item id.
        val question = repository.askQuestion(course.id, forum.detailId, text).await()
        // Posts the reply to the question just asked, under the same detail id.
        repository.getPollItem(course.id, forum.detailId, question.id, "$text reply").await()
        // Reads the forum back from the server and finds the question by the id it was given.
        val stored = repository.getCourseInfo(course.id, forum.detailId).await().questions.first { it.id == question.id }
        assertEquals(text, stored.getQuestion())
        assertTrue(stored.getAnswers()!!.any { it.answer == "$text reply" })
    }

    @Test
    fun aPollAnswerChangesTheCountsTheServerGives() {
        val course = signInAndLoadCourse()
        val poll = course.lesson(123)
        // Answering with nothing picked is refused, and the answer button can be used again
        val screen = openLesson(course, 123).supportFragmentManager.findFragmentById(R.id.lessonPager)!!
        // Looked up on every call; returns null while the fragment has no view.
        fun button() = screen.view?.findViewById<View>(R.id.actionButton)
        waitFor("the poll's answer button") { button()?.isShown == true }
        // Clicks with no option picked.
        button()!!.performClick()
        // The refusal appears as a dialog.
        waitFor("the refusal shown") { ShadowDialog.getLatestDialog()?.isShowing == true }
        // The button must stay enabled, so the user can pick an option and answer again.
        assertTrue("answer button after the refusal", button()!!.isEnabled)
        // The counters of the first question's options, in option order.
        fun counts() = repository.getCourseItem(course.id, poll.detailId).await().questions[0].options.map { it.counter }
        // Fetches the question again for current ids. The body holds one answer mapping
        // question_id and option_id.
        fun vote(option: Int) {
            val question = repository.getCourseItem(course.id, poll.detailId).await().questions[0]
            repository.submitPollResponse(course.id, poll.detailId,
                PollRespond(listOf(mapOf("question_id" to question.id, "option_id" to question.options[option].id)))).await()
        }
        // Voting for option 0 first gives this user a known earlier answer.
        vote(0)
        val before = counts()
        // Changing the vote to option 2 should move one vote: option 0 loses one, option 2 gains
        // one, and option 1 stays. For example, [3, 1, 2] becomes [2, 1, 3].
        vote(2)
        val after = counts()
        assertEquals(listOf(before[0] - 1, before[1], before[2] + 1), after)
    }

    @Test
    fun anAssessmentIsAnsweredOnItsScreensAndScoredByTheServer() {
        val host = openLesson(signInAndLoadCourse(), 121).supportFragmentManager.findFragmentById(R.id.lessonPager)!!
        // The assessment's current screen, or null while that screen has no view.
        fun child() = host.childFragmentManager.findFragmentById(R.id.frag)?.takeIf { it.view != null }
        // isShown is false if the view or any ancestor is not visible.
        fun shown(id: Int) = host.requireView().findViewById<View>(id).isShown
        waitFor("the welcome screen") { child() is AssessmentWelcomeFragment }
        // The question counter belongs to the host and must be hidden on the welcome screen.
        assertFalse("question header on the welcome screen", shown(R.id.currentQuestion))
        child()!!.requireView().findViewById<View>(R.id.start).performClick()
        // The right options of quiz 121 (the boolean one is "true") but only one of question 2's two, then the open answer
        val right = setOf("2024-05-01", "3.5", "true")
        // The question texts in the order the screens show them.
        val texts = listOf("Which of these is a date?", "Which are numbers?", "A CSV file is plain text.", "Tell in one line")
        texts.forEachIndexed { index, text ->
            waitForQuestion(host, text)
            // Lets the previous step's answer reach the server before this screen is read.
            pause()
            val view = child()!!.requireView()
            // The counter reads position/total; the third question shows "3/4".
            assertEquals("${index + 1}/4", host.requireView().findViewById<TextView>(R.id.currentQuestion).text.toString())
            assertTrue(shown(R.id.currentQuestion))
            // Only the fourth question, the open one, shows the typed-answer panel.
            assertEquals("open answer field on question ${index + 1}", index == 3, view.findViewById<View>(R.id.openQuestionPanel).isShown)
            // No question here has audio, so neither play control may show.
            assertFalse("audio player on question ${index + 1}", view.findViewById<View>(R.id.playAudio).isShown || view.findViewById<View>(R.id.play).isShown)
            val options = view.findViewById<ListView>(R.id.options)
            // The true/false options appear in the signed-in language, which is Spanish here.
            if (index == 2) assertEquals(listOf("Verdadero", "Falso"), (0 until options.adapter.count).flatMap { texts(options.adapter.getView(it, null, options)) })
            if (index == 3) {
                // The open question takes typed text instead of picks.
                view.findViewById<EditText>(R.id.openQuestionValue).setText("Wrong totals come from duplicated rows")
            } else {
                // Positions whose Option text is one of the right answers. An empty list fails the
                // assertion below.
                val picks = (0 until options.adapter.count).filter { (options.adapter.getItem(it) as AssessmentQuestion.Option).text in right }
                assertTrue("no right option shown on question ${index + 1}", picks.isNotEmpty())
                // Each pick is clicked with its row view from getView, as a tap would.
                picks.forEach { options.performItemClick(options.adapter.getView(it, null, options), it, 0) }
            }
            pause()
            // Next on the fourth question leads to the summary.
            host.requireView().findViewById<View>(R.id.nextButton).performClick()
        }
        waitFor("the summary") { child() is AssessmentSummaryFragment }
        val result = child()!!.requireView().findViewById<TextView>(R.id.percentCompleted)
        // The score fills in once the server's result arrives.
        waitFor("the score") { result.text.isNotEmpty() }
        // Questions 1 and 3 are right, question 2 is only half answered and question 4 awaits
        // review, so "2/4" and 50.
        assertTrue(result.text.toString(), result.text.startsWith("2/4 ") && result.text.contains("= 50"))
        // Its table gives each question's points and result in the app's language
        val table = child()!!.requireView().findViewById<RecyclerView>(R.id.itemList)
        // Each row's texts joined by spaces: number, points and result.
        fun rows(): List<String> {
            table.measure(0, 0); table.layout(0, 0, 1080, 4000)
            return (0 until table.childCount).map { texts(table.getChildAt(it)).joinToString(" ") }
        }
        // Waits for one row per question.
        waitFor("the results table") { rows().size == 4 }
        assertEquals(listOf("1 1 Correcta", "2 0 Incorrecta", "3 1 Correcta", "4 0 Pendiente por revisión"), rows())
        // The server kept the typed text as question 4's answer, and question 4 (one typed answer) got
        // as many saves as question 1 (one pick): none of the other questions' answers went to it
        val kept = host.getViewModel<AssessmentViewModel>().getAssessmentUser().await().lastAttempt.questionResults[3]["answer"]
        // questionResults[3] is question 4's entry. Its answer is kept as JSON, with the typed
        // text under response.
        assertEquals("""{"response":"Wrong totals come from duplicated rows"}""", kept)
        // Each PUT line with /reassessment/ in the server log is one saved answer.
        val saves = File("target/test-server.log").readLines().filter { it.startsWith("PUT") && it.contains("/reassessment/") }
        // Takes the text between "/reassessment/" and the next slash of the last save. For
        // example, "PUT /a/reassessment/77/questions/4 " gives "77".
        val attempt = saves.last().substringAfter("/reassessment/").substringBefore("/")
        // The trailing space keeps question 1 from also matching questions 10 to 19.
        fun savesOf(n: Int) = saves.count { it.contains("/reassessment/$attempt/questions/$n ") }
        assertEquals("saves of question 4", savesOf(1), savesOf(4))
    }

    @Test
    fun theChoiceQuestionBeforeTheOpenOneShowsItsOptionsAgain() {
        val host = openLesson(signInAndLoadCourse(), 121).supportFragmentManager.findFragmentById(R.id.lessonPager)!!
        // Waits until the welcome screen's start button exists.
        waitFor("the welcome screen") { host.childFragmentManager.findFragmentById(R.id.frag)?.view?.findViewById<View>(R.id.start) != null }
        host.childFragmentManager.findFragmentById(R.id.frag)!!.requireView().findViewById<View>(R.id.start).performClick()
        // Steps through the three choice questions without answering them.
        listOf("Which of these is a date?", "Which are numbers?", "A CSV file is plain text.").forEach {
            waitForQuestion(host, it)
            host.requireView().findViewById<View>(R.id.nextButton).performClick()
        }
        val question = waitForQuestion(host, "Tell in one line")
        assertTrue(question.findViewById<View>(R.id.openQuestionPanel).isShown)
        // Goes back from the open question.
        host.requireView().findViewById<View>(R.id.previousButton).performClick()
        val before = waitForQuestion(host, "A CSV file is plain text.")
        // The choice question must show its options again and hide the open panel the previous
        // screen had.
        assertTrue("options of question 3", before.findViewById<View>(R.id.options).isShown)
        assertFalse("open answer field on question 3", before.findViewById<View>(R.id.openQuestionPanel).isShown)
    }

    /** The view of the assessment's question screen once it shows the question [text]. */
    private fun waitForQuestion(host: Fragment, text: String): View {
        // The current screen's view only while it is a question screen; null on the welcome or
        // summary screen.
        fun page() = (host.childFragmentManager.findFragmentById(R.id.frag) as? AssessmentQuestionFragment)?.view
        waitFor("the question $text") {
            // Each question's text is loaded as HTML with a base URL, so the loaded data is
            // searched for the text.
            page()?.findViewById<WebView>(R.id.question)?.let { shadowOf(it).lastLoadDataWithBaseURL?.data?.contains(text) } == true
        }
        return page()!!
    }

    /** Lets the answer the screen sends reach the server before the next step. */
    private fun pause() {
        // A fixed 500 ms from now. waitFor keeps idling the main looper meanwhile, so work posted
        // back can run.
        val end = System.currentTimeMillis() + 500
        waitFor("a pause") { System.currentTimeMillis() > end }
    }

    @Test
    fun anAssignmentDeliveryIsStored() {
        val course = signInAndLoadCourse()
        val assignment = course.lesson(122)
        // A small CSV written to the app's files directory to upload as the attachment.
        val file = File(app.filesDir, "clean.csv").apply { writeText("month,sales\njan,120\n") }
        val text = "delivery ${System.nanoTime()}"
        val user = koin<AuthRepository>().getUser()!!
        // The file travels with its MIME type as a pair.
        repository.uploadAttachment(course.id, assignment.detailId, text, user.id, file to "text/csv").await()
        // The delivery must appear among the replies of the lesson's interaction.
        val replies = repository.getCourseDetail(course.id, assignment.detailId).await().interaction!!.replies
        assertTrue(replies.any { it.description == text })
        // A delivery of text alone is listed on the lesson, and tapping it downloads nothing
        repository.uploadAttachment(course.id, assignment.detailId, "$text, no file", user.id, null).await()
        val screen = openLesson(course, 122).supportFragmentManager.findFragmentById(R.id.lessonPager)!!
        // The click must complete without error for a reply that has no file.
        rowWith(screen.requireView().findViewById(R.id.replyList), "$text, no file").performClick()
    }

    @Test
    fun scormTrackingCommitIsStored() {
        val course = signInAndLoadCourse()
        // The package's scormId is used in every call below.
        val scorm = course.lesson(127).lessonDetail.scormV2Data!!
        val orgId = koin<OrganizationRepository>().getCurrentOrganization()!!.id.toLong()
        // A random two-digit score. Sco 301 gets "1" in front, so 47 gives "147", which keeps the
        // two records different.
        val score = (10..99).random().toString()
        // Builds tracking from CMI JSON with a lesson status and a raw score.
        fun track(status: String, raw: String) = CommitScoTracking.fromCmiData("""{"cmi":{"core":{"lesson_status":"$status","score":{"raw":"$raw"}}}}""")
        assertTrue(repository.commitScoTracking(orgId, scorm.scormId, 301, track("passed", "1$score")).await().isSuccessful)
        assertTrue(repository.commitScoTracking(orgId, scorm.scormId, 302, track("incomplete", score)).await().isSuccessful)
        // Sco 302's raw score must read back exactly as sent.
        assertEquals(score, repository.getScormSco(orgId, scorm.scormId).await().first { it.scoId == 302L }.scoreRaw)
        // Reopened, Bars hands its player its own record (Lines' is the last one the server lists)
        val list = openLesson(course, 127).supportFragmentManager.findFragmentById(R.id.lessonPager)!!.requireView().findViewById<RecyclerView>(R.id.listItems)
        // Lays the list out again and returns the row whose texts include the sco's name, or null.
        fun row(sco: String): View? {
            list.measure(0, 0); list.layout(0, 0, 1080, 4000)
            return (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { texts(it).contains(sco) }
        }
        val passed = app.getColor(ScormFileV2Status.PASSED.textColor)
        // The badge turns to the PASSED colour once the list has read Bars' tracking, committed as
        // passed above.
        waitFor("Bars' tracking read") { row("Bars")?.findViewById<TextView>(R.id.badgeStatus)?.currentTextColor == passed }
        // The click is repeated on each poll until a dialog exists.
        waitFor("the player of Bars") { row("Bars")!!.performClick(); ShadowDialog.getLatestDialog() != null }
        val player = ShadowDialog.getLatestDialog().findViewById<WebView>(R.id.webView)
        // Starting a page makes the player inject its tracking script. lastEvaluatedJavascript
        // holds that script.
        shadowOf(player).webViewClient.onPageStarted(player, "about:blank", null)
        // The text after "window.cmiData = " is the data handed to the page.
        val cmiData = shadowOf(player).lastEvaluatedJavascript.substringAfter("window.cmiData = ")
        // It must carry Bars' own raw score, "1" plus the score, escaped inside a string.
        assertTrue(cmiData, cmiData.contains("""\"raw\":\"1$score\""""))
        // Bars' page reports and its player closes; then Lines' player closes before its page reports anything
        fun sco(id: Long) = repository.getScormSco(orgId, scorm.scormId).await().first { it.scoId == id }
        (shadowOf(player).getJavascriptInterface("Android") as WebAppInterface)
            .postMessage("""{"cmi":{"core":{"lesson_status":"passed","score":{"raw":"2$score"}}}}""")
        // Kept so the next dialog can be told apart from this one by identity.
        val bars = ShadowDialog.getLatestDialog()
        bars.findViewById<View>(R.id.closeButton).performClick()
        // After the close, sco 301 must hold the score "2" plus the score, reported by the page.
        waitFor("Bars' commit") { sco(301).scoreRaw == "2$score" }
        // !== compares identity, so the wait ends only when a new dialog has opened.
        waitFor("the player of Lines") { row("Lines")!!.performClick(); ShadowDialog.getLatestDialog() !== bars }
        val log = File("target/test-server.log")
        // Counts the log lines written so far, so only later requests are checked.
        val before = log.readLines().size
        // Closes Lines' player before its page reports anything.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.closeButton).performClick()
        // Waits for a tracking request made after the close.
        waitFor("the list's tracking reloaded") { log.readLines().drop(before).any { it.contains("/tracking") } }
        // Gives any late commit time to arrive.
        pause()
        // Lines' score must still be the plain value committed first, since its page sent nothing.
        assertEquals("Lines' score", score, sco(302).scoreRaw)
    }
}
