/*
 * Turns push data handed to a WorkManager job into one system notification whose text and tap
 * target depend on a type string. createWork passes the input map to createNotificationSingle,
 * which parses the JSON payload, requires a locally stored user, and gets a localized title and
 * message from buildTitleAndMessage. dispatchNotification then loads what the type needs (course,
 * questions, attachments, notes, first organization) through nested repository callbacks and ends
 * in showNotification, which stacks the intents from buildIntentsForType behind one PendingIntent.
 * The callbacks share courseErrorResult for failures and the subscriptions container, which
 * onStopped clears.
 */
package ve.org.sim.teachlrapp.push

import android.app.NotificationChannel
import android.app.NotificationManager.IMPORTANCE_DEFAULT
import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.text.format.DateUtils
import android.util.Log

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.work.RxWorker
import androidx.work.WorkerParameters

import com.academiaccu.R
import com.google.gson.Gson

import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable

import java.text.DateFormat

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import ve.org.sim.teachlrapp.application.LanguageVars
import ve.org.sim.teachlrapp.core.view.RowType
import ve.org.sim.teachlrapp.di.TEACHLR_DOMAIN_PART
import io.reactivex.rxkotlin.addTo
import ve.org.sim.teachlrapp.extensions.toPlainText
import ve.org.sim.teachlrapp.model.entities.Course
import ve.org.sim.teachlrapp.model.entities.Lesson
import ve.org.sim.teachlrapp.model.entities.Note
import ve.org.sim.teachlrapp.model.entities.Organization
import ve.org.sim.teachlrapp.model.entities.Question
import ve.org.sim.teachlrapp.model.remote.DataResponse
import ve.org.sim.teachlrapp.model.repository.auth.AuthRepository
import ve.org.sim.teachlrapp.model.repository.company.OrganizationRepository
import ve.org.sim.teachlrapp.model.repository.course.CourseRepository
import ve.org.sim.teachlrapp.view.activities.AnnouncementsActivity
import ve.org.sim.teachlrapp.view.activities.CourseViewActivity
import ve.org.sim.teachlrapp.view.activities.HomeActivity
import ve.org.sim.teachlrapp.view.activities.QuestionsActivity
import ve.org.sim.teachlrapp.view.activities.StudentDashboardActivity
import ve.org.sim.teachlrapp.viewmodel.CoursePreviewViewModel

/**
 * Runs as an RxWorker, so the Single returned by createWork decides the job result; dependencies
 * come from Koin through KoinComponent and are resolved lazily by the inject delegates on first
 * use.
 */
class PushNotificationWorker(context: Context, workerParams:WorkerParameters):
    RxWorker(context,workerParams), KoinComponent {

    /**
     * Holds every repository and organization subscription opened by the retrieve helpers and
     * dispatchNotification, so onStopped can dispose chains still waiting for data.
     */
    private val subscriptions:CompositeDisposable by inject()
    private val gson:Gson by inject()
    private val languageVars:LanguageVars by inject()
    /**
     * Used both to register the notification channel and to post the notification.
     */
    private val notificationManager: NotificationManagerCompat by inject()

    private val organizationRepository: OrganizationRepository by inject()
    private val courseRepository: CourseRepository by inject()
    private val authRepository: AuthRepository by inject()

    /**
     * Failure hook set by dispatchNotification before any course lookup; each retrieve helper
     * calls it from its error handler, which reports Result.failure through the pending Single. It
     * is null until the first dispatch.
     */
    private var courseErrorResult: (() -> Unit)? = null

    /**
     * The work input is treated as string-to-string: the map is cast unchecked, and only the
     * "type" and "payload" keys are read downstream.
     */
    override fun createWork(): Single<Result> {
        val langVar = this.languageVars
        val gson = this.gson
        val map = inputData.keyValueMap

        return createNotificationSingle(langVar, gson,map as Map<String,String>)
    }

    /**
     * Maps a notification type to a localized title and message by formatting translated fragments
     * around payload fields. Every payload read is null-safe, and Java's %s prints a null argument
     * as the text null, so a missing course title shows up as that word. A null member of the pair
     * only comes from translate returning null; unknown types give two empty strings.
     */
    private fun buildTitleAndMessage(
        type: String,
        payload: PushPayload?,
        langVar: LanguageVars
    ): Pair<String?, String?> {
        var title:String? = null
        var message:String? = null
        when(type){
            "assessment_available"->{
                title = langVar.translate("email_texts.assessment_available")
                // For example, with a chapterContent title Quiz 1 and a course title Algebra, the
                // four slots read: <access text> Quiz 1 <in your course text> Algebra.
                message = String.format("%s %s %s %s",
                    langVar.translate("notifications_module.access_assessment"),
                    payload?.chapterContent?.title,
                    langVar.translate("notifications_module.in_your_course"),
                    payload?.course?.title
                )
            }
            "assessment_reviewed"->{
                title = langVar.translate("action_assessment_reviewed")
                // Falls back to the translated erased-user label when the payload has no user or
                // no display name; the same fallback is used for every user name below.
                val name = payload?.user?.displayName
                    ?: langVar.translate("erased_user")

                // Content text is converted with toPlainText before use; a missing content or text
                // leaves an empty answer.
                val answer =
                    payload?.content?.text?.toPlainText() ?: ""

                // Keeps the notification short: a 120-character answer becomes its first 90
                // characters plus three dots, 93 in total, while an answer of 90 characters or
                // fewer is left whole.
                val answer_formatted = if (answer.length > 90) answer.substring(0,90) + "..." else answer

                message = String.format("%s %s %s",
                    name,
                    langVar.translate("notifications_module.has_qualified_your_answer"),
                    answer_formatted
                )
            }
            "course_activated"->{
                title = langVar.translate("email_texts.course_activated")
                message = String.format("%s %s %s",
                    langVar.translate("notifications_module.course_activated_pt1"),
                    payload?.course?.title,
                    langVar.translate("notifications_module.course_activated_pt2")
                )
            }
            "chapter_available"->{
                title = langVar.translate("email_texts.chapter_available")
                message = String.format("%s %s %s %s",
                    langVar.translate("notifications_module.access_chapter"),
                    payload?.chapter?.title,
                    langVar.translate("notifications_module.in_your_course"),
                    payload?.course?.title
                )
            }
            "instructor_role"->{
                title = langVar.translate("role_change")
                // Reads the organization synchronously from the repository rather than through
                // getFirstOrganization; a null organization prints null in the message.
                val organization = organizationRepository.getCurrentOrganization()
                message = String.format("%s %s. %s",
                    langVar.translate("notifications_module.instructor_role_pt1"),
                    organization?.name,
                    langVar.translate("notifications_module.instructor_role_pt2"),
                )
            }
            "course_purchasing","course_assignment"->{
                // isForMyself must be exactly true to choose the subscription wording; false or a
                // missing payload picks the assignment wording. The same test selects the message
                // prefix below and is repeated for careers, pre-assignments and badges.
                title = if(payload?.isForMyself == true)
                    langVar.translate("email_texts.subscribed_to_course")
                else
                    langVar.translate("email_texts.assigned_to_course")


                message = String.format("%s %s",
                    if(payload?.isForMyself == true)
                        langVar.translate("notifications_module.welcome_to_course")
                    else
                        langVar.translate("notifications_module.course_assignment"),
                    payload?.course?.title
                )
            }

            "career_purchasing","career_assignment"->{
                title = if(payload?.isForMyself == true)
                    langVar.translate("email_texts.subscribed_to_career")
                else
                    langVar.translate("email_texts.assigned_to_career")


                message = String.format("%s %s",
                    if(payload?.isForMyself == true)
                        langVar.translate("notifications_module.welcome_to_career")
                    else
                        langVar.translate("notifications_module.career_assignment"),
                    payload?.career?.title
                )
            }
            "new_user_skills_career"->{
                title = langVar.translate("email_texts.new_skills_gained")
                message = String.format("%s %s",
                    langVar.translate("notifications_module.new_skills_career"),
                    payload?.career?.title
                )
            }
            "new_user_skills_course"->{
                title = langVar.translate("email_texts.new_skills_gained")
                message = String.format("%s %s",
                    langVar.translate("notifications_module.new_skills_course"),
                    payload?.course?.title
                )
            }
            "remaining_days_interaction"->{
                title = langVar.translate("courses_interaction_reminder")
                // The translated sentence carries a #number# placeholder replaced by the payload
                // days, so days 3 fills in 3; missing days removes the placeholder, and a null
                // translation stays null before formatting.
                message = String.format("%s %s",
                    langVar.translate("last_interaction_course_message")
                        ?.replace("#number#", payload?.days ?: ""),
                    payload?.course?.title
                )
            }
            "course_published"->{
                title = langVar.translate("email_texts.course_published")
                message = String.format("%s %s %s",
                    langVar.translate("notifications_module.course_activated_pt1"),
                    payload?.course?.title,
                    langVar.translate("notifications_module.course_published_pt2")
                )
            }
            "new_answer_announcement"->{
                title = langVar.translate("notifications_module.new_answers")
                message = String.format("%s %s %s",
                    payload?.user?.displayName ?: langVar.translate("erased_user"),
                    langVar.translate("notifications_module.new_reply_announcement"),
                    payload?.course?.title
                )
            }
            "remaining_days_available"->{
                title = langVar.translate("courses_availability_reminder")
                message = String.format("%s %s",
                    langVar.translate("only_n_days_available")
                        ?.replace("#number#", payload?.days ?: ""),
                    payload?.course?.title
                )
            }
            "new_announcement"->{
                title = langVar.translate("new_announcement")
                val announcement = langVar.translate("notifications_module.new_announcement_pt1")

                val announcement_name = ". " + langVar.translate("notifications_module.check_it_out")

                // The last slot is either ": " plus the announcement title or, without a title, a
                // period and the translated check-it-out text. With course Algebra and
                // announcement Exam dates the message reads: <prefix> "Algebra": Exam dates.
                message = String.format("%s \"%s\"%s",
                    announcement,
                    payload?.course?.title,
                    payload?.announcement?.title?.let { ": " + payload?.announcement?.title } ?: announcement_name
                )
            }
            "career_pre_assignment" ->{
                title = if(payload?.isForMyself == true)
                    langVar.translate("email_texts.pre_subscribed_to_career")
                else
                    langVar.translate("email_texts.career_pre_assignment")
                message = String.format("%s %s",
                    if(payload?.isForMyself == true)
                        langVar.translate("notifications_module.career_pre_assignment_myself")
                    else
                        langVar.translate("notifications_module.career_pre_assignment"),
                    payload?.career?.title
                )
            }

            "course_certificate" ->{
                title = langVar.translate("email_texts.completed_course")
                message = String.format("%s %s %s",
                    langVar.translate("notifications_module.course_certificate_pt1"),
                    payload?.certificate?.title,
                    langVar.translate("notifications_module.course_certificate_pt2")
                )
            }
            "career_complete"->{
                title = langVar.translate("email_texts.completed_career")
                message = String.format("%s %s",
                    langVar.translate("notifications_module.career_diploma_pt1"),
                    payload?.career?.title
                )
            }
            "lesson_available"->{
                title = langVar.translate("email_texts.lesson_available")
                message = String.format("%s %s %s %s",
                    langVar.translate("notifications_module.access_lesson"),
                    payload?.chapterContent?.title,
                    langVar.translate("notifications_module.in_your_course"),
                    payload?.course?.title
                )
            }
            "new_content"->{
                title = langVar.translate("new_content")
                // The first three slots are joined without spaces; only the course title is
                // separated by one.
                message = String.format("%s%s%s %s",
                    langVar.translate("notifications_module.new_content_pt1"),
                    payload?.content?.title,
                    langVar.translate("notifications_module.new_content_pt2"),
                    payload?.course?.title
                )
            }
            "new_answer"->{
                title = langVar.translate("email_texts.question_course_answered")
                message = String.format("%s %s %s",
                    payload?.user?.displayName ?: langVar.translate("erased_user"),
                    langVar.translate("notifications_module.new_answer"),
                    payload?.course?.title
                )
            }

            "certificate_granted"->{
                title = langVar.translate("li_course_certificate_granted")
                message = String.format("%s %s. %s",
                    langVar.translate("notifications_module.course_certificate_granted"),
                    payload?.certificate?.title,
                    langVar.translate("notifications_module.check_it_out")
                )
            }
            "badge_assignment"->{
                title = if(payload?.isForMyself == true)
                    langVar.translate("email_texts.badge_earned")
                else
                    langVar.translate("email_texts.assigned_badge")


                // The message prefix is the same in both cases; only the title depends on
                // isForMyself.
                message = String.format("%s %s",
                    langVar.translate("notifications_module.badge_assignment"),
                    payload?.badge?.title
                )
            }
            "course_complete"->{
                title = langVar.translate("email_texts.completed_course")
                message = String.format("%s %s",
                    langVar.translate("notifications_module.course_certificate_pt1"),
                    payload?.course?.title
                )
            }
            "welcome"->{
                title = langVar.translate("billing_module.modal_welcome_title")
                val organization = organizationRepository.getCurrentOrganization()
                message = String.format("%s %s %s",
                    langVar.translate("notifications_module.welcome_pt1"),
                    organization?.name,
                    langVar.translate("notifications_module.welcome_pt2")
                )
            }
            "new_question"->{
                title = langVar.translate("evaluation_module.new_question")
                message = String.format("%s %s %s",
                    payload?.user?.displayName ?: langVar.translate("erased_user"),
                    langVar.translate("notifications_module.has_made_question"),
                    payload?.course?.title
                )
            }
            "new_student"->{
                title = langVar.translate("new_students")
                message = String.format("%s %s %s",
                    payload?.user?.displayName ?: langVar.translate("erased_user"),
                    langVar.translate("notifications_module.new_student"),
                    payload?.course?.title
                )
            }
            "new_meeting_scheduled"->{

                title = langVar.translate("email_texts.new_scheduled_video_conference")
                val user_name =  payload?.user?.displayName ?: langVar.translate("erased_user")

                // parseDate may give null; the meeting then does not count as today, the date part
                // becomes empty, and the time shown is that of epoch millisecond 0 in the device
                // time zone.
                val date = payload?.parseDate()

                val constraint_text = langVar.translate("today")

                // Meetings on the current day get ", <today>" instead of a date; other days get ",
                // <on> <short locale date>".
                val dateConstraints =if(DateUtils.isToday(date?.time ?: 0)){
                    ", $constraint_text"
                }else{
                    val formatter = DateFormat.getDateInstance( DateFormat.SHORT)
                    date?.let {
                        String.format(", %s %s", langVar.translate("notifications_module.on"), formatter.format(date))
                    } ?: ""
                }

                val formatter = DateFormat.getTimeInstance( DateFormat.SHORT)

                // Eight slots; the third and fourth are joined without a space because
                // dateConstraints already starts with a comma, giving e.g. <name> <scheduled text>
                // Review, today <at> 10:30 AM <duration>: <duration text>.
                message = String.format("%s %s %s%s %s %s %s: %s",
                    user_name,
                    langVar.translate("notifications_module.new_meeting_scheduled"),
                    payload?.topic,
                    dateConstraints,
                    langVar.translate("at"),
                    formatter.format(date?.time ?: 0),
                    langVar.translate("duration"),
                    payload?.durationText
                )
            }
            "deleted_meeting"->{
                title = langVar.translate("action_video_conference_deleted")
                val user_name =  payload?.user?.displayName ?: langVar.translate("erased_user")

                message = String.format("%s %s %s %s",
                    langVar.translate("notifications_module.the_meeting"),
                    payload?.topic,
                    langVar.translate("notifications_module.has_been_deleted_by_host"),
                    user_name
                )
            }
            "meeting_today"->{
                // Same date handling as the scheduled case: a null date formats as the time of
                // epoch 0.
                val date = payload?.parseDate()

                val formatter = DateFormat.getTimeInstance( DateFormat.SHORT)

                title = langVar.translate("email_texts.remember_video_conference")
                message = String.format("%s %s %s %s %s: %s",
                    langVar.translate("notifications_module.new_meeting_today"),
                    payload?.topic,
                    langVar.translate("at"),
                    formatter.format(date?.time ?: 0),
                    langVar.translate("duration"),
                    payload?.durationText
                )
            }
            "new_meeting_now"->{
                title = langVar.translate("email_texts.new_video_conference")
                val user_name =  payload?.user?.displayName ?: langVar.translate("erased_user")

                message = String.format("%s %s",
                    user_name,
                    langVar.translate("notifications_module.new_meeting_now"),
                )
            }
            "career_diploma"->{
                title = langVar.translate("email_texts.completed_career")
                message = String.format("%s %s. %s",
                    langVar.translate("notifications_module.career_diploma_pt1"),
                    payload?.diploma?.title,
                    langVar.translate("notifications_module.career_diploma_pt2")
                )
            }
            "new_answer_course"->{
                title = langVar.translate("notifications_module.new_answers")
                message = String.format("%s %s %s",
                    payload?.user?.displayName ?: langVar.translate("erased_user"),
                    langVar.translate("notifications_module.new_answer"),
                    payload?.course?.title
                )
            }
            "new_question_announcement"->{
                title = langVar.translate("email_texts.new_comment_group")
                val announcement_name = ". " + langVar.translate("notifications_module.check_it_out")

                // Uses the same title-or-check-it-out tail as new_announcement, but without the
                // course title.
                message = String.format("%s %s",
                    langVar.translate("notifications_module.new_comment_announcement"),
                    payload?.announcement?.title?.let { ": " + payload?.announcement?.title } ?: announcement_name
                )
            }
            "new_question_course"->{
                title = langVar.translate("evaluation_module.new_question")
                message = String.format("%s %s %s",
                    payload?.user?.displayName ?: langVar.translate("erased_user"),
                    langVar.translate("notifications_module.has_made_question"),
                    payload?.course?.title
                )
            }
            else->{
                // Unknown types yield empty strings rather than null, so they pass the caller's
                // null check and reach the else branch of dispatchNotification.
                title = ""
                message = ""
            }
        }
        return Pair(title, message)
    }

    /**
     * Builds the Single the worker returns. Parsing runs eagerly when createWork is called, while
     * the session check, text building and dispatch run only when RxWorker subscribes. The Single
     * errors when there is no current user or a text is null; otherwise it succeeds with whatever
     * Result dispatchNotification reports, including Result.failure.
     */
    private fun createNotificationSingle(
        langVar: LanguageVars,
        gson: Gson,
        data:Map<String,String>
    ): Single<Result> {

        // A missing type matches no case, so every when in this class takes its else branch.
        val type = data["type"] ?: ""
        val payloadData  = data["payload"] ?: ""

        // Any parse exception leaves payload null, and the builders then fall back to their
        // null-safe defaults instead of failing the job.
        val payload = try{
            val payload = gson.fromJson<PushPayload>(payloadData, PushPayload::class.java)
            payload
        }catch (e:Exception){
            null
        }

        Log.d(TAG, "handleMessage: $payloadData")

        return Single.create { emitter ->
            if(authRepository.getLocalDataSource.getCurrentUser() != null){

                val (title,message) = this.buildTitleAndMessage(type, payload, langVar)

                Log.d(TAG, "handleMessage: title: $title")
                Log.d(TAG, "handleMessage: message: $message")

                if(title == null || message == null){
                    emitter.onError(Throwable("title or message is null"))
                    return@create
                }

                // The callback may run much later from a repository subscription; RxJava ignores
                // any emitter call after the first terminal one, so only the first reported Result
                // counts.
                dispatchNotification(type, payload, title, message) { result ->
                    emitter.onSuccess(result)
                }
            }else{
                emitter.onError(Throwable("error retrieving session"))
            }
        }
    }

    /**
     * Registers the sound-enabled "default" channel used by showNotification. It runs before each
     * notification; on Android 8.0 and later re-registering an existing channel id leaves
     * user-changed settings as they are, and on earlier versions nothing is done.
     */
    private fun createNotificationChannel() {

        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val importance = IMPORTANCE_DEFAULT
            val channel = NotificationChannel("default", "default", importance)

            // The channel plays the system default notification sound, routed on the legacy
            // notification stream.
            val alarmSound: Uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

            val att = AudioAttributes.Builder()
                .setLegacyStreamType(AudioManager.STREAM_NOTIFICATION)
                .build()

            channel.setSound(alarmSound, att)

            // Register the channel with the system. You can't change the importance
            // or other notification behaviors after this.
            notificationManager.createNotificationChannel(channel)
        }

    }

    /**
     * Builds and posts one notification. The optional arguments only matter for the types whose
     * intent builders read them; each caller in dispatchNotification supplies the ones its type
     * needs, e.g. the lesson types pass course, positions, reviews, attachments and notes.
     */
    private fun showNotification(
        context: Context, type:String, title: String, message: String,
        notificationColor: Int, course: Course? = null, certificateLink: String? = null,
        chapterPosition: Int? = null, itemPosition: Int? = null,
        reviews: List<Question>? = null, attachments: List<Any>? = null,
        notes: List<Note>? = null, consoleLink: String? = null) {

        createNotificationChannel()

        // The returned list always starts with the home intent, so the stack has at least one
        // entry.
        val intents = buildIntentsForType(context, type, course, certificateLink, chapterPosition, itemPosition, reviews, attachments, notes, consoleLink)

        // TaskStackBuilder turns the list into a back stack: the last intent is shown on tap and
        // Back walks through the earlier ones down to home.
        val builder = TaskStackBuilder.create(context)
        intents.forEach { intent ->
            builder.addNextIntent(intent)
        }
        // The message hash serves as the request code here and as the notification id below, so a
        // later notification with an identical message replaces the earlier one and reuses its
        // PendingIntent slot. FLAG_ONE_SHOT lets the intent fire once, and the extension adds
        // FLAG_IMMUTABLE on API 23 and later.
        val pendingIntent = builder.getPendingIntent(message.hashCode(), PendingIntent.FLAG_ONE_SHOT.toPendingIntentFlags())

        // The large icon is decoded from a drawable on every call.
        val bitmap = BitmapFactory.decodeResource(this.applicationContext.resources, R.drawable.ic_notification_large)

        // Uses the channel id registered above; BigTextStyle lets the full message expand beyond
        // one line, auto cancel removes the notification once tapped, and the color comes from the
        // organization.
        val builderNotification = NotificationCompat.Builder(context, "default")
            .setContentTitle(title)
            .setContentText(message)
            .setAutoCancel(true)
            .setSmallIcon(R.drawable.ic_notification)
            .setLargeIcon(bitmap)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setStyle(NotificationCompat.BigTextStyle().bigText(message))
            .setGroup("default")
            .setColor(notificationColor)
            .setContentIntent(pendingIntent)

        val notification = builderNotification.build()

        try{
            // Without the notification permission the method returns quietly, and the caller still
            // reports success even though nothing was posted.
            if (ContextCompat.checkSelfPermission(
                    context,
                    android.Manifest.permission.POST_NOTIFICATIONS
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                //Doesn't have permission
                return
            }
            // Any error thrown while posting is logged and swallowed rather than failing the work.
            notificationManager.notify(message.hashCode(), notification)
        } catch (e: Throwable) {
            Log.e(TAG, "launchNotification: error dispatching notification", e)
        }
    }

    // region Builders

    private fun buildIntentsForType(
        context: Context,
        type: String,
        course: Course?,
        certificateLink: String?,
        chapterPosition: Int?,
        itemPosition: Int?,
        reviews: List<Question>?,
        attachments: List<Any>?,
        notes: List<Note>?,
        consoleLink: String?,
    ): List<Intent> {
        // Base intent for every type: it clears activities above home and starts in a new task,
        // which a launch from outside an activity requires. profileAction may add an extra to it
        // before it is placed first in the result.
        val intent = Intent(context, HomeActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
        }

        // The local builders use non-null assertions, so each one is only valid for types whose
        // caller passed a course; a null course throws NullPointerException here.
        fun dashboardAndQuestions(): List<Intent> {
            val intentCourse = Intent(context, StudentDashboardActivity::class.java).apply {
                putExtra("course", course!!)
            }
            val intentQuestions = Intent(context, QuestionsActivity::class.java).apply {
                putExtra("course", course!!)
            }
            return listOf(intentCourse, intentQuestions)
        }

        fun dashboardOnly(): List<Intent> =
            listOf(
                Intent(context, StudentDashboardActivity::class.java).apply {
                putExtra("course", course!!)
            })

        fun dashboardAndAnnouncements(): List<Intent> {
            val intentCourse = Intent(context, StudentDashboardActivity::class.java).apply {
                putExtra("course", course!!)
            }
            val intentAnnouncements = Intent(context, AnnouncementsActivity::class.java).apply {
                putExtra("course", course!!)
            }
            return listOf(intentCourse, intentAnnouncements)
        }

        // Opens a specific lesson. Rows are the course preview rows of type DATA. chapterPosition
        // and itemPosition index the chapters and that chapter's lessons directly, so values
        // beyond the lists throw IndexOutOfBoundsException; dispatchNotification passes 0 for
        // missing orders, selecting the first lesson of the first chapter. The answer and question
        // types pass fragmentTag "questions", the others an empty tag.
        fun preview(fragmentTag: String? = null): List<Intent> {
            val rows = CoursePreviewViewModel.buildRows(course!!)
                .filter { it.type == RowType.DATA }

            val chapter = course!!.chapters[chapterPosition!!]
            val lesson = chapter.lessons[itemPosition!!]
            val intentCourse = Intent(context, StudentDashboardActivity::class.java).apply {
                putExtra("course", course!!)
            }
            val params = CourseViewActivity.Companion.Params(
                course = course!!,
                lesson = lesson,
                rows = rows,
                attachments = attachments ?: emptyList(),
                reviews = reviews ?: emptyList(),
                notes = notes ?: emptyList(),
                fragmentTag = fragmentTag ?: ""
            )
            return listOf(intentCourse, CourseViewActivity.createIntent(context, params))
        }

        // A missing console link adds nothing, so tapping only opens home.
        fun meetingIntent(): List<Intent> = consoleLink?.let { listOf(
            Intent(Intent.ACTION_VIEW, Uri.parse(it))
        ) } ?: emptyList()

        // A null link makes the !! throw, which the catch turns into an empty list;
        // dispatchNotification builds a link for all three certificate types.
        fun certificateIntent(): List<Intent> = try{
            listOf(Intent(Intent.ACTION_VIEW, Uri.parse(certificateLink!!)))
        }catch (e:Exception){
            emptyList()
        }

        // Profile notifications only open the home screen with the profile action
        fun profileAction(): List<Intent> {
            // Mutates the shared home intent, so the result is home alone carrying action=profile.
            intent.putExtra("action", "profile")
            return emptyList()
        }

        // Selects the activities stacked above home. Types not listed, such as welcome, get only
        // the home intent.
        val extraIntents = when (type) {
            "course_activated", "course_published", "course_purchasing", "course_assignment",
            "chapter_available", "remaining_days_available", "new_content",
            "new_student", "remaining_days_interaction", "course_complete" -> dashboardOnly()

            "course_certificate", "certificate_granted","career_diploma" ->certificateIntent()

            "assessment_available", "lesson_available", "assessment_reviewed" -> preview()
            "new_answer_announcement", "new_question_announcement" -> dashboardAndAnnouncements()
            "new_announcement" -> dashboardAndAnnouncements()
            "new_answer_course", "new_question_course" -> dashboardAndQuestions()
            "new_answer", "new_question" -> preview("questions")
            "new_meeting_scheduled" -> meetingIntent()
            "new_meeting_now"->meetingIntent()
            "meeting_today" -> meetingIntent()
            "instructor_role",
            "badge_assignment", "new_user_skills_career", "new_user_skills_course",
            "career_assignment","career_purchasing","career_pre_assignment",
            "career_complete"-> profileAction()

            else -> emptyList()
        }

        // Home is always first, giving TaskStackBuilder its root.
        return listOf(intent) + extraIntents
    }

    // endregion

    // region Organization
    private fun getFirstOrganization(): Flowable<Organization> =
        organizationRepository.observeOrganizations().take(1)
    // endregion

    // region Course

    /**
     * Find a course by slug and forward it to the caller.
     */
    private fun retrieveCourseBySlug(slug: String, success: (Course) -> Unit) {
        // The response is cast to DataResponse and its data to Course; a failing cast reaches the
        // error handler, which logs and fires courseErrorResult.
        val disposable = courseRepository.getCourseBySlug(slug)
            .map { (it as DataResponse<*>).data as Course }
            .subscribe({ success(it) }, { Log.e(TAG, "retrieveCourse: error retrieving course", it); courseErrorResult?.invoke() })
        // Tracked so onStopped can dispose the lookup if the work is stopped before it completes.
        disposable.addTo(subscriptions)
    }

    // endregion

    // region Attachments

    /**
     * Collect attachments for a course and forward them to the caller.
     */
    private fun retrieveAttachments(courseId: Long, success: (List<Any>) -> Unit) {
        // The result is forwarded as an unchecked List<Any>; errors go through courseErrorResult
        // like the course lookup.
        val disposable = courseRepository.getCourseAttachments(courseId)
            .subscribe({ @Suppress("UNCHECKED_CAST") success(it as List<Any>) }, { Log.e(TAG, "retrieveCourse: error retrieving course", it); courseErrorResult?.invoke() })
        disposable.addTo(subscriptions)
    }

    // endregion

    // region Questions

    /**
     * Collect questions for a course and forward them to the caller.
     */
    private fun retrieveQuestions(course: Course, success: (List<Question>) -> Unit) {
        // Merges the course reviews with every lesson's own questions, marking the lesson
        // questions hidden before appending them, and hands the combined list to the caller.
        val disposable = courseRepository.getCourseReviews(course.id)
            .map { list ->
                val items = ArrayList<Question>()
                @Suppress("UNCHECKED_CAST")
                items.addAll(list as List<Question>)
                // Lessons are gathered from all chapters in chapter order.
                val lessons = course.chapters.flatMap { it.lessons }
                lessons.forEach { lesson ->
                    lesson.questions.forEach { question ->
                        question.setPosition(lesson.id)
                        question.setVotes(lesson.chapterId)
                        question.setHidden(true)
                    }
                    items += lesson.questions
                }
                items
            }
            .subscribe({ success(it) }, { Log.e(TAG, "retrieveCourse: error retrieving course", it); courseErrorResult?.invoke() })
        disposable.addTo(subscriptions)
    }

    // endregion

    // region Notes

    /**
     * Collect notes for a course and forward them to the caller.
     */
    private fun retrieveNotes(course: Course, success: (List<Note>) -> Unit) {
        // The getChapters result is cast to a list of notes, and each note is linked to its lesson
        // and chapter by id before the list is forwarded.
        val disposable = courseRepository.getChapters(course.id).map { result ->
            @Suppress("UNCHECKED_CAST")
            val noteList = result as List<Note>
            noteList.forEach { note ->
                note.lesson = course.allChapterItems.firstOrNull { it.id == note.getLessonId() } as? Lesson
                note.chapter = course.chapters.firstOrNull { it.id == note.getChapterId() }
            }
            noteList
        }.subscribe({ success(it) }, { Log.e(TAG, "retrieveCourse: error retrieving course", it); courseErrorResult?.invoke() })
        disposable.addTo(subscriptions)
    }

    // endregion

    private fun dispatchNotification(
        type: String,
        payload: PushPayload?,
        title: String,
        message: String,
        result: (Result) -> Unit,
    ) {
        // A missing course or slug gives an empty slug, which makes the course-based branches
        // report failure without any lookup.
        val courseSlug = payload?.course?.slug.orEmpty()
        // Set before any lookup so the retrieve helpers called below fail this dispatch's Result.
        courseErrorResult = { result(Result.failure()) }

        when (type) {
            "assessment_available", "lesson_available", "assessment_reviewed",
            "new_answer", "new_question" ->
                if (courseSlug.isNotEmpty()) {
                    // Loads course, questions, attachments and notes one after another, each step
                    // nested in the previous callback, then the first organization for the color.
                    // A failure in any repository call stops the chain and reports failure.
                    retrieveCourseBySlug(courseSlug) { course1 ->
                        retrieveQuestions(course1) { questions ->
                            retrieveAttachments(course1.id) { attachments ->
                                retrieveNotes(course1) { notes ->
                                    getFirstOrganization().subscribe { organization ->
                                        val chapterPosition = payload?.chapterContent?.chapterOrder ?: 0
                                        // Missing chapter or content orders default to 0, which
                                        // preview reads as the first chapter and its first lesson.
                                        val itemPosition = payload?.chapterContent?.contentOrder ?: 0
                                        showNotification(applicationContext, type, title, message, organization.getHexColorInt(), course =  course1,
                                            chapterPosition = chapterPosition, itemPosition = itemPosition, reviews =  questions, attachments = attachments, notes = notes)
                                        // Success is reported only after the notification call
                                        // returns.
                                        result(Result.success())
                                    }.addTo(subscriptions)
                                }
                            }
                        }
                    }
                } else result(Result.failure())

            "course_activated", "course_published", "course_purchasing", "course_assignment",
            "chapter_available", "remaining_days_available", "new_content", "new_student",
            "remaining_days_interaction", "course_complete", "new_announcement",
            "new_answer_announcement", "new_question_announcement" ->
                if (courseSlug.isNotEmpty()) {
                    // Course-only types: the course fills the dashboard or announcements intents.
                    retrieveCourseBySlug(courseSlug) { course1 ->
                        getFirstOrganization().subscribe { organization ->
                            showNotification(applicationContext, type, title, message, organization.getHexColorInt(), course = course1)
                            result(Result.success())
                        }.addTo(subscriptions)
                    }
                } else result(Result.failure())

            "new_answer_course", "new_question_course" ->
                if (courseSlug.isNotEmpty()) {
                    // Question-list types also load the reviews passed on to showNotification.
                    retrieveCourseBySlug(courseSlug) { course1 ->
                        retrieveQuestions(course1) { questions ->
                            getFirstOrganization().subscribe { organization ->
                                showNotification(applicationContext, type, title, message, organization.getHexColorInt(), course = course1, reviews = questions)
                                result(Result.success())
                            }.addTo(subscriptions)
                        }
                    }
                } else result(Result.failure())

            "new_meeting_scheduled" -> {
                // The payload url becomes the console link that meetingIntent opens.
                getFirstOrganization().subscribe { organization ->
                    showNotification(applicationContext, type, title, message, organization.getHexColorInt(), consoleLink = payload?.url)
                    result(Result.success())
                }.addTo(subscriptions)
            }

            "new_meeting_now","meeting_today" ->{
                getFirstOrganization().subscribe { organization ->
                    showNotification(applicationContext, type, title, message, organization.getHexColorInt(), consoleLink = payload?.url)
                    result(Result.success())
                }.addTo(subscriptions)
            }

            "instructor_role", "remaining_days_interaction_unused".takeIf { false } ?: "welcome", "badge_assignment",
            "career_purchasing","career_assignment","career_pre_assignment",
            "career_complete",
            "new_user_skills_career", "new_user_skills_course" ->
                getFirstOrganization().subscribe { organization ->
                    showNotification(applicationContext, type, title, message, organization.getHexColorInt())
                    // This branch's label list includes welcome, since the takeIf(false)
                    // expression always yields null and falls back to "welcome"; success is
                    // reported once the organization-colored notification is posted.
                    result(Result.success())
                }.addTo(subscriptions)

            "course_certificate","certificate_granted" ->
                getFirstOrganization().subscribe { organization ->
                    val generated_link = "https://${organization.domain}.$TEACHLR_DOMAIN_PART/#certificate/${payload?.certificate?.id ?: ""}"

                    showNotification(
                        applicationContext, type,
                        title, message, organization.getHexColorInt(),
                        certificateLink = generated_link
                    )
                    result(Result.success())
                }.addTo(subscriptions)

            "career_diploma"->{
                getFirstOrganization().subscribe { organization ->
                    val generated_link = "https://${organization.domain}.$TEACHLR_DOMAIN_PART/#certificate/career/${payload?.diploma?.id ?: ""}"

                    // Career diplomas use the same form with a career segment, e.g.
                    // #certificate/career/7 for diploma id 7.
                    showNotification(
                        applicationContext, type,
                        title, message, organization.getHexColorInt(),
                        certificateLink = generated_link
                    )
                    result(Result.success())
                }.addTo(subscriptions)
            }

            else ->
                getFirstOrganization().subscribe { organization ->
                    showNotification(applicationContext, type, title, message, organization.getHexColorInt())
                    // Unknown types land here with the empty texts from buildTitleAndMessage and
                    // show a notification that opens home.
                    result(Result.success())
                }.addTo(subscriptions)
        }
    }

    /**
     * Clearing disposes every pending lookup, so a chain interrupted here never reaches its result
     * callback; clear, unlike dispose, leaves the container usable for later additions.
     */
    override fun onStopped() {
        if(subscriptions.size() > 0){
            Log.d(TAG, "onStopped: clearing ${subscriptions.size()} observables")
            subscriptions.clear()
        }
        super.onStopped()
    }

    companion object {
        private const val TAG = "PushNotificationWorker"

        /**
         * Adapts PendingIntent flags to the API level: on API 23 and later an immutable request
         * adds FLAG_IMMUTABLE, a mutable one adds FLAG_MUTABLE only from API 31, and below API 23
         * the flags pass through unchanged. For example FLAG_ONE_SHOT on API 34 becomes
         * FLAG_ONE_SHOT or FLAG_IMMUTABLE.
         */
        fun Int.toPendingIntentFlags(isMutable: Boolean = false): Int =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!isMutable) this or PendingIntent.FLAG_IMMUTABLE
                else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) this or PendingIntent.FLAG_MUTABLE
                else this
            } else this
    }
}
