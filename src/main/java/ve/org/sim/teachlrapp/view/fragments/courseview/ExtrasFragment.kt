/*
 * The extras tab of the course viewer: the course description and its attachments; a tapped
 * attachment opens its URL.
 */
package ve.org.sim.teachlrapp.view.fragments.courseview

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ve.org.sim.teachlrapp.view.fragments.courseview.ContentFragment.Companion.Params
import ve.org.sim.teachlrapp.databinding.FragmentCourseViewExtrasBinding
import ve.org.sim.teachlrapp.model.entities.Attachment
import ve.org.sim.teachlrapp.view.adapter.AttachmentsAdapter

class ExtrasFragment : ContentFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val viewBinding = FragmentCourseViewExtrasBinding.inflate(inflater)
        viewBinding.descriptionLabel.text = translationRepository.translate("description")
        // A null description loads as an empty HTML page rather than failing.
        viewBinding.descriptionContent.loadDataWithBaseURL(null, params.course.description ?: "", "text/html", "UTF-8", null)
        viewBinding.attachmentsLabel.text = translationRepository.translate("files")
        viewBinding.partialActivityAttachments.itemList.adapter = AttachmentsAdapter().apply {
            languageVars = translationRepository
            setOnItemClickListener {
                try {
                    // The cast relies on only Attachment items being submitted to this adapter, as
                    // the line below does. When no installed app can handle the URL, the tap is
                    // ignored.
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse((it as Attachment).url)))
                } catch (e: ActivityNotFoundException) {
                }
            }
            // params.attachments is typed List<Any>, so entries of any other type are dropped here
            // and never shown.
            submitEntries(params.attachments.filterIsInstance<Attachment>())
        }
        return viewBinding.root
    }

    companion object {
        fun newInstance(params: Params) = ExtrasFragment().apply {
            // The key must match the one ContentFragment.onCreate reads; without it, that read
            // fails on its non-null assertion.
            arguments = Bundle().apply { putSerializable("params", params) }
        }
    }
}
