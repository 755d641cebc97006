/*
 * The jobs of the course area, each through the app's own screens and view models against the
 * replacement server, signed in through the app's sign-in: course preview and enrolment, details,
 * instructors and reviews, the student dashboard, announcements, files, questions, careers.
 */
package ve.org.sim.teachlrapp.course

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.children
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
import org.koin.core.context.stopKoin
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import ve.org.sim.teachlrapp.TestServer
import ve.org.sim.teachlrapp.application.LanguageVars
import ve.org.sim.teachlrapp.model.entities.Career
import ve.org.sim.teachlrapp.model.repository.careers.CareerRepository
import ve.org.sim.teachlrapp.model.repository.course.CourseRepository
import ve.org.sim.teachlrapp.nextStartedActivity
import ve.org.sim.teachlrapp.screenText
import ve.org.sim.teachlrapp.view.activities.AnnouncementsActivity
import ve.org.sim.teachlrapp.view.activities.AttachmentsActivity
import ve.org.sim.teachlrapp.view.activities.CareerDashboardActivity
import ve.org.sim.teachlrapp.view.activities.CareerDetailsActivity
import ve.org.sim.teachlrapp.view.activities.CareerPreviewActivity
import ve.org.sim.teachlrapp.view.activities.CourseDescriptionActivity
import ve.org.sim.teachlrapp.view.activities.ElectivesSelectionActivity
import ve.org.sim.teachlrapp.view.activities.QuestionsActivity
import ve.org.sim.teachlrapp.view.activities.StudentDashboardActivity
import ve.org.sim.teachlrapp.view.adapter.CareerCourseViewHolder

/**
 * Robolectric runs the screens here. The 3000dp-high screen gives RecyclerViews room to lay out
 * rows, which tapRow and the screen-text checks need, because a view holder exists only for a row
 * that has been laid out.
 */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h3000dp")
class CourseJobsTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            // One replacement server serves the whole class. Every test signs in against it before
            // opening screens.
            TestServer.start()
        }
    }

    @After
    fun tearDown() {
        // Drops the Koin context after each test, so the next sign-in starts from a fresh app
        // graph.
        stopKoin()
    }

    private fun text(a: Activity) = screenText(a)
    /**
     * Resolves a key in the stored language variables. The !! makes a missing key fail at once,
     * instead of being compared against null.
     */
    private fun tr(key: String) = koin<LanguageVars>().translate(key)!!
    /**
     * Gives the message of the most recent dialog, or null while none has been shown, so the until
     * loops that call it keep waiting.
     */
    private fun dialogText() = ShadowDialog.getLatestDialog()?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    /** The error dialog that can't be cancelled closes with its button. */
    private fun closeDialog() {
        // The positive button of the latest AlertDialog is the only way to close this dialog.
        val button = (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE)
        assertTrue("the dialog's button shown", button.isShown)
        button.performClick()
        // Idles the main looper until the dismissal has gone through.
        until { !ShadowDialog.getLatestDialog().isShowing }
    }
    /**
     * With dashboard = true it loads the career summary, which carries enrolment, completion and
     * electives. Otherwise it loads the career by slug, as the preview shows it. The cast fails if
     * the result's data is not a Career.
     */
    private fun career(slug: String, dashboard: Boolean = false) = await(koin<CareerRepository>().let {
        if (dashboard) it.fetchCareerSummary(slug) else it.fetchCareerBySlug(slug)
    }).data as Career

    /** Taps row [index] of the list [id] of [a]. */
    private fun tapRow(a: Activity, id: Int, index: Int) {
        val list = a.findViewById<RecyclerView>(id)
        // findViewHolderForAdapterPosition stays null until the row is laid out, so the wait idles
        // the main looper, failing with the screen's text after the timeout.
        until(a) { list.findViewHolderForAdapterPosition(index) != null }
        list.findViewHolderForAdapterPosition(index)!!.itemView.performClick()
        // The condition already holds, so until only idles the main looper once, letting work the
        // click posted run before the caller goes on.
        until { true }
    }

    @Test
    fun freeCoursePreviewEnrolsAndOpensTheDashboard() {
        // These tests sign in as luis, not the default ana, so the server decides the course's
        // enrolment for that account.
        signIn("luis", "luis12345")
        // open launches the screen from a throwaway activity, then builds and starts whatever
        // activity the launch started.
        val preview: CourseDescriptionActivity = open { CourseDescriptionActivity.start(it, preview("comunicacion")) }
        val button = preview.findViewById<TextView>(R.id.primaryActionButton)
        // The button only says subscribe_it once the preview has worked out its state from the
        // loaded course.
        until { button.text.toString() == tr("subscribe_it") }
        assertTrue(text(preview).contains("Say it clearly"))
        button.performClick()
        // The tap starts the student dashboard, and the server then reports luis as a student of
        // the course.
        assertEquals(StudentDashboardActivity::class.java.name, nextStartedActivity().component?.className)
        assertEquals("student", dashboard("comunicacion").role)
    }

    @Test
    fun fullCourseShowsTheErrorAndFullMarketplaceCourseRequestsAPlace() {
        signIn("luis", "luis12345")
        // For this course the server refuses the subscription, so the app shows an error dialog
        // and luis gets no role.
        val own: CourseDescriptionActivity = open { CourseDescriptionActivity.start(it, preview("etica")) }
        until { own.findViewById<TextView>(R.id.primaryActionButton).text.toString() == tr("subscribe_it") }
        own.findViewById<TextView>(R.id.primaryActionButton).performClick()
        until { dialogText() == tr("error_processing_request") }
        // The dialog is closed before the next screen opens. The wait at the next dialog only ends
        // when a newer dialog shows request_sent, since the closed one keeps its error text.
        closeDialog()
        assertEquals(null, dashboard("etica").role)

        // This marketplace course has no places left, so the same tap sends a request for a place
        // and says so in a dialog.
        val market: CourseDescriptionActivity = open { CourseDescriptionActivity.start(it, preview("liderazgo")) }
        until { market.findViewById<TextView>(R.id.primaryActionButton).text.toString() == tr("subscribe_it") }
        market.findViewById<TextView>(R.id.primaryActionButton).performClick()
        until { dialogText() == tr("request_sent") }
    }

    @Test
    fun pricedCoursesEnrolOnlyOnTheOrganizationsPlacesOrAPurchaseTheServerHolds() {
        signIn("luis", "luis12345")
        val market: CourseDescriptionActivity = open { CourseDescriptionActivity.start(it, preview("finanzas-mercado")) }
        val button = market.findViewById<TextView>(R.id.primaryActionButton)
        // Waits for the click listener rather than the text, then checks the label, so the label
        // is the one in force when the button became tappable.
        until { button.hasOnClickListeners() }
        assertEquals(tr("subscribe_it"), button.text.toString())
        button.performClick()
        // No purchase is held for this course, so the server refuses it and no role is recorded.
        until { dialogText() == tr("error_processing_request") }
        assertEquals(null, dashboard("finanzas-mercado").role)

        // The server holds a purchase for this course, so the tap enrols luis and opens the
        // dashboard.
        val bought: CourseDescriptionActivity = open { CourseDescriptionActivity.start(it, preview("negociacion")) }
        until { bought.findViewById<TextView>(R.id.primaryActionButton).hasOnClickListeners() }
        bought.findViewById<TextView>(R.id.primaryActionButton).performClick()
        assertEquals(StudentDashboardActivity::class.java.name, nextStartedActivity().component?.className)
        assertEquals("student", dashboard("negociacion").role)
    }

    @Test
    fun previewSectionsShowDetailsReviewsAndInstructors() {
        signIn()
        val preview: CourseDescriptionActivity = open { CourseDescriptionActivity.start(it, preview("intro-datos")) }
        // Three sections are offered on a preview, and each is tapped in turn below.
        until { preview.findViewById<RecyclerView>(R.id.sectionsPanel).adapter!!.itemCount == 3 }
        // Each index is paired with a text the section's screen must show: row 0 the details, row
        // 1 a review, row 2 an instructor.
        listOf("Read data from common sources", "Clear and practical.", "Carlos Rivas").forEachIndexed { i, shown ->
            tapRow(preview, R.id.sectionsPanel, i)
            // Launches nothing itself. It builds the activity the row tap started, taken from the
            // next started intent.
            val screen: Activity = open { }
            until(screen) { text(screen).contains(shown) }
        }
    }

    @Test
    fun dashboardShowsTheOutlineAndTheProgress() {
        signIn()
        // The course as the server gives it to the dashboard supplies the expected numbers.
        val server = dashboard("intro-datos")
        val screen: StudentDashboardActivity = open { StudentDashboardActivity.start(it, preview("intro-datos")) }
        // The rate is truncated, not rounded: a completionRate of 66.7 must appear as "66%"
        // followed by the translated word.
        until(screen) { text(screen).contains("${server.completionRate.toInt()}% ${tr("completed")}") }
        // Chapters are shown numbered from 1, so the first reads "1: " and its title.
        until(screen) { text(screen).contains("1: ${server.chapters[0].title}") }
        assertTrue(text(screen).contains(server.chapters[0].lessons[0].lessonDetail.title))
    }

    @Test
    fun announcementsAndFilesOfTheCourseAreListed() {
        signIn()
        // Both screens take the course as the dashboard loads it.
        val course = dashboard("intro-datos")
        val announcements: AnnouncementsActivity = open { AnnouncementsActivity.start(it, course) }
        until(announcements) { text(announcements).contains("Welcome") }
        val files: AttachmentsActivity = open { AttachmentsActivity.start(it, course) }
        until(files) { text(files).contains("syllabus.pdf") }
    }

    @Test
    fun askedQuestionIsStoredAndListed() {
        signIn()
        val screen: QuestionsActivity = open { QuestionsActivity.start(it, dashboard("intro-datos")) }
        until(screen) { text(screen).contains("Is there a data set to practise with?") }
        // nanoTime makes the question unique to this run, so questions the server stored earlier
        // can't satisfy the checks.
        val question = "Where are the slides? ${System.nanoTime()}"
        val input = screen.findViewById<TextView>(R.id.questionInput).apply { text = question }
        // Takes the first child with the send button's id. It throws if the layout holds no such
        // child.
        screen.findViewById<ViewGroup>(R.id.contentActivityQuestions).children.first { it.id == R.id.sendButton }.performClick()
        // Sending is done once the input is cleared and the new question is listed.
        until(screen) { input.text.isEmpty() && text(screen).contains(question) }
        // The repository's stored list must hold the same text, so the question reached the server
        // and not just the screen.
        assertTrue(await(koin<CourseRepository>().getCourseReviews(12)).any { it.getQuestion() == question })
    }

    @Test
    fun careerPreviewEnrolsAndTheDashboardShowsTheCareer() {
        signIn()
        val preview: CareerPreviewActivity = open { CareerPreviewActivity.start(it, career("gerencia")) }
        val button = preview.findViewById<TextView>(R.id.primaryActionButton)
        // The label settles only once the preview knows the career and the user.
        until { button.text.toString() == tr("subscribe_it") }
        // The dashboard's certificate and electives buttons are not the preview's.
        assertFalse(preview.findViewById<View>(R.id.certificateButton).isShown || preview.findViewById<View>(R.id.selectElectivesButton).isShown)
        button.performClick()
        // The started intent is kept so the dashboard can be built with the career the preview
        // handed over.
        val intent = nextStartedActivity()
        assertEquals(CareerDashboardActivity::class.java.name, intent.component?.className)
        // The summary from the server now reports ana as enrolled.
        assertTrue(career("gerencia", true).isEnrolled)
        // Builds the dashboard from the very intent the app started.
        val dashboard = org.robolectric.Robolectric.buildActivity(CareerDashboardActivity::class.java, intent).setup().get()
        // The expected progress text comes from the server's own completion figure plus the
        // translated word.
        val shown = "${career("gerencia", true).completion}% ${tr("completed")}"
        until(dashboard) { text(dashboard).contains("Liderazgo de equipos") && text(dashboard).contains(shown) }
        // The dashboard's sections panel opens the career's details.
        val analyst: CareerDashboardActivity = open { CareerDashboardActivity.start(it, career("analista-datos", true)) }
        until(analyst) { text(analyst).contains("Analista de datos") }
        // Unlike the preview, this dashboard shows the certificate button for its career.
        assertTrue(analyst.findViewById<View>(R.id.certificateButton).isShown)
        tapRow(analyst, R.id.sectionsPanel, 0)
        // The tapped section starts the career details screen.
        val next = nextStartedActivity()
        assertEquals(CareerDetailsActivity::class.java.name, next.component?.className)
        val details = org.robolectric.Robolectric.buildActivity(CareerDetailsActivity::class.java, next).setup().get()
        until(details) { text(details).contains("Analyse data on your own") }
    }

    // A priced career: the server refuses a subscriber it holds no purchase for; others are sent to buy it.
    @Test
    fun pricedCareerIsRefusedWithoutAPurchaseOrBought() {
        // luis has no purchase of this priced career on the server.
        signIn("luis", "luis12345")
        val preview: CareerPreviewActivity = open { CareerPreviewActivity.start(it, career("finanzas-lideres")) }
        val button = preview.findViewById<TextView>(R.id.primaryActionButton)
        until { button.text.toString() == tr("subscribe_it") }
        button.performClick()
        until { dialogText() == tr("error_processing_request") }
        // The refusal dialog is closed before signing in as another user.
        closeDialog()
        assertFalse(career("finanzas-lideres", true).isEnrolled)

        // Signing in with the default account gives a buy button for the same career.
        signIn()
        val shop: CareerPreviewActivity = open { CareerPreviewActivity.start(it, career("finanzas-lideres")) }
        until { shop.findViewById<TextView>(R.id.primaryActionButton).text.toString() == tr("buy") }
        shop.findViewById<TextView>(R.id.primaryActionButton).performClick()
        // Buying leaves the app for a checkout address ending in the career's slug and checkout.
        assertTrue(nextStartedActivity().dataString!!.endsWith("/#careers/finanzas-lideres/checkout"))
    }

    @Test
    fun chosenElectiveIsStored() {
        signIn()
        // The electives screen works on the career as its summary loads it.
        val screen: ElectivesSelectionActivity = open { ElectivesSelectionActivity.start(it, career("analista-datos", true)) }
        val list = screen.findViewById<RecyclerView>(R.id.itemList)
        // Both electives must be in the adapter, and row 1 laid out, before its checkbox can be
        // used.
        until { list.adapter!!.itemCount == 2 }
        until { list.findViewHolderForAdapterPosition(1) != null }
        (list.findViewHolderForAdapterPosition(1) as CareerCourseViewHolder).checkBox.apply {
            // The checkbox is pressed before the click, as a touch would leave it, and the click
            // toggles it.
            isPressed = true
            performClick()
        }
        // Saving sends the choice to the server, and the app confirms it in a dialog.
        screen.findViewById<android.view.View>(R.id.saveButton).performClick()
        until { dialogText() == tr("courses_assigned_successfully") }
        // The summary then lists exactly one elective, the one picked at row 1.
        assertEquals(listOf(17L), career("analista-datos", true).electives.map { it.id })
    }
}
