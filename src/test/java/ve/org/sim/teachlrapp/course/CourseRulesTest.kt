/*
 * The rules the course jobs rest on: the subscription button worked out from the course, the
 * organization and the user, and the sections each screen offers.
 */
package ve.org.sim.teachlrapp.course

import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import ve.org.sim.teachlrapp.TestServer
import ve.org.sim.teachlrapp.view.viewmodelhelper.CoursePreviewSections.ANNOUNCEMENTS
import ve.org.sim.teachlrapp.view.viewmodelhelper.CoursePreviewSections.ATTACHMENTS
import ve.org.sim.teachlrapp.view.viewmodelhelper.CoursePreviewSections.DETAILS
import ve.org.sim.teachlrapp.view.viewmodelhelper.CoursePreviewSections.INSTRUCTORS
import ve.org.sim.teachlrapp.view.viewmodelhelper.CoursePreviewSections.QUESTIONS
import ve.org.sim.teachlrapp.view.viewmodelhelper.CoursePreviewSections.REVIEWS
import ve.org.sim.teachlrapp.viewmodel.CoursePreviewViewModel
import ve.org.sim.teachlrapp.viewmodel.StudentDashboardViewModel

@RunWith(AndroidJUnit4::class)
class CourseRulesTest {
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

    private fun button(slug: String, blocked: Boolean = false) = koin<CoursePreviewViewModel>().run {
        setCourse(preview(slug).copy(isBlocked = blocked))
        await(buttonStates().firstOrError())
    }

    @Test
    fun subscriptionButtonFollowsSubscriberPlacesAndBlock() {
        signIn()
        // A free-course platform sends a user who is no subscriber to the account settings
        button("etica").run {
            assertEquals("buy", action)
            assertTrue(buyUrl, buyUrl.endsWith("/#settings/account"))
            assertEquals(false, noPlaces)
        }
        // A marketplace course with no places left marks the state, so a tap asks for a place
        assertEquals("no_places", button("liderazgo").noPlaces)
        // A blocked course waits
        button("comunicacion", blocked = true).run {
            assertEquals("pending", languageVar)
            assertEquals("blocked", noPlaces)
        }
    }

    @Test
    fun previewAndDashboardOfferTheirSections() {
        signIn()
        assertEquals(listOf(DETAILS, REVIEWS, INSTRUCTORS), await(koin<CoursePreviewViewModel>().sections().firstOrError()))
        // The platform enables course questions: they come right after the announcements
        assertEquals(listOf(DETAILS, ANNOUNCEMENTS, QUESTIONS, ATTACHMENTS),
            await(koin<StudentDashboardViewModel>().sections().firstOrError()))
    }
}
