/*
 * Shows and posts questions for one course, which is passed in through the start intent, and lets
 * the user answer listed questions through the adapter's callback. onCreate sets up the toolbar
 * and the adapter and hands the course to the shared CoursePreviewViewModel. initViews then
 * subscribes to the input's text and editor events, the send button, swipe-to-refresh and the view
 * model's questions, course, progress and user streams. Every subscription is added to
 * disposables. Post and answer calls go to the view model, and only their success paths
 * change the screen: the input is cleared or the adapter row is updated.
 */
package ve.org.sim.teachlrapp.view.activities

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import com.academiaccu.R
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.TextViewEditorActionEvent
import com.jakewharton.rxbinding3.widget.editorActionEvents
import com.jakewharton.rxbinding3.widget.textChanges
import kotlin.LazyThreadSafetyMode
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.getViewModel
import ve.org.sim.teachlrapp.GlideApp
import ve.org.sim.teachlrapp.application.LanguageVars
import ve.org.sim.teachlrapp.core.view.BaseActivity
import ve.org.sim.teachlrapp.databinding.ActivityQuestionsBinding
import io.reactivex.rxkotlin.addTo
import ve.org.sim.teachlrapp.extensions.getSerializableExtraFromActivity
import ve.org.sim.teachlrapp.extensions.isNotBlank
import ve.org.sim.teachlrapp.model.entities.Course
import ve.org.sim.teachlrapp.model.entities.Organization
import ve.org.sim.teachlrapp.model.entities.Question
import ve.org.sim.teachlrapp.model.entities.User
import ve.org.sim.teachlrapp.view.adapter.QuestionAction
import ve.org.sim.teachlrapp.view.adapter.QuestionsAdapter
import ve.org.sim.teachlrapp.view.widgets.addDivider
import ve.org.sim.teachlrapp.view.widgets.hideKeyboard
import ve.org.sim.teachlrapp.view.widgets.setActionBarIcon
import ve.org.sim.teachlrapp.view.widgets.tintView
import ve.org.sim.teachlrapp.viewmodel.CoursePreviewViewModel

class QuestionsActivity : BaseActivity<CoursePreviewViewModel, ActivityQuestionsBinding>(), QuestionAction {

    /**
     * Created on first access through previewViewModel. SYNCHRONIZED means only one thread runs
     * the Koin lookup, and every later read gets the same instance.
     */
    private val viewModelLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getViewModel<CoursePreviewViewModel>() }
    /**
     * Resolved lazily from the default Koin scope on the first read of languageVars.
     */
    private val languageVarsLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getKoinScope().get<LanguageVars>() }
    private lateinit var adapter: QuestionsAdapter
    /**
     * Pixel radius for the avatar's rounded corners. It is set in onCreate and read when a user
     * arrives.
     */
    private var avatarRadius: Int = 0

    companion object {

        /**
         * Packs the course as the "course" extra, which onCreate reads back with the same key.
         */
        fun start(c: Context, course: Course) {
            val intent = Intent(c, QuestionsActivity::class.java)
            intent.putExtra("course", course)
            c.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before super.onCreate, so the radius is already set before anything else in this
        // method runs.
        avatarRadius = resources.getDimensionPixelSize(R.dimen.avatar_image_list_item_corner_radius)
        super.onCreate(savedInstanceState)
        setSupportActionBar(viewBinding.toolbar.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
            setTitle(languageVars.translate("questions"))
        }

        adapter = QuestionsAdapter()
        adapter.languageVars = languageVars
        adapter.setQuestionAction(this)
        viewBinding.contentActivityQuestions.itemList.adapter = adapter
        viewBinding.contentActivityQuestions.itemList.addDivider(R.drawable.divider_horizontal, 1, R.dimen.screen_margin)

        // The non-null assertion throws if the activity is started without a "course" extra, for
        // example without going through start.
        val course =
                this@QuestionsActivity.getSerializableExtraFromActivity("course", Course::class.java)!! as Course
        // Hands the course to the view model, whose questions and course streams feed the
        // subscriptions in initViews.
        viewModel.setCourse(course)
    }

    override fun initViews() {
        // Re-evaluates the send button on every text change, so the button only shows while the
        // input holds non-blank text.
        viewBinding.contentActivityQuestions.questionInput.textChanges()
                .doOnNext { updateSendButtonVisibility(it) }
                .subscribe()
                .addTo(disposables)
        // Lets the keyboard's Done action post a question; isSendAction drops other actions and
        // blank text.
        viewBinding.contentActivityQuestions.questionInput.editorActionEvents()
                .filter { isSendAction(it) }
                .subscribe {
                    sendFromEditor(it)
                }.addTo(disposables)


        // Each click reads the input's current text; blank or null text (read as "") is filtered
        // out before posting.
        viewBinding.contentActivityQuestions.sendButton.clicks()
                .map { readInputText() }
                .filter { text -> text.isNotBlank() }
                .subscribe { sendTypedQuestion(it) }
                .addTo(disposables)

        // Emissions replace the list or show the empty message.
        viewModel.courseReviews().subscribe({
            showQuestions(it)
        }, {
            ignoreQuestionsError(it)
        }).addTo(disposables)

        viewModel.courseStream().subscribe {
            showCourse(it)
        }.addTo(disposables)

        // A swipe starts a refresh; the spinner state then follows progressVisibility, not the
        // swipe itself.
        viewBinding.listSwipeLayout.setOnRefreshListener {
            reloadOnSwipe()
        }

        // The emitted value is compared with View.VISIBLE, so any other value, including null,
        // stops the spinner.
        viewModel.state.subscribe {
            updateRefreshing(it)
        }.addTo(disposables)

        viewModel.userFlowable().subscribe {
            showUser(it)
        }.addTo(disposables)
    }

    private fun sendTypedQuestion(text: CharSequence) {
        postQuestion(text.toString())
        viewBinding.contentActivityQuestions.questionInput.hideKeyboard()
    }

    private fun sendFromEditor(actionEvent: TextViewEditorActionEvent) {
        postQuestion(actionEvent.view.text.toString())
        viewBinding.contentActivityQuestions.questionInput.hideKeyboard()
    }

    private fun readInputText(): CharSequence {
        return viewBinding.contentActivityQuestions.questionInput.text ?: ""
    }

    private fun reloadOnSwipe() {
        refreshQuestions()
    }

    private fun refreshQuestions() {
        // The success callback does nothing, because the refreshed questions arrive through the
        // questions stream.
        viewModel.refreshQuestions().subscribe(
                {
                    doNothing()
                },
                { ex ->
                    ignoreRefreshError(ex)
                }
        ).addTo(disposables)
    }

    private fun doNothing() {

    }

    private fun ignoreRefreshError(t: Throwable) {

    }

    private fun isSendAction(event: TextViewEditorActionEvent): Boolean {
        // Only IME_ACTION_DONE counts, and only with non-blank text. Another action id, or Done on
        // an empty field, returns false.
        return if (event.actionId == EditorInfo.IME_ACTION_DONE) {
            event.view.text.isNotBlank()
        } else false
    }

    private fun updateSendButtonVisibility(inputText: CharSequence) {
        // INVISIBLE rather than GONE keeps the button's space in the layout while it is hidden.
        val visibility = if (inputText.isNotBlank()) View.VISIBLE else View.INVISIBLE
        viewBinding.contentActivityQuestions.sendButton.visibility = visibility
    }

    private fun postQuestion(question: String) {
        // The input is cleared only after the view model reports success, so the typed text stays
        // if the post fails.
        viewModel.askQuestion(question).subscribe(
                {
                    clearInputAndScroll()
                },
                { ex ->
                    ignorePostError(ex)
                }
        ).addTo(disposables)
    }

    private fun clearInputAndScroll() {
        viewBinding.contentActivityQuestions.questionInput.text?.clear()
        viewBinding.contentActivityQuestions.itemList.scrollToPosition(0)
    }

    private fun ignorePostError(t: Throwable) {

    }

    /**
     * Called by the adapter. The position is kept so that only that row is refreshed once the
     * answer is saved.
     */
    override fun onAnswer(itemAdapterPosition: Int, question: Question, answer: String) {
        viewModel.submitAnswer(question, answer).subscribe(
                {
                    notifyAnswerItemChanged(itemAdapterPosition)
                },
                { ex ->
                    ignoreAnswerError(ex)
                }
        ).addTo(disposables)
    }

    private fun notifyAnswerItemChanged(itemAdapterPosition: Int) {
        adapter.updateItem(itemAdapterPosition)
    }

    private fun ignoreAnswerError(thr: Throwable) {
        // do nothing
    }

    private fun showQuestions(questions: List<Question>) {
        // An empty list clears the adapter and shows the localized "no_questions" message. A
        // non-empty list goes to the adapter and hides the message.
        if (questions.isEmpty()) {
            adapter.submitEntries(questions)
            viewBinding.noRecordsMessage.message.text = languageVars.translate("no_questions")
            viewBinding.noRecordsMessage.message.visibility = View.VISIBLE
        } else {
            adapter.submitEntries(questions)
            viewBinding.noRecordsMessage.message.visibility = View.INVISIBLE
        }
    }

    private fun ignoreQuestionsError(throwable: Throwable) {
        // do nothing
    }

    private fun showCourse(course: Course) {
        // The adapter gets the course as well as this screen, which uses it to decide on the
        // notice.
        adapter.setCourse(course)
        // The notice is hidden only when both conditions hold. For example, marketplaceId 5 with
        // isExpired true gives GONE, while marketplaceId 0 keeps it VISIBLE whatever isExpired is.
        viewBinding.contentActivityQuestions.inputPanel.visibility =
                if (course.marketPlaceId != 0L && course.expired) View.GONE else View.VISIBLE
    }

    private fun updateRefreshing(loading: Int?) {
        viewBinding.listSwipeLayout.isRefreshing = loading == View.VISIBLE
    }

    private fun showUser(user: User) {
        adapter.setUser(user)
        loadUserAvatar(user)
    }

    /**
     * The avatar gets corners of avatarRadius pixels, the value read in onCreate.
     */
    private fun loadUserAvatar(user: User) {
        GlideApp.with(this).load(user.avatarUrl)
                .transform(RoundedCorners(avatarRadius))
                .into(viewBinding.contentActivityQuestions.avatar)
    }

    private val previewViewModel: CoursePreviewViewModel
        get() {
            return viewModelLazy.value
        }

    /**
     * The base class obtains its view model here, so it shares the lazily created instance with
     * this activity.
     */
    override fun createViewModel(): CoursePreviewViewModel = previewViewModel

    private val languageVars: LanguageVars
        get() {
            return languageVarsLazy.value
        }

    override fun inflateBinding(inflater: LayoutInflater): ActivityQuestionsBinding {
        return ActivityQuestionsBinding.inflate(inflater)
    }

    override fun onOrganizationSelected(organization: Organization) {
        adapter.organization = organization
        // view logic
        val backGroundColor = Color.parseColor(organization.colorBg)
        val fontColor = Color.parseColor(organization.fontColor)

        viewBinding.container.setBackgroundColor(backGroundColor)
        // editText is nullable on the layout, so the hint and text color are only set when an edit
        // field is present.
        viewBinding.contentActivityQuestions.questionLayout.editText?.apply {
            this.hint = languageVars.translate("got_a_question")
            this.setTextColor(fontColor)
        }

        // hexColorInt is the organization's accent color. It tints the send button, the refresh
        // spinner, the back icon, the title and the input.
        viewBinding.contentActivityQuestions.sendButton.supportBackgroundTintList =
                ColorStateList.valueOf(organization.getHexColorInt())
        viewBinding.listSwipeLayout.setColorSchemeColors(organization.getHexColorInt())

        this.supportActionBar?.apply {
            this.setActionBarIcon(R.drawable.ic_arrow_left, organization.getHexColorInt())
        }
        viewBinding.toolbar.toolbar.setTitleTextColor(organization.getHexColorInt())

        viewBinding.contentActivityQuestions.questionLayout.editText?.tintView(organization.getHexColorInt())
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        // The toolbar's home (up) button closes this screen. All other items go to the default
        // handling.
        return if (item.itemId == android.R.id.home) {
            finish()
            true
        } else {
            return super.onOptionsItemSelected(item)
        }
    }
}
