/*
 * The lesson types that talk back to the server (course.md F, E8), through the calls their
 * fragments make: forum, poll, assessment, assignment delivery and SCORM v2 tracking, as ana on
 * course 12.
 */
package ve.org.sim.teachlrapp.lessons

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.gson.Gson
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import ve.org.sim.teachlrapp.TestServer
import ve.org.sim.teachlrapp.model.entities.AssessmentAnswer
import ve.org.sim.teachlrapp.model.entities.AssessmentQuestion
import ve.org.sim.teachlrapp.model.entities.AssessmentQuestionType
import ve.org.sim.teachlrapp.model.entities.CommitScoTracking
import ve.org.sim.teachlrapp.model.entities.PollRespond
import ve.org.sim.teachlrapp.model.repository.auth.AuthRepository
import ve.org.sim.teachlrapp.model.repository.company.OrganizationRepository
import ve.org.sim.teachlrapp.model.repository.course.CourseRepository
import ve.org.sim.teachlrapp.viewmodel.AssessmentViewModel
import java.io.File

@RunWith(AndroidJUnit4::class)
class LessonActivitiesTest {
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

    private val repository get() = koin<CourseRepository>()

    @Test
    fun aForumQuestionIsAskedAndAnswered() {
        val course = signInAndLoadCourse()
        val forum = course.lesson(124)
        val text = "forum ${System.nanoTime()}"
        val question = repository.askQuestion(course.id, forum.detailId, text).await()
        repository.getPollItem(course.id, forum.detailId, question.id, "$text reply").await()
        val stored = repository.getCourseInfo(course.id, forum.detailId).await().questions.first { it.id == question.id }
        assertEquals(text, stored.getQuestion())
        assertTrue(stored.getAnswers()!!.any { it.answer == "$text reply" })
    }

    @Test
    fun aPollAnswerChangesTheCountsTheServerGives() {
        val course = signInAndLoadCourse()
        val poll = course.lesson(123)
        fun counts() = repository.getCourseItem(course.id, poll.detailId).await().questions[0].options.map { it.counter }
        fun vote(option: Int) {
            val question = repository.getCourseItem(course.id, poll.detailId).await().questions[0]
            repository.submitPollResponse(course.id, poll.detailId,
                PollRespond(listOf(mapOf("question_id" to question.id, "option_id" to question.options[option].id)))).await()
        }
        vote(0)
        val before = counts()
        vote(2)
        val after = counts()
        assertEquals(listOf(before[0] - 1, before[1], before[2] + 1), after)
    }

    @Test
    fun anAssessmentAttemptIsScoredByTheServer() {
        val course = signInAndLoadCourse()
        val lesson = course.lesson(121)
        val viewModel = koin<AssessmentViewModel>()
        viewModel.questionCount = lesson.lessonDetail.effectiveQuestionCount
        viewModel.loadAssessment(lesson.detailId, course.id, lesson.chapterId, lesson.id)
        viewModel.createInstance().await()
        val shown = mutableListOf<AssessmentQuestion>()
        viewModel.questionStream().subscribe { shown += it }
        for (number in 1..viewModel.questionCount) {
            waitFor("question $number") { shown.size == number }
            viewModel.submitAnswer(correctAnswer(shown.last()))
            Thread.sleep(500)
            viewModel.goToQuestion(number + 1)
        }
        val attempt = viewModel.getAssessmentUser().await().lastAttempt
        assertEquals(3, attempt.correctAnswers)
        assertTrue(attempt.score > 0)
    }

    /** The answers to quiz 121 in the form AssessmentQuestionFragment.saveAnswer sends them. */
    private fun correctAnswer(question: AssessmentQuestion): AssessmentAnswer {
        val right = mapOf("2024-05-01" to true, "3.5" to true, "-7" to true)
        return when (question.type) {
            AssessmentQuestionType.BOOLEAN -> AssessmentAnswer(Gson().toJson(hashMapOf("response" to true)), 3)
            AssessmentQuestionType.OPEN_QUESTION -> AssessmentViewModel.noAnswer()
            else -> AssessmentAnswer(Gson().toJson(question.options.orEmpty().map {
                hashMapOf("id" to it.optionId, "option" to it.text, "is_response" to (right[it.text] == true))
            }), 3)
        }
    }

    @Test
    fun anAssignmentDeliveryIsStored() {
        val course = signInAndLoadCourse()
        val assignment = course.lesson(122)
        val file = File(app.filesDir, "clean.csv").apply { writeText("month,sales\njan,120\n") }
        val text = "delivery ${System.nanoTime()}"
        val user = koin<AuthRepository>().getUser()!!
        repository.uploadAttachment(course.id, assignment.detailId, text, user.id, file to "text/csv").await()
        val replies = repository.getCourseDetail(course.id, assignment.detailId).await().interaction!!.replies
        assertTrue(replies.any { it.description == text })
    }

    @Test
    fun scormTrackingCommitIsStored() {
        val course = signInAndLoadCourse()
        val scorm = course.lesson(127).lessonDetail.scormV2Data!!
        val orgId = koin<OrganizationRepository>().getCurrentOrganization()!!.id.toLong()
        val score = (10..99).random().toString()
        val track = """{"cmi":{"core":{"lesson_status":"incomplete","score":{"raw":"$score"}}}}"""
        assertTrue(repository.commitScoTracking(orgId, scorm.scormId, 302, CommitScoTracking.fromCmiData(track)).await().isSuccessful)
        assertEquals(score, repository.getScormSco(orgId, scorm.scormId).await().first { it.scoId == 302L }.scoreRaw)
    }
}
