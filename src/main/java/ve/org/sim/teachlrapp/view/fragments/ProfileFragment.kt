/*
 * Shows the signed-in user's profile: a header with name, job and avatar, a paged notices panel,
 * and a tabbed pager of course sections whose tabs depend on the user's role and on per-section
 * item counts. Every Rx subscription is collected in one injected CompositeDisposable through the
 * private add() extension and cleared in onDestroy. Becoming visible pushes into a BehaviorRelay
 * that, after a debounce and a connectivity check, makes each of the seven shared section view
 * models reload. Their first results are zipped into one count map, combined with the user, turned
 * into a sorted tab list and applied to the pager. On each start the organization and user are
 * read once to decide whether a non-cancelable terms dialog must be shown, and its decline button
 * logs out.
 */
package ve.org.sim.teachlrapp.view.fragments

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.academiaccu.R
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.google.android.material.tabs.TabLayoutMediator
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import jp.wasabeef.glide.transformations.BlurTransformation
import jp.wasabeef.glide.transformations.ColorFilterTransformation
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.qualifier.named
import ve.org.sim.teachlrapp.ConnectivityWatcherFragment
import ve.org.sim.teachlrapp.Flavors
import ve.org.sim.teachlrapp.GlideApp
import ve.org.sim.teachlrapp.application.LanguageVars
import ve.org.sim.teachlrapp.core.view.BaseActivity
import ve.org.sim.teachlrapp.databinding.FragmentProfileBinding
import io.reactivex.rxkotlin.addTo
import ve.org.sim.teachlrapp.extensions.openUrl
import ve.org.sim.teachlrapp.extensions.findTab
import ve.org.sim.teachlrapp.extensions.setVisibilityAll
import ve.org.sim.teachlrapp.extensions.withAlpha
import ve.org.sim.teachlrapp.model.entities.Notice
import ve.org.sim.teachlrapp.model.entities.Organization
import ve.org.sim.teachlrapp.model.entities.User
import ve.org.sim.teachlrapp.view.activities.OrganizationActivity
import ve.org.sim.teachlrapp.view.adapter.CoursesTypeListPagerAdapter
import ve.org.sim.teachlrapp.view.fragments.ProfileFragment.CourseTypeSection.BADGES
import ve.org.sim.teachlrapp.view.fragments.ProfileFragment.CourseTypeSection.BIOS
import ve.org.sim.teachlrapp.view.fragments.ProfileFragment.CourseTypeSection.CAREERS
import ve.org.sim.teachlrapp.view.fragments.ProfileFragment.CourseTypeSection.COMPLETED
import ve.org.sim.teachlrapp.view.fragments.ProfileFragment.CourseTypeSection.LEARNING
import ve.org.sim.teachlrapp.view.fragments.ProfileFragment.CourseTypeSection.TEACHING
import ve.org.sim.teachlrapp.view.fragments.ProfileFragment.CourseTypeSection.VIDEO_CONFERENCE
import ve.org.sim.teachlrapp.view.fragments.courseview.lessons.AssessmentQuestionFragment
import ve.org.sim.teachlrapp.view.fragments.profile.NoticesPaginatorHandler
import ve.org.sim.teachlrapp.viewmodel.ProfileSectionViewModel
import ve.org.sim.teachlrapp.viewmodel.ProfileViewModel
import ve.org.sim.teachlrapp.viewmodel.SettingsViewModel
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Extends ConnectivityWatcherFragment, whose connectivityChanges() gates section reloads here and
 * which receives onConnectivityChanged below.
 */
class ProfileFragment : ConnectivityWatcherFragment() {

    /**
     * Assigned in onCreateView, so it and the lazies built from it (the notices handler) must not
     * be touched earlier or the access throws.
     */
    private lateinit var viewBinding: FragmentProfileBinding

    private val profileViewModel by viewModel<ProfileViewModel>()

    /**
     * sharedViewModel resolves from the host activity's scope, so another fragment asking for the
     * same qualifier gets this same instance.
     */
    private val careersViewModel by sharedViewModel<ProfileSectionViewModel>(
        named(CAREERS)
    )
    private val settingsViewModel by viewModel<SettingsViewModel>()
    /**
     * A BehaviorRelay replays its latest value to a new subscriber and never terminates; only true
     * is ever pushed into it.
     */
    private val visibleRelay: BehaviorRelay<Boolean> = BehaviorRelay.create()

    /**
     * Lazy because the handler needs viewBinding.noticesPager, which exists only after
     * onCreateView.
     */
    private val noticesPaginatorHandler: NoticesPaginatorHandler by lazy { createNoticesHandler() }

    /**
     * Built once per fragment; configureTabs compares against its current sections to avoid
     * rebuilding tabs needlessly.
     */
    private val coursesPagerAdapter: CoursesTypeListPagerAdapter by lazy { createCoursesPagerAdapter() }
    private val learningViewModel by sharedViewModel<ProfileSectionViewModel>(named(LEARNING))
    private val biosViewModel by sharedViewModel<ProfileSectionViewModel>(named(BIOS))
    private val badgesViewModel by sharedViewModel<ProfileSectionViewModel>(named(BADGES))
    private val completedViewModel by sharedViewModel<ProfileSectionViewModel>(named(COMPLETED))
    private val teachingViewModel by sharedViewModel<ProfileSectionViewModel>(named(TEACHING))

    private val videoConferenceViewModel by sharedViewModel<ProfileSectionViewModel>(
        named(
            VIDEO_CONFERENCE
        )
    )
    private val languageVars by inject<LanguageVars>()
    /**
     * clear() disposes every added subscription but leaves the container usable, unlike dispose().
     */
    private val disposables by inject<CompositeDisposable>()

    /**
     * Lazy so the seven section streams are wired only once, when observeVisibleSections first
     * subscribes.
     */
    private val sectionCounts by lazy { buildSectionCountsObservable() }

    /**
     * languageVar is the translation key for the section, order sorts the tabs, and the flag marks
     * sections that need items; only shouldSectionsBeObserved reads the flag, while sortSections
     * decides visibility through its own when branches.
     */
    enum class CourseTypeSection(
        val languageVar: String,
        val order: Int,
        val dependsOfItemsCountToShow: Boolean = false
    ) {
        /**
         * Declaration order does not decide tab order, because sortSections sorts by the order
         * field.
         */
        BIOS("bio", 0),
        BADGES("badges", 1, true),
        TEACHING("teaching", 2, false),
        LEARNING("learning", 3),
        CAREERS("careers", 4, true),
        COMPLETED("completed", 5, true),
        VIDEO_CONFERENCE(
            "video_conferences",
            6,
            true
        ),
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager attaches the returned root itself.
        viewBinding = FragmentProfileBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    /**
     * Clearing happens on destroy, not on view destroy, so subscriptions that touch viewBinding
     * stay live until the fragment itself goes away.
     */
    override fun onDestroy() {
        if (disposables.size() > 0) {
            disposables.clear()
        }
        super.onDestroy()
    }

    /**
     * Show/hide transactions do not call onResume, so un-hiding must push visibility too.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            notifyVisible()
        }
    }

    override fun onResume() {
        super.onResume()
        notifyVisible()
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start; if terms are still not accepted the dialog appears again.
        observeOrganizationAndUser()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Binds the indicator tabs to the notices pager so they follow the page shown.
        viewBinding.noticesTabs.setupWithViewPager(viewBinding.noticesPager)
        // clicks() emits once per tap; the handler moves the notices pager through the paginator.
        viewBinding.nextButton.clicks().subscribe { onNextClicked() }.add()
        viewBinding.previousButton.clicks().subscribe { onPreviousClicked() }.add()
        profileViewModel.userUpdates
            .subscribe { onUserLoaded(it) }
            .add()
        // Each organization emission re-applies its colors to the screen.
        profileViewModel.organizationFlowable()
            .subscribe { onOrganizationChanged(it) }
            .add()
        // Errors go to the host activity's handleError; the cast throws if the host is not a
        // BaseActivity.
        profileViewModel.distinctErrors
            .subscribe { handleSectionsError(it) }
            .add()

        profileViewModel.notices
            .subscribe { updateNoticesUi(it) }
            .add()

        // Once visible, wait for connectivity before reloading every section
        visibleRelay
            .debounce(500, TimeUnit.MILLISECONDS)
            .switchMap { resolveVisibility(it) }
            .filter { isTrue(it) }
            .subscribe { refreshAllSections(it) }
            .add()
        // Subscribes to user and section counts to build the tab list; see observeVisibleSections.
        observeVisibleSections()
        watchConnectivity()
        observeOrganizationState()
    }

    private fun acceptTerms() {
        profileViewModel.agreeToTerms().subscribe().add()
    }

    /**
     * Reads one organization value; when its settings say the notice is shown, a settings sync is
     * started, and any error is swallowed by the empty handler.
     */
    private fun observeOrganizationState() {
        profileViewModel.organizationFlowable().take(1).subscribe({ org ->
            if (org.jsonSettings.isNoticeShown) {
                profileViewModel.syncOrganizationSettings().subscribe().add()
            }
        }, {}).add()
    }

    /**
     * Identity predicate so the relay pipeline's filter passes only true values.
     */
    private fun isTrue(it: Boolean): Boolean = it

    /**
     * Asks all seven section view models to reload, then repeats the organization-state check.
     */
    private fun refreshAllSections(withDelay: Boolean) {
        careersViewModel.reloadProfile()
        learningViewModel.reloadProfile()
        teachingViewModel.reloadProfile()
        videoConferenceViewModel.reloadProfile()
        biosViewModel.reloadProfile()
        badgesViewModel.reloadProfile()
        completedViewModel.reloadProfile()
        observeOrganizationState()
    }

    /**
     * Maps each visibility push onto the connectivity stream; with switchMap a newer push drops
     * the previous wait.
     */
    private fun resolveVisibility(it: Boolean) = connectivityChanges()

    private fun onNextClicked() {
        noticesPaginatorHandler.showNext()
    }

    private fun onPreviousClicked() {
        noticesPaginatorHandler.showPrevious()
    }

    private fun handleSectionsError(it: Throwable) {
        (requireActivity() as BaseActivity<*, *>).handleError(it)
    }

    /**
     * Example: one notice shows the panel but hides the arrows and tabs; two or more show all of
     * them; zero hides the panel. The flavor flag hides everything in every case.
     */
    private fun updateNoticesUi(
        notices: List<Notice>
    ) {
        val buttons = listOf(viewBinding.nextButton, viewBinding.previousButton, viewBinding.noticesTabs)
        val show = notices.size > 1 && !flavorNoNotifications
        buttons.setVisibilityAll(if (show) View.VISIBLE else View.GONE)
        // The notices are handed to the paginator before the panel's visibility is set.
        noticesPaginatorHandler.setNotices(notices)
        viewBinding.noticesPanel.visibility = if (notices.isEmpty() || flavorNoNotifications) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    /**
     * Ties a subscription's lifetime to the fragment-wide container cleared in onDestroy.
     */
    private fun Disposable.add() {
        addTo(disposables)
    }

    private fun onNoticeSelected(notice: Notice) {
        openNotice(notice)
    }

    /**
     * loop = true is passed to the paginator, and the callback opens whichever notice is selected.
     */
    private fun createNoticesHandler() = NoticesPaginatorHandler(
        viewPager = viewBinding.noticesPager,
        loop = true,
        onNoticeSelected = ::onNoticeSelected
    )

    /**
     * TabLayoutMediator needs a ViewPager2, so this adapter drives one and is given this fragment
     * as its host.
     */
    private fun createCoursesPagerAdapter() =
        CoursesTypeListPagerAdapter(languageVars, this)

    /**
     * A resource notice opens through AssessmentQuestionFragment and needs an AppCompatActivity
     * host; any other notice opens its website, and a null website does nothing.
     */
    private fun openNotice(it: Notice) {
        if (it.isResourceAction) {
            AssessmentQuestionFragment.showResource(it.getResourceType().resourceType, it.resourceId, requireActivity() as AppCompatActivity)
        } else {
            it.website?.let { url -> requireContext().openUrl(url) }
        }
    }

    private fun onUserLoaded(user: User) = showUser(user)

    private fun onOrganizationChanged(organization: Organization) {
        applyOrganizationColors(organization)
    }

    /**
     * Each source takes one value, combineLatest waits until both have emitted, and the outer
     * take(1) ends the chain after a single decision.
     */
    private fun observeOrganizationAndUser() {
        val organizationFlowable = profileViewModel.organizationFlowable().take(1)
        val userFlowable = profileViewModel.userUpdates.take(1)
        // Results are moved to the main thread because the dialog must be built there.
        Flowable.combineLatest(organizationFlowable, userFlowable) { organization, user ->
            Pair(organization, user)
        }.take(1)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ (organization, user) ->
                if (organization.enableTerms && !user.isAgreeTerms()) {
                    showTermsDialog(organization)
                }
            }, {
                // Failures are only logged; no dialog is shown then.
                Log.e("checkTermsAndConditions", "checkTermsAndConditions: ", it)
            }).add()
    }

    /**
     * The dialog cannot be cancelled, so the user must press one of the three buttons. Each button
     * closes the dialog, so after viewing the terms it returns only on the next onStart. The
     * #legal_name# placeholder in the message is replaced by the organization's legal name.
     * Lowercasing with Locale.ROOT avoids locale-specific casing, for example in Turkish.
     */
    private fun showTermsDialog(
        organization: Organization,
    ) {
        AlertDialog.Builder(requireContext()).setTitle(languageVars.translate("terms_conditions"))
            .setMessage(
                languageVars.translate("accept_terms_conditions_desc")?.replace(
                    "#legal_name#",
                    organization.legalName
                )
            )
            .setPositiveButton(languageVars.translate("accept")) { _, _ ->
                acceptTerms()
            }
            .setCancelable(false)
            .setNegativeButton(languageVars.translate("decline")) { _, _ ->
                logout()
            }
            .setNeutralButton(
                String.format(
                    "%s %s",
                    languageVars.translate("view"),
                    languageVars.translate("terms_conditions")?.lowercase(Locale.ROOT)
                )
            ) { _, _ ->
                organization.getTermsUrl()?.let { requireContext().openUrl(it) }
            }.show()
    }

    /**
     * The user stream is converted to an Observable so it can be combined with the counts. Because
     * the count map emits at most once per subscription, later tab changes come from user updates.
     * throttleLatest limits tab rebuilds to one every 500 ms while keeping the newest list.
     */
    private fun observeVisibleSections() {
        val user = profileViewModel.userUpdates.toObservable().distinctUntilChanged()
        val sections = sectionCounts.distinctUntilChanged()
        val shouldObserve = Observable.combineLatest(user, sections) { currentUser, itemsCountBySection ->
            currentUser to itemsCountBySection
        }
        shouldObserve
            .filter { shouldSectionsBeObserved(it) }
            .map { (user, sections) -> sortSections(user, sections) }
            .distinctUntilChanged()
            .throttleLatest(500, TimeUnit.MILLISECONDS)
            .subscribe { configureTabs(it) }
            .add()
    }

    /**
     * A missing count counts as 0. Example: a user without an elevated role, with BADGES=2,
     * CAREERS=0, COMPLETED=1 and VIDEO_CONFERENCE=0, gets [BIOS, BADGES, LEARNING, COMPLETED].
     */
    private fun sortSections(
        user: User,
        sections: Map<CourseTypeSection, Int>
    ) = CourseTypeSection.values()
        .mapNotNull { section ->
            val count = sections[section] ?: 0
            when (section) {
                TEACHING -> section.takeIf { user.hasElevatedRole() }
                BADGES, COMPLETED, CAREERS, VIDEO_CONFERENCE -> section.takeIf {
                    count > 0
                }
                else -> section // biographies and learning tab will always be displayed
            }
        }.sortedBy { it.order }

    /**
     * Sets are compared, so the pager is rebuilt only when the sections change, not when the same
     * list arrives again.
     */
    private fun configureTabs(it: List<CourseTypeSection>) {
        val size = it.size
        val newItems = it.toSet()
        val oldItems = coursesPagerAdapter.getSections().toSet()
        if (newItems != oldItems) {
            coursesPagerAdapter.setSections(it)
            viewBinding.viewPager.adapter = coursesPagerAdapter
            // The offscreen limit equals the page count, so every section page is kept alive once
            // created.
            viewBinding.viewPager.offscreenPageLimit = coursesPagerAdapter.itemCount
            // A new mediator is attached on each rebuild so the tab titles come from the new
            // section list.
            TabLayoutMediator(viewBinding.tabs, viewBinding.viewPager, { tab, position ->
                tab.text = coursesPagerAdapter.getPageTitle(position)
            }).attach()
        }
        // If the learning key has no translation the method returns before trying to select a tab.
        val learningVar =
            languageVars.translate(CourseTypeSection.LEARNING.languageVar)
                ?: return
        // Runs on every call, even without a rebuild, so each new list moves the selection back to
        // the learning tab.
        viewBinding.tabs.findTab(learningVar)?.let {
            viewBinding.tabs.selectTab(it, true)
        }
    }

    // Sections are skipped only for a user without any counted items and without always-shown sections
    private fun shouldSectionsBeObserved(it: Pair<User, Map<CourseTypeSection, Int>>): Boolean {
        val user = it.first
        val sections = it.second
        val hasItems = sections.filterKeys { key -> key.dependsOfItemsCountToShow && sections[key] != 0 }
            .any { sum -> sum.value != 0 }
        val ignoredSections =
            sections.filterKeys { key -> !key.dependsOfItemsCountToShow }
        // Trace: the map from buildSectionCountsObservable always holds all seven keys, so
        // ignoredSections contains BIOS, TEACHING and LEARNING and a user with an elevated role
        // also gets true.
        return if (user.hasElevatedRole()) {
            hasItems || ignoredSections.isNotEmpty()
        } else {
            true
        }
    }

    /**
     * On success the app restarts at OrganizationActivity and finishAffinity closes this task's
     * activities; errors go to the host's handleError.
     */
    private fun logout() {
        settingsViewModel.logout()
            .subscribe({
                OrganizationActivity.start(requireContext())
                requireActivity().finishAffinity()
            }, { handleLogoutError(it) }).add()
    }

    private fun handleLogoutError(it: Throwable) {
        (requireActivity() as BaseActivity<*, *>).handleError(it)
    }

    /**
     * The relay pipeline debounces for 500 ms, so onResume followed by onHiddenChanged gives only
     * one reload.
     */
    private fun notifyVisible() {
        visibleRelay.accept(true)
    }

    /**
     * Shows the offline panel while there is no connection and hides it otherwise.
     */
    override fun onConnectivityChanged(hasInternet: Boolean) {
        viewBinding.connectivityLostPanel.container.visibility = if (hasInternet) View.GONE else View.VISIBLE
    }

    /**
     * Color.parseColor throws IllegalArgumentException when a color string is malformed, for
     * example a missing '#'.
     */
    private fun applyOrganizationColors(organization: Organization) {
        val b = 0.2F
        val trans = MultiTransformation(
            ColorFilterTransformation(withAlpha(organization.getHexColorInt(), b)),
            BlurTransformation()
        )
        val bg = Color.parseColor(organization.colorBg)
        val fontColor = Color.parseColor(organization.fontColor)
        val tintInactive = ColorStateList.valueOf(bg)
        val tint = ColorStateList.valueOf(organization.getHexColorInt())
        viewBinding.nextButton.apply {
            iconTint = tint
            // The arrow icons take the organization's main color, while their background takes the
            // page background.
            backgroundTintList = tintInactive
        }
        viewBinding.previousButton.apply {
            iconTint = tint
            backgroundTintList = tintInactive
        }
        viewBinding.progressBar.setIndicatorColor(organization.getHexColorInt())
        viewBinding.tabs.setSelectedTabIndicatorColor(organization.getHexColorInt())
        // Unselected tab text uses the font color and the selected tab uses the main color.
        viewBinding.tabs.setTabTextColors(fontColor, organization.getHexColorInt())
        viewBinding.job.setTextColor(Color.parseColor(organization.colorFontHf))
        viewBinding.userName.setTextColor(Color.parseColor(organization.fontColor))
        viewBinding.tabs.setBackgroundColor(bg)
        viewBinding.profileContainer.setBackgroundColor(bg)
        viewBinding.notificationsButton.setBackgroundColor(bg)

        viewBinding.connectivityLostPanel.container.setBackgroundColor(bg)
        viewBinding.connectivityLostPanel.title.setTextColor(fontColor)
        viewBinding.connectivityLostPanel.title.setCompoundDrawableTintList(ColorStateList.valueOf(fontColor))
    }

    /**
     * The corner radius comes from a dimension resource, and thumbnail(0.2f) shows a copy at 20%
     * size while the full image loads.
     */
    private fun showUser(user: User) {
        viewBinding.userName.text = user.name
        viewBinding.job.text = user.job
        val size = resources.getDimensionPixelSize(R.dimen.avatar_image_radius)
        GlideApp.with(requireContext())
            .load(user.avatarUrl)
            .transform(RoundedCorners(size))
            .thumbnail(0.2f)
            .into(viewBinding.avatar)
    }

    /**
     * Read from the build flavor on every access, not stored.
     */
    private val flavorNoNotifications: Boolean
        get() = Flavors.hidesNotices()

    /**
     * Each stream takes only its first result, and zip emits only after all seven have emitted, so
     * it emits at most once per subscription. The progress bar shows on subscribe and hides after
     * that map is delivered.
     */
    private fun buildSectionCountsObservable(): Observable<Map<CourseTypeSection, Int>> {
        val careersFlow = careersViewModel.getResultObservable()
            .map { courses -> CAREERS to courses.size }
            .take(1)
        val learningFlow = learningViewModel.getResultObservable()
            .map { courses -> LEARNING to courses.size }
            .take(1)
        val teachingFlow = teachingViewModel.getResultObservable()
            .map { courses -> TEACHING to courses.size }
            .take(1)
        val videoConferenceFlow = videoConferenceViewModel.getResultObservable()
            .map { cards -> VIDEO_CONFERENCE to cards.size }
            .take(1)
        val biosFlow = biosViewModel.getResultObservable()
            .map { cards -> BIOS to cards.size }
            .take(1)
        val badgesFlow = badgesViewModel.getResultObservable()
            .map { cards -> BADGES to cards.size }
            .take(1)
        val completedFlow = completedViewModel.getResultObservable()
            .map { completed -> COMPLETED to completed.size }
            .take(1)

        // Each zipped pair becomes one map entry keyed by its section.
        return Observable.zip(
            careersFlow,
            learningFlow,
            teachingFlow,
            videoConferenceFlow,
            biosFlow,
            badgesFlow,
            completedFlow
        ) { careers, learning, teaching, videoConferences, bios, badges, completed ->
            mapOf(
                careers,
                learning,
                teaching,
                videoConferences,
                bios,
                badges,
                completed
            )
        }
            .doOnSubscribe { viewBinding.progressBar.visibility = View.VISIBLE }
            .doAfterNext { viewBinding.progressBar.visibility = View.GONE }
    }

    companion object {
        /**
         * Creates a fragment with no arguments; all its data comes from the injected view models.
         */
        fun newInstance() = ProfileFragment()
    }
}
