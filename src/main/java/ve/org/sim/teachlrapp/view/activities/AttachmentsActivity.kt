/*
 * Lists the files attached to one course and lets the user download any of them through the system
 * DownloadManager. The course arrives as a serializable intent extra; onCreate hands it to the
 * view model, which then drives two streams that initViews subscribes to: the attachment list and
 * the loader visibility. Tapping a row in the adapter enqueues a download of that attachment. When
 * an organization is selected, its colours are applied to the background, message text, toolbar,
 * back icon, loader and adapter.
 */
package ve.org.sim.teachlrapp.view.activities

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import com.academiaccu.R
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import ve.org.sim.teachlrapp.application.LanguageVars
import ve.org.sim.teachlrapp.core.view.BaseActivity
import ve.org.sim.teachlrapp.databinding.ActivityAttachmentsBinding
import io.reactivex.rxkotlin.addTo
import ve.org.sim.teachlrapp.extensions.getSerializableExtraFromActivity
import ve.org.sim.teachlrapp.model.entities.Attachment
import ve.org.sim.teachlrapp.model.entities.Course
import ve.org.sim.teachlrapp.model.entities.Organization
import ve.org.sim.teachlrapp.view.adapter.AttachmentsAdapter
import ve.org.sim.teachlrapp.view.widgets.addDivider
import ve.org.sim.teachlrapp.view.widgets.setActionBarIcon
import ve.org.sim.teachlrapp.view.widgets.tintView
import ve.org.sim.teachlrapp.viewmodel.CoursePreviewViewModel

class AttachmentsActivity : BaseActivity<CoursePreviewViewModel, ActivityAttachmentsBinding>() {

    companion object {
        /**
         * Launching through here guarantees the "course" extra that onCreate reads back with a
         * non-null assertion; starting the activity any other way without that extra makes
         * onCreate throw.
         */
        fun start(context: Context, course: Course) {
            val activity = Intent(context, AttachmentsActivity::class.java)
            activity.putExtra("course", course)
            context.startActivity(activity)
        }
    }

    override fun inflateBinding(inflater: LayoutInflater): ActivityAttachmentsBinding {
        return ActivityAttachmentsBinding.inflate(inflater)
    }

    private val coursePreviewViewModel: CoursePreviewViewModel by viewModel()

    override fun createViewModel(): CoursePreviewViewModel = coursePreviewViewModel

    private val languageVars: LanguageVars by inject()

    private val downloadManager: DownloadManager by inject()

    /**
     * Created in onCreate; onOrganizationSelected and the attachments subscription both use it, so
     * they must not run before onCreate has assigned it.
     */
    private lateinit var adapter: AttachmentsAdapter

    override fun initViews() {
        // An empty list shows the translated "no items" message instead of rows; a non-empty list
        // is submitted to the adapter. INVISIBLE keeps the message's layout space reserved. Errors
        // are swallowed, so nothing changes on screen when loading fails.
        viewModel.attachmentsObservable()
                .subscribe({
                    when {
                        it.isEmpty() -> {
                            viewBinding.noRecordsMessage.message.text = languageVars.translate("no_items_available")
                            viewBinding.noRecordsMessage.message.visibility = View.VISIBLE
                        }
                        else -> {
                            adapter.submitEntries(it as List<Attachment>)
                            viewBinding.noRecordsMessage.message.visibility = View.INVISIBLE
                        }
                    }
                }, {

                })
                .addTo(disposables)

        viewModel.state
                .subscribe({
                    // The emitted value is used directly as a View visibility constant such as
                    // View.VISIBLE or View.GONE.
                    viewBinding.loader.loader.visibility = it
                })
                .addTo(disposables)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(viewBinding.toolbar.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.title = languageVars.translate("files")
        // Language strings are set on the adapter before the click listener and the RecyclerView
        // binding, so rows can show translated text from their first bind.
        adapter = AttachmentsAdapter().apply { this.languageVars = this@AttachmentsActivity.languageVars }
        adapter.setOnItemClickListener {
            startDownload(it as Attachment)
        }
        viewBinding.partialActivityAttachments.itemList.adapter = adapter
        // Passes the divider drawable, a thickness of 1 and the screen margin dimension as the
        // inset.
        viewBinding.partialActivityAttachments.itemList.addDivider(R.drawable.divider_horizontal, 1, R.dimen.screen_margin)
        val course = getSerializableExtraFromActivity("course", Course::class.java)!!
        viewModel.setCourse(course)
    }

    override fun onOrganizationSelected(organization: Organization) {
        adapter.organization = organization
        // Color.parseColor throws IllegalArgumentException unless colorBg and fontColor are
        // strings it accepts, such as "#RRGGBB".
        viewBinding.layout.setBackgroundColor(Color.parseColor(organization.colorBg))
        viewBinding.noRecordsMessage.message.setTextColor(Color.parseColor(organization.fontColor))
        supportActionBar?.setActionBarIcon(R.drawable.ic_arrow_left, organization.getHexColorInt())
        viewBinding.loader.loader.tintView(organization.getHexColorInt())
        viewBinding.toolbar.toolbar.setTitleTextColor(organization.getHexColorInt())
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            finish()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    private fun startDownload(attachment: Attachment) {
        // Uri.parse does not validate the URL; an unsupported scheme only fails when enqueue is
        // called.
        val request = DownloadManager.Request(Uri.parse(attachment.url))
        request.setTitle(attachment.name)
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        // The attachment name becomes the file name inside the public Downloads directory, so two
        // attachments with the same name target the same path.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, attachment.name)
        downloadManager.enqueue(request)
        Toast.makeText(this, "Downloading file", Toast.LENGTH_SHORT).show()
    }
}
