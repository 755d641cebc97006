/*
 * Lists the announcements of one course, styled in the colours of the selected organization. start
 * packs the Course into the intent, and onCreate reads it back, hands it to the view model, builds
 * the adapter and subscribes to organization updates. initViews subscribes to the course stream
 * and either fills the list or shows an empty-state message. Both subscriptions are handed to
 * addTo together with disposables.
 */
package ve.org.sim.teachlrapp.view.activities

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import com.academiaccu.R
import io.reactivex.Flowable
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import ve.org.sim.teachlrapp.application.LanguageVars
import ve.org.sim.teachlrapp.core.view.BaseActivity
import ve.org.sim.teachlrapp.databinding.ActivityAnnouncementsBinding
import io.reactivex.rxkotlin.addTo
import ve.org.sim.teachlrapp.extensions.getSerializableExtraFromActivity
import ve.org.sim.teachlrapp.model.entities.Course
import ve.org.sim.teachlrapp.model.entities.Organization
import ve.org.sim.teachlrapp.view.adapter.AnnouncementsAdapter
import ve.org.sim.teachlrapp.view.widgets.addDivider
import ve.org.sim.teachlrapp.view.widgets.setActionBarIcon
import ve.org.sim.teachlrapp.viewmodel.CoursePreviewViewModel

class AnnouncementsActivity: BaseActivity<CoursePreviewViewModel, ActivityAnnouncementsBinding>() {

    /**
     * Assigned in onCreate; populateAnnouncements and onOrganizationSelected both dereference it,
     * so neither may run before that assignment.
     */
    private lateinit var adapter: AnnouncementsAdapter

    private val coursePreviewViewModel: CoursePreviewViewModel by viewModel()

    override fun createViewModel() = coursePreviewViewModel
    private val languageVars: LanguageVars by inject()

    /**
     * Re-read from the view model on each access, so every use gets whatever Flowable
     * organizationFlowable returns at that moment.
     */
    private val organizationsFlowable: Flowable<Organization>
        get() = viewModel.organizationFlowable()

    companion object {
        fun start(context: Context, course: Course) {
            val intent = Intent(context, AnnouncementsActivity::class.java)
            // The "course" key must match the one onCreate reads, and onCreate fails at its !! if
            // the extra is absent.
            intent.putExtra("course", course)
            context.startActivity(intent)
        }
    }

    override fun inflateBinding(inflater: LayoutInflater): ActivityAnnouncementsBinding {
        return ActivityAnnouncementsBinding.inflate(inflater)
    }

    override fun initViews() {
        val courseToAnnouncementsStream = this.viewModel.courseStream()
        courseToAnnouncementsStream.subscribe {
            this.populateAnnouncements(it)
        }.addTo(this.disposables)
    }

    private fun populateAnnouncements(course: Course) {
        val announcements = course.announcements
        val viewBinding = this.viewBinding as ActivityAnnouncementsBinding
        // A null list and an empty list both lead to the localized no_announcements message;
        // INVISIBLE hides the message but keeps its layout space.
        if (announcements != null && announcements.isNotEmpty()) {
            this.adapter.submitEntries(announcements)
            viewBinding.noRecordsMessage.message.visibility = View.INVISIBLE
        } else {
            viewBinding.noRecordsMessage.message.text = languageVars.translate("no_announcements")
            viewBinding.noRecordsMessage.message.visibility = View.VISIBLE
        }
    }

    /**
     * Tints the back arrow and the title with hexColorInt, and applies colorBg and fontColor
     * through Color.parseColor, which throws IllegalArgumentException on a string it cannot parse.
     */
    override fun onOrganizationSelected(organization: Organization) {
        this.adapter.organization = organization
        this.supportActionBar?.apply {
            setActionBarIcon(
                R.drawable.ic_arrow_left,
                organization.getHexColorInt()
            )
        }
        val viewBinding = this.viewBinding as ActivityAnnouncementsBinding
        viewBinding.toolbar.toolbar.setTitleTextColor(organization.getHexColorInt())
        viewBinding.layout.setBackgroundColor(Color.parseColor(organization.colorBg))
        viewBinding.noRecordsMessage.message.setTextColor(Color.parseColor(organization.fontColor))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val viewBinding = this.viewBinding as ActivityAnnouncementsBinding

        setSupportActionBar(viewBinding.toolbar.toolbar)
        this.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        this.supportActionBar?.setDisplayShowHomeEnabled(true)
        this.supportActionBar?.setTitle(this.languageVars.translate("announcements"))

        this.adapter = AnnouncementsAdapter()
        this.adapter.languageVars = languageVars

        val course = getSerializableExtraFromActivity<Course>(
            "course",
            Course::class.java
        )!!
        // Hands the intent's course to the view model; this method does not fill the list itself.
        this.viewModel.setCourse(course)

        // Runs on every organization emission: it restyles the screen, then adds a divider and
        // sets the adapter, so the list is attached only once an organization has arrived.
        this.organizationsFlowable.subscribe {
            this.onOrganizationSelected(it)
            viewBinding.itemList.addDivider(R.drawable.divider_horizontal, 1, R.dimen.screen_margin, false)
            viewBinding.itemList.adapter = adapter
        }.addTo(this.disposables)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The action-bar home arrow closes the activity and returns true to consume the click;
        // other items go to the superclass.
        return if (item.itemId == android.R.id.home) {
            this.finish()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

}
