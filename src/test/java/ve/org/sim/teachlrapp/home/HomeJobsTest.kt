/*
 * The home jobs, signed in as ana against the replacement server: the shell and its tabs, the
 * categories picker, profile, careers, library, downloads and settings.
 */
package ve.org.sim.teachlrapp.home

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.widget.Spinner
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.viewpager.widget.ViewPager
import com.academiaccu.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import ve.org.sim.teachlrapp.TestServer
import ve.org.sim.teachlrapp.application.AppLocale
import ve.org.sim.teachlrapp.application.AppSettings
import ve.org.sim.teachlrapp.application.LanguageVars
import ve.org.sim.teachlrapp.model.entities.Category
import ve.org.sim.teachlrapp.model.entities.Course
import ve.org.sim.teachlrapp.model.entities.CourseraCourses
import ve.org.sim.teachlrapp.model.entities.CourseraCoursesData
import ve.org.sim.teachlrapp.model.entities.DownloadedLessonMetadata
import ve.org.sim.teachlrapp.model.entities.GetAbstractCourses
import ve.org.sim.teachlrapp.model.entities.GetAbstractCoursesData
import ve.org.sim.teachlrapp.model.entities.UbitsCourses
import ve.org.sim.teachlrapp.model.entities.UdemyCourses
import ve.org.sim.teachlrapp.model.repository.auth.AuthRepository
import ve.org.sim.teachlrapp.model.repository.company.OrganizationRepository
import ve.org.sim.teachlrapp.nextStartedActivity
import ve.org.sim.teachlrapp.screenText
import ve.org.sim.teachlrapp.view.ImageDialog
import ve.org.sim.teachlrapp.view.Menu
import ve.org.sim.teachlrapp.view.activities.CategoriesActivity
import ve.org.sim.teachlrapp.view.activities.HomeActivity
import ve.org.sim.teachlrapp.view.activities.LanguageActivity
import ve.org.sim.teachlrapp.view.activities.OrganizationActivity
import ve.org.sim.teachlrapp.view.adapter.CoursesBoxAdapter
import ve.org.sim.teachlrapp.view.adapter.CoursesListAdapter
import ve.org.sim.teachlrapp.view.fragments.CareersFragment
import ve.org.sim.teachlrapp.view.fragments.DownloadsFragment
import ve.org.sim.teachlrapp.view.fragments.LibraryFragment
import ve.org.sim.teachlrapp.view.fragments.ProfileFragment
import ve.org.sim.teachlrapp.view.fragments.SettingsFragment
import ve.org.sim.teachlrapp.view.fragments.profile.ProfileLearningFragment
import ve.org.sim.teachlrapp.view.fragments.profile.ProfileTeachingFragment
import ve.org.sim.teachlrapp.viewmodel.DownloadsViewModel

// The plain layouts stack every control above the lists: a tall screen leaves the lists room for rows.
@Config(qualifiers = "w360dp-h2000dp")
@RunWith(AndroidJUnit4::class)
class HomeJobsTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            // One replacement server serves every test in the class.
            TestServer.start()
        }
    }

    @Before
    fun signIn() {
        // Every test starts signed in as ana.
        signInAsAna()
    }

    @After
    fun tearDown() {
        // Ends the Koin context so the next test's app builds its own.
        stopKoin()
    }

    /**
     * Setting the selected item fires the navigation's listener as a tap would, and the wait holds
     * until that menu's fragment is the visible one.
     */
    private fun HomeActivity.select(menu: Menu) {
        findViewById<BottomNavigationView>(R.id.navigationView).selectedItemId = menu.itemId
        waitFor("tab $menu") { visibleFragment()?.javaClass == fragmentOf(menu) }
    }

    /**
     * The when must cover every Menu value, so a new menu entry stops this from compiling until it
     * is given its fragment.
     */
    private fun fragmentOf(menu: Menu) = when (menu) {
        Menu.LIBRARY -> LibraryFragment::class.java
        Menu.CAREERS -> CareersFragment::class.java
        Menu.PROFILE -> ProfileFragment::class.java
        Menu.DOWNLOADS -> DownloadsFragment::class.java
        Menu.SETTINGS -> SettingsFragment::class.java
    }

    @Test
    fun homeOpensOnProfileAndEachMenuItemShowsItsFragment() {
        val home = openHome()
        val menu = home.findViewById<BottomNavigationView>(R.id.navigationView).menu
        // Five entries in the bottom navigation, with the profile shown first.
        assertEquals(5, menu.size())
        assertEquals(ProfileFragment::class.java, home.visibleFragment()?.javaClass)
        // For each menu value, its item must be visible, and selecting it must leave exactly one
        // visible fragment.
        Menu.values().forEach { item ->
            assertTrue("$item hidden", menu.findItem(item.itemId).isVisible)
            home.select(item)
            assertEquals(1, home.supportFragmentManager.fragments.count { it.isVisible })
        }
    }

    @Test
    fun categoriesPickerListsTheServerCategoriesAndReturnsTheTappedOne() {
        val home = openHome()
        home.select(Menu.LIBRARY)
        // The library has loaded its courses before the categories button is used.
        home.waitForText("Python práctico")
        home.visibleFragment()!!.requireView().findViewById<android.view.View>(R.id.categoriesButton).performClick()
        val intent = startedActivity(CategoriesActivity::class.java)
        // Runs the picker in its own scenario, so its result code and data can be read once it
        // finishes.
        ActivityScenario.launchActivityForResult<CategoriesActivity>(intent).use { scenario ->
            scenario.onActivity { screen ->
                waitFor("categories") { runCatching { screen.textView("Technology", "Tecnología") }.isSuccess }
                screen.textView("Business", "Negocios")
                // Tapping a category ends the picker with that category as its result.
                screen.textView("Data", "Datos").performClick()
            }
            assertEquals(Activity.RESULT_OK, scenario.result.resultCode)
            // On a device the result crosses to the library as a Parcel.
            val parcel = android.os.Parcel.obtain()
            // Writing the result to a Parcel and reading it back checks that the Category extra
            // survives serialization, as it must when crossing activities.
            scenario.result.resultData.writeToParcel(parcel, 0)
            parcel.setDataPosition(0)
            val data = Intent.CREATOR.createFromParcel(parcel).also { parcel.recycle() }
            assertEquals(11L, (data.getSerializableExtra("category") as Category).id)
            // Hands the round-tripped result to home, answering the intent that started the
            // picker.
            shadowOf(home).receiveResult(intent, Activity.RESULT_OK, data)
        }
        // "Datos" under "Tecnología": only its course is listed.
        waitFor("the course of Datos alone") { screenText(home).let { "Introducción a los datos" in it && "Python práctico" !in it } }
    }

    @Test
    fun profileShowsAnaAndHerLearningCourses() {
        val home = openHome()
        // The profile shows ana's name and one of the courses she is learning.
        home.waitForText("Ana")
        home.waitForText("Introducción a los datos")
        // Her profile's image banner opens its picture.
        val banners = home.findViewById<ViewPager>(R.id.noticesPager)
        // The pager has children only once its banners are loaded.
        waitFor("the banner") { banners.childCount > 0 }
        banners.getChildAt(0).performClick()
        // Tapping the first banner shows its picture in an ImageDialog.
        assertTrue((ShadowDialog.getLatestDialog() as ImageDialog).isShowing)
    }

    /** Ana signs out; [login] signs in from the app's start and opens home. */
    private fun homeOf(login: String, password: String): HomeActivity {
        // The sign-out finishes before the start screen runs, so the next login begins from no
        // user.
        koin<AuthRepository>().logout().await()
        // The start screen stores the organization. The intent it starts is taken off the queue,
        // so later lookups only see new ones.
        ActivityScenario.launch(OrganizationActivity::class.java).use { nextStartedActivity() }
        koin<AuthRepository>().login(login, password, "es", false, emptyMap()).await()
        return openHome()
    }

    private inline fun <reified F : Fragment> HomeActivity.section(): F {
        // Searches the child fragments of every top fragment for an F whose view exists. The
        // lambda re-reads the fragments on each call, so the wait sees new ones.
        val shown = { supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<F>().firstOrNull { it.view != null } }
        waitFor("section ${F::class.simpleName}") { shown() != null }
        return shown()!!
    }

    /**
     * Each catalog entry type keeps its title in its own place. Any other entry is cast to
     * GetAbstractCourses, which throws if it is not one.
     */
    private fun RecyclerView.titles() = (adapter as CoursesListAdapter).entries.map {
        when (it) {
            is Course -> it.title
            is CourseraCourses -> it.details.title
            is UdemyCourses -> it.details.getTitle()
            is UbitsCourses -> it.details.getTitle()
            else -> (it as GetAbstractCourses).details.getTitle()
        }
    }

    // Marta follows nine courses (Taller 1-9), eight to a page.
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun learningShowsOnAPhoneSortsEachWayAndAddsThePageBelow() {
        // marta's profile opens on her Learning list.
        val learning = homeOf("marta", "marta123").section<ProfileLearningFragment>()
        val list = learning.requireView().findViewById<RecyclerView>(R.id.itemList)
        waitFor("the first row") { list.findViewHolderForAdapterPosition(0) != null }
        val row = android.graphics.Rect()
        // The first row must have a visible area of nonzero height, so the list is laid out on
        // this 891dp phone and not pushed below the screen.
        assertTrue("the list is off the screen", list.findViewHolderForAdapterPosition(0)!!.itemView.getGlobalVisibleRect(row) && row.height() > 0)
        // Last visit first; scrolling to the end adds page 2 (Taller 3) below page 1.
        waitFor("page 1") { list.titles().size >= 8 }
        // Scrolling to row 7, the last of page 1, makes the list ask for page 2.
        list.scrollToPosition(7)
        waitFor("page 2") { list.titles().size == 9 }
        // Last visit first, with page 2's single course appended at the end.
        assertEquals(listOf(2, 4, 7, 9, 5, 8, 1, 6, 3).map { "Taller $it" }, list.titles())
        // Each sort of the spinner gives its own order: A-Z, Z-A, assignment date.
        val spinner = learning.requireView().findViewById<Spinner>(R.id.sortSpinner)
        // Spinner positions 1, 2 and 3 sort A-Z, Z-A and by assignment date, and each is checked
        // by the title that must come first.
        listOf(1 to "Taller 1", 2 to "Taller 9", 3 to "Taller 4").forEach { (position, first) ->
            spinner.setSelection(position)
            // A failed wait is rethrown with the titles actually listed, so the wrong order is
            // visible.
            runCatching { waitFor("sort $position") { list.titles().firstOrNull() == first } }
                .onFailure { throw AssertionError("sort $position gave ${list.titles()}") }
        }
    }

    // Marta follows 17 Coursera, 17 Udemy and 17 Ubits courses and 33 summaries, sixteen to a page, last visited first.
    @Test
    fun providerProgressListsAddTheNextPagesBelowAndOpenATappedRowOfAnyPage() {
        val learning = homeOf("marta", "marta123").section<ProfileLearningFragment>()
        val list = learning.requireView().findViewById<RecyclerView>(R.id.itemList)
        // Each catalog comes with its total row count and the address the last row must open.
        listOf(
            Triple(R.id.courseraCatalog, 17, "https://coursera.example/course/practice-17"),
            Triple(R.id.udemyCatalog, 17, "https://udemy.example/course/udemy-curso-00"),
            Triple(R.id.ubitsCatalog, 17, "https://ubits.example/course/ubits-curso-00"),
            Triple(R.id.getAbstractCatalog, 33, "https://getabstract.example/course/high-output-management")
        ).forEach { (id, rows, lastUrl) ->
            val button = learning.requireView().findViewById<android.view.View>(id)
            waitFor("button of $lastUrl") { button.isShown }
            // Page 1 must share no title with the list shown before the tap, so the catalog
            // replaced the previous list instead of adding to it.
            val before = list.titles()
            // A tap: pressed, clicked, released.
            button.apply { isPressed = true }.performClick()
            // The button is released again, as at the end of a real tap.
            button.isPressed = false
            // At least 16 rows, one full page, must have arrived.
            waitFor("page 1 of $lastUrl") { list.titles().size >= 16 && list.titles().none { it in before } }
            // Each scroll to the end adds the next page below; at the end of the last page nothing more comes.
            while (list.titles().size < rows) {
                val shown = list.titles().size
                list.scrollToPosition(shown - 1)
                runCatching { waitFor("the page after $shown rows") { list.titles().size >= minOf(shown + 16, rows) } }
                    .onFailure { throw AssertionError("rows after a scroll: ${list.titles()}") }
            }
            // One more scroll past the end. The 3-second wait is expected to time out, and
            // runCatching swallows that, so the checks after it prove no extra page and no
            // duplicate rows.
            list.scrollToPosition(rows - 1)
            runCatching { waitFor("a page added again", 3000) { list.titles().size > rows } }
            assertEquals(rows, list.titles().size)
            assertEquals(rows, list.titles().distinct().size)
            // The last row, of the last page, opens its own item.
            waitFor("the last row") { list.findViewHolderForAdapterPosition(rows - 1) != null }
            list.findViewHolderForAdapterPosition(rows - 1)!!.itemView.performClick()
            // Skips any other intents started before it, up to the first ACTION_VIEW, whose
            // address must be the last row's.
            assertEquals(lastUrl, generateSequence { nextStartedActivity() }.first { it.action == Intent.ACTION_VIEW }.dataString)
        }
    }

    // A picked sort reloads marta's Udemy list from page 1, in its own direction (the last visit was to curso 10).
    @Test
    fun providerProgressListSortsAsPicked() {
        val learning = homeOf("marta", "marta123").section<ProfileLearningFragment>()
        val list = learning.requireView().findViewById<RecyclerView>(R.id.itemList)
        val spinner = learning.requireView().findViewById<Spinner>(R.id.sortSpinner)
        // A device hands a pick to the listener once (Robolectric's setSelection hands it on twice).
        fun pick(position: Int, first: String) {
            // Calls the listener directly, once, as a device would.
            spinner.onItemSelectedListener!!.onItemSelected(spinner, null, position, position.toLong())
            runCatching { waitFor("sort $position") { list.titles().firstOrNull() == first } }
                .onFailure { throw AssertionError("sort $position gave ${list.titles()}") }
        }
        // Presses and clicks a catalog button, showing that catalog's list.
        fun show(id: Int) = learning.requireView().findViewById<android.view.View>(id).apply { isPressed = true }.performClick()
        waitFor("her courses") { list.titles().size >= 8 }
        // The Learning list is set to A-Z before switching to Udemy.
        pick(1, "Taller 1")
        show(R.id.udemyCatalog)
        // Udemy starts with curso 10, the last visited, not A-Z, so the Learning list's pick does
        // not carry over to it.
        waitFor("page 1") { list.titles().firstOrNull() == "Udemy curso 10" }
        // Scrolling to row 15, the end of page 1, loads page 2 and gives all 17 rows.
        list.scrollToPosition(15)
        waitFor("page 2") { list.titles().size == 17 }
        // Z-A right after the Learning list's A-Z, then A-Z and the assignment date.
        listOf(2 to "Udemy curso 16", 1 to "Udemy curso 00", 3 to "Udemy curso 10").forEach { (position, first) -> pick(position, first) }
        // Back on the Learning list, Z-A right after Udemy's last pick.
        show(R.id.internalCatalog)
        // Back on the Learning list, the A-Z pick made earlier still holds, not Udemy's last one.
        waitFor("her courses again") { list.titles().firstOrNull() == "Taller 1" }
        // Z-A is then picked right after Udemy's last pick, on the Learning list.
        pick(2, "Taller 9")
    }

    // The instructor's profile has the Teaching tab with the courses he teaches.
    @Test
    fun instructorSeesTheCoursesHeTeaches() {
        // profe is signed in in place of ana.
        val home = homeOf("profe", "profe123")
        // The tab label may come in either language, so both are accepted.
        waitFor("the Teaching tab") { runCatching { home.textView("Enseñando", "Teaching") }.isSuccess }
        (home.textView("Enseñando", "Teaching").parent as android.view.View).performClick()
        val teaching = home.section<ProfileTeachingFragment>()
        val list = teaching.requireView().findViewById<RecyclerView>(R.id.itemList)
        // Both taught courses must be listed, and others may be too.
        waitFor("his courses") { list.titles().containsAll(listOf("Introducción a los datos", "Liderazgo de equipos")) }
    }

    @Test
    fun careersTabListsCareers() {
        val home = openHome()
        home.select(Menu.CAREERS)
        home.waitForText("Analista de datos")
    }

    @Test
    fun libraryTabListsPublicCourses() {
        val home = openHome()
        home.select(Menu.LIBRARY)
        home.waitForText("Python práctico")
    }

    /**
     * The library is the visible fragment's view, read anew on each call.
     */
    private fun HomeActivity.library(): android.view.View = visibleFragment()!!.requireView()

    /**
     * Coursera and getAbstract entries give their titles, and any other entry gives null.
     */
    private fun android.view.View.catalogTitles() = (findViewById<RecyclerView>(R.id.itemList).adapter as CoursesBoxAdapter).entries
        .map { (it as? CourseraCoursesData)?.details?.title ?: (it as? GetAbstractCoursesData)?.details?.title }

    /**
     * Only rows attached to the list are searched by their title text, so the wait holds until the
     * wanted row has been laid out.
     */
    private fun android.view.View.tapItem(title: String) {
        val list = findViewById<RecyclerView>(R.id.itemList)
        fun row() = (0 until list.childCount).map { list.getChildAt(it) }
            .firstOrNull { it.findViewById<android.widget.TextView>(R.id.title).text == title }
        waitFor(title) { row() != null }
        row()!!.performClick()
    }

    private fun dialogSays(key: String) {
        val text = koin<LanguageVars>().translate(key)
        // isShowing filters out a dialog dismissed by an earlier call, so the wait holds until a
        // new dialog shows the translated message.
        waitFor(text!!) { (ShadowDialog.getLatestDialog() as AlertDialog?)?.takeIf { it.isShowing }
            ?.findViewById<android.widget.TextView>(android.R.id.message)?.text == text }
        // The dialog is dismissed so the next call waits for a fresh one.
        ShadowDialog.getLatestDialog().dismiss()
    }

    @Test
    fun libraryCatalogItemIsEnrolledForAMemberOrRequestedThenTheProfileShowsIt() {
        val home = openHome()
        home.select(Menu.LIBRARY)
        // ana is a Udemy member: she is enrolled in the item, then it opens.
        home.library().findViewById<android.view.View>(R.id.udemyCatalog).performClick()
        // As a Udemy member, ana is enrolled by the tap, and the item then opens at its address.
        home.library().tapItem("Excel pro")
        val opened = generateSequence { nextStartedActivity() }.first { it.action == Intent.ACTION_VIEW }
        assertEquals("https://udemy.example/course/excel-pro", opened.dataString)
        // Not a Ubits member: she requests a place, and the server knows a second request.
        home.library().findViewById<android.view.View>(R.id.ubitsCatalog).performClick()
        home.library().tapItem("Negociación")
        // The first request for a place is sent.
        dialogSays("request_sent")
        home.library().tapItem("Negociación")
        // The same tap again is answered with the already-requested message.
        dialogSays("request_sent_already")
        home.select(Menu.PROFILE)
        // The profile's Udemy list now holds the course she was enrolled in.
        home.visibleFragment()!!.requireView().findViewById<android.view.View>(R.id.udemyCatalog).performClick()
        home.waitForText("Excel pro")
    }

    @Test
    fun libraryCatalogsLoadTheirNextPageAtTheEndAndSortAsPicked() {
        val home = openHome()
        home.select(Menu.LIBRARY)
        val library = home.library()
        library.findViewById<android.view.View>(R.id.getAbstractCatalog).performClick()
        // A page holds 40 summaries, and the next page adds a single one, 41 in all.
        waitFor("the first 40 summaries") { library.catalogTitles().size == 40 }
        library.findViewById<RecyclerView>(R.id.itemList).scrollToPosition(39)
        waitFor("the next page") { library.catalogTitles().size == 41 }
        assertEquals("Zero to One (summary)", library.catalogTitles().last())
        // By popularity, the one summary with a reader comes first; Coursera by recency, the newest first.
        val sort = library.findViewById<android.widget.Spinner>(R.id.sortSpinner)
        // Position 2 sorts by popularity.
        sort.setSelection(2)
        waitFor("summaries by popularity") { library.catalogTitles().firstOrNull() == "High Output Management (summary)" }
        library.findViewById<android.view.View>(R.id.courseraCatalog).performClick()
        // Coursera's default order, before any sort is picked for it.
        waitFor("coursera") { library.catalogTitles().take(2) == listOf("Data science intro", "Leading people") }
        // Position 1 sorts by recency, the newest first.
        sort.setSelection(1)
        waitFor("coursera by recency") { library.catalogTitles().take(2) == listOf("Leading people", "Data science intro") }
    }

    @Test
    fun downloadsTabWithNothingDownloadedShowsTheEmptyState() {
        val home = openHome()
        home.select(Menu.DOWNLOADS)
        // The empty state is the translated no_lessons_downloaded text.
        val empty = koin<LanguageVars>().translate("no_lessons_downloaded")!!
        home.waitForText(empty)
    }

    @Test
    fun settingsChangesLanguageAndRestartsHome() {
        val home = openHome()
        home.select(Menu.SETTINGS)
        val settings = koin<AppSettings>()
        // The target is whichever locale is not current, so the change is real either way.
        val target = if (settings.locale == AppLocale.ENGLISH) AppLocale.SPANISH else AppLocale.ENGLISH
        home.findViewById<android.view.View>(R.id.language).performClick()
        val picker = startedActivity(LanguageActivity::class.java)
        // Answers the picker as if the chosen locale came back in its language extra.
        shadowOf(home).receiveResult(picker, Activity.RESULT_OK, Intent().putExtra("language", target))
        // The locale is stored at once, before home restarts.
        assertEquals(target, settings.locale)
        // Picking a language starts home again.
        startedActivity(HomeActivity::class.java)

        // The restarted home syncs the organization's settings when the profile shows: its texts
        // come in the picked language, which stays, also when the start loads the platform again.
        val settingsTitle = if (target == AppLocale.ENGLISH) "Settings" else "Ajustes"
        val restarted = openHome().apply { select(Menu.PROFILE) }
        val menu = restarted.findViewById<BottomNavigationView>(R.id.navigationView).menu
        // The settings item's title switches once the texts in the new language arrive.
        waitFor("the texts in $target") { menu.getItem(Menu.SETTINGS.index).title == settingsTitle }
        assertEquals(target, settings.locale)
        // Loading the organization again must not reset the picked locale.
        koin<OrganizationRepository>().loadOrganization(app.getString(R.string.main_domain)).await()
        assertEquals(target, settings.locale)
        // The stored texts themselves are in the picked language.
        assertEquals(settingsTitle, koin<LanguageVars>().translate("settings"))
    }

    @Test
    fun settingsLogoutClearsTheUserAndGoesToOrganization() {
        val home = openHome()
        home.select(Menu.SETTINGS)
        home.findViewById<android.view.View>(R.id.closeSession).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Confirming the dialog signs out and goes back to the start screen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        startedActivity(OrganizationActivity::class.java)
        // No user is stored after signing out.
        assertNull(koin<AuthRepository>().getUser())
    }

    @Test
    fun downloadsGroupsTheOwnLessonsByCourseTitleAndLessonOrder() {
        // Each lesson file is tagged with an organization and a user, and both must match these
        // for the lesson to be listed.
        val org = koin<OrganizationRepository>().getCurrentOrganization()!!.id.toLong()
        val user = koin<AuthRepository>().getUser()!!.id
        // Writes one lesson's metadata as JSON to a file named after its id in the app's files
        // folder.
        fun lesson(id: Long, course: Long, title: String, number: Int, orgId: Long = org, userId: Long = user) =
            java.io.File(app.filesDir, "$id.json").writeText(
                """{"course_id":$course,"course_title":"$title","lesson_id":$id,"lesson_correlative_number":$number,""" +
                    """"organization_id":$orgId,"user_id":$userId,"lesson_title":"L$id"}"""
            )
        // Two lessons of Zeta, written with their numbers in reverse order.
        lesson(1, 20, "Zeta", 2)
        lesson(2, 20, "Zeta", 1)
        lesson(3, 10, "Alfa", 1)
        // Lesson 4 is of another organization and lesson 5 of another user, so neither is listed.
        lesson(4, 10, "Alfa", 2, orgId = org + 1)
        lesson(5, 10, "Alfa", 3, userId = user + 1)
        // A file named with lesson 1's id, with content, stands beside the metadata, and only that
        // lesson has one.
        java.io.File(app.filesDir, "1").writeText("content")
        val rows = koin<DownloadsViewModel>().rows.await()
        assertEquals(
            listOf("Alfa", 3L, "Zeta", 2L, 1L),
            rows.map { (it.data as DownloadedLessonMetadata?)?.lessonId ?: it.header }
        )
        val files = rows.mapNotNull { it.data as DownloadedLessonMetadata? }.associate { it.lessonId to it.file?.name }
        // Only lesson 1 is linked to a file, by name, and the others have none.
        assertEquals(mapOf(3L to null, 2L to null, 1L to "1"), files)
    }
}
