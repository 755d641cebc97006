/*
 * Binds a mixed list of profile items (courses, external-provider courses, video conferences,
 * careers, badges, bio, work and education entries, and placeholder rows) to per-type layouts and
 * view holders. getItemViewType maps each item's class to a number, and getLayoutId and
 * createViewHolder turn that number into a layout and a holder, which then bind through the base
 * adapter. The user, the section and the listener callbacks are adapter state set through the
 * setters. Holders receive the user and section both when created and on every bind. Button
 * handlers look up the item when clicked, build URLs from the holder's organization domain and
 * pass them to the matching listener.
 */
package ve.org.sim.teachlrapp.view.adapter

import android.view.View
import android.widget.Button
import android.widget.ImageButton

import com.academiaccu.R

import ve.org.sim.teachlrapp.core.model.Identifiable
import ve.org.sim.teachlrapp.core.view.OnDemandAdapter
import ve.org.sim.teachlrapp.di.TEACHLR_DOMAIN_PART
import ve.org.sim.teachlrapp.model.entities.Badge
import ve.org.sim.teachlrapp.model.entities.BioInfo
import ve.org.sim.teachlrapp.model.entities.Career
import ve.org.sim.teachlrapp.model.entities.Course
import ve.org.sim.teachlrapp.model.entities.CourseraCourses
import ve.org.sim.teachlrapp.model.entities.EducationInfo
import ve.org.sim.teachlrapp.model.entities.GetAbstractCourses
import ve.org.sim.teachlrapp.model.entities.UbitsCourses
import ve.org.sim.teachlrapp.model.entities.UdemyCourses
import ve.org.sim.teachlrapp.model.entities.User
import ve.org.sim.teachlrapp.model.entities.VideoConference
import ve.org.sim.teachlrapp.model.entities.WorkInfo
import ve.org.sim.teachlrapp.view.fragments.ProfileFragment

class CoursesListAdapter : OnDemandAdapter<Identifiable, ListViewHolder<Identifiable>>() {
    private var user: User? = null
    /**
     * Receives the full certificate URL. It is shared by the course and career certificate
     * buttons, which differ only in the URL path.
     */
    private var certificateUrlListener: ((String) -> Unit)? = null
    private var dc3FormUrlListener: ((String) -> Unit)? = null
    private var videoConferenceUrlListener: ((String) -> Unit)? = null
    private var videoConferenceImageListener: ((VideoConference) -> Unit)? = null
    /**
     * Called by placeholder rows whose actionType is 1, while emptyActionSecondary handles every
     * other actionType.
     */
    private var emptyActionPrimary: (() -> Unit)? = null
    private var emptyActionSecondary: (() -> Unit)? = null
    private var section: ProfileFragment.CourseTypeSection? = null

    /**
     * Several view types share one layout: the external-provider types 9 to 12 reuse the course
     * row, and type 3 (EmptyListItem) or any unknown number falls to the empty-list layout.
     */
    override fun getLayoutId(viewType: Int): Int {
        return when(viewType) {
            // Course + external course providers
            1, 9, 10, 11, 12 -> R.layout.item_course_list
            // VideoConference
            2 -> R.layout.item_video_conference_list
            // Career
            4 -> R.layout.item_career
            // Badge
            5 -> R.layout.item_badge
            // Bio
            6 -> R.layout.item_bio
            // Work+Education
            7, 8 -> R.layout.item_bio_work_info
            // Empty
            else -> R.layout.item_empty_list
        }
    }

    override fun createViewHolder(view: View, viewType: Int): ListViewHolder<Identifiable> {
        // The numbers must match getItemViewType. The unchecked cast lets every concrete holder be
        // returned as a holder of Identifiable.
        val viewHolder = when(viewType) {
            1 -> CourseListViewHolder(view)
            2 -> VideoConferenceListViewHolder(view)
            3 -> EmptyListItemViewHolder(view)
            4 -> CareerListViewHolder(view)
            5 -> BadgeListViewHolder(view)
            6 -> BioInfoViewHolder(view)
            7 -> WorkInfoViewHolder(view)
            8 -> EducationInfoViewHolder(view)
            9 -> CourseraViewHolder(view)
            10 -> UdemyViewHolder(view)
            11 -> UbitsViewHolder(view)
            12 -> GetAbstractViewHolder(view)
            // Do not create more view holders more than options in getItemViewType and
            // getLayoutResId
            else -> EmptyListItemViewHolder(view)
        } as ListViewHolder<Identifiable>

        // These are set at creation so that the handlers wired below can read the user before the
        // first bind.
        viewHolder.user = user
        viewHolder.section = section

        viewHolder.itemView
            .setOnClickListener {
                // adapterPosition is -1 while the holder is detached or being removed, so the
                // check drops clicks that have no item to report.
                viewHolder.adapterPosition.takeIf { it >= 0 }?.let { clickListener?.invoke(getItem(it)) }
            }

        when(viewHolder) {
            is CourseListViewHolder -> {
                viewHolder.itemView
                    .findViewById<ImageButton>(R.id.certificateButton)
                    .setOnClickListener {
                        viewHolder.apply {
                            // The item is fetched when the button is clicked rather than captured
                            // here, because the holder is recycled across positions.
                            val course = getItem(adapterPosition) as Course
                            // No URL is built unless the holder has an organization and the course
                            // has a certificates list. The URL uses the first certificate's id.
                            organization
                                ?.apply {
                                    course.certificates
                                        ?.let { certificates ->
                                            val url = "https://${domain}.${TEACHLR_DOMAIN_PART}/#certificate/${certificates[0].id}"
                                            certificateUrlListener?.invoke(url)
                                        }
                                }
                        }
                    }

                viewHolder.itemView
                    .findViewById<ImageButton>(R.id.dc3Button)
                    .setOnClickListener {
                        viewHolder.apply {
                            val course = getItem(adapterPosition) as Course
                            organization
                                ?.apply {
                                    // Only the first form for which isDc3Form() is true is used.
                                    // If there is none, the listener is not called.
                                    course.getForms().firstOrNull { it.isDc3Form() }?.let { form ->
                                        val url = "https://${domain}.${TEACHLR_DOMAIN_PART}/#forms/dc3/${form.id}"
                                        dc3FormUrlListener?.invoke(url)
                                    }
                                }
                        }
                    }
            }
            is VideoConferenceListViewHolder -> {
                viewHolder.apply {
                    itemView.findViewById<Button>(R.id.actionButton)
                        .setOnClickListener {
                            val videoConference = getItem(adapterPosition) as VideoConference
                            // Without a user, the viewer is treated as not teaching and gets the
                            // join URL.
                            val isTeaching = this.user?.let { videoConference.isTeacher(it.id) } ?: false
                            // External conferences always use externalUrl. Otherwise teachers get
                            // startUrl and everyone else gets joinUrl, and any null becomes an
                            // empty string.
                            val url = when {
                                videoConference.isExternal -> videoConference.externalUrl ?: ""
                                !isTeaching -> videoConference.joinUrl ?: ""
                                else -> videoConference.startUrl ?: ""
                            }.let {
                                if (videoConference.isExternal) {
                                    if (!it.startsWith("http://") && !it.startsWith("https://")) {
                                        "https://$it"
                                    } else {
                                        it
                                    }
                                } else {
                                    it
                                }
                            }
                            videoConferenceUrlListener?.invoke(url)
                        }
                    itemView.findViewById<View>(R.id.image)
                        .setOnClickListener {
                            val videoConference = getItem(adapterPosition) as VideoConference
                            videoConferenceImageListener?.invoke(videoConference)
                        }
                }
            }
            is EmptyListItemViewHolder -> {
                viewHolder.apply {
                    itemView.findViewById<Button>(R.id.actionButton)
                        .setOnClickListener {
                            val emptyListItem = getItem(adapterPosition) as EmptyListItem
                            // actionType picks which of the two fragment-supplied actions the
                            // placeholder button triggers.
                            if (emptyListItem.actionType == 1) {
                                emptyActionPrimary?.invoke()
                            } else {
                                emptyActionSecondary?.invoke()
                            }
                        }
                }
            }
            is CareerListViewHolder -> {
                viewHolder.apply {
                    itemView.findViewById<ImageButton>(R.id.certificateButton)
                        .setOnClickListener {
                            val career = getItem(adapterPosition) as Career
                            organization
                                ?.apply {
                                    // Careers use the diplomas list and a "career" path segment,
                                    // and otherwise follow the same pattern as the course
                                    // certificate button.
                                    career.diplomas
                                        ?.let { certificates ->
                                            val url = "https://${domain}.${TEACHLR_DOMAIN_PART}/#certificate/career/${certificates[0].id}"
                                            certificateUrlListener?.invoke(url)
                                        }
                                }
                        }
                }
            }
            is BadgeListViewHolder -> {
                // No click action
            }
            is BioInfoViewHolder -> {
                // No click action
            }
            is EducationInfoViewHolder -> {
                // No click action
            }
        }

        return viewHolder
    }

    // Passed on every bind so holders made before a user or section change get the new values.
    override fun onBindViewHolder(holder: ListViewHolder<Identifiable>, position: Int) {
        holder.user = user
        holder.section = section
        super.onBindViewHolder(holder, position)
    }

    override fun getItemId(position: Int): Long {
        // Built from the hash of the item's id, so items whose ids are equal always get the same
        // stable id.
        return getItem(position).id.hashCode().toLong()
    }

    override fun getItemViewType(position: Int): Int {
        // Anything that matches none of these classes is treated as a course (1), so it gets the
        // course layout and holder.
        return when(getItem(position)) {
            is Course -> 1
            is VideoConference -> 2
            is EmptyListItem -> 3
            is Career -> 4
            is Badge -> 5
            is BioInfo -> 6
            is WorkInfo -> 7
            is EducationInfo -> 8
            is CourseraCourses -> 9
            is UdemyCourses -> 10
            is UbitsCourses -> 11
            is GetAbstractCourses -> 12
            else -> 1
        }
    }

    /**
     * The setters only store values, and nothing here notifies the adapter. Rows already on screen
     * pick up a new user or section at their next bind.
     */
    fun setUser(user: User?) {
        this.user = user
    }

    fun setCertificateUrlListener(listener: ((String) -> Unit)?) {
        certificateUrlListener = listener
    }

    fun setDc3FormUrlListener(listener: ((String) -> Unit)?) {
        dc3FormUrlListener = listener
    }

    fun setVideoConferenceUrlListener(listener: ((String) -> Unit)?) {
        videoConferenceUrlListener = listener
    }

    fun setVideoConferenceImageListener(listener: ((VideoConference) -> Unit)?) {
        videoConferenceImageListener = listener
    }

    fun setEmptyActionPrimary(listener: (() -> Unit)?) {
        emptyActionPrimary = listener
    }

    fun setEmptyActionSecondary(listener: (() -> Unit)?) {
        emptyActionSecondary = listener
    }

    fun setSection(section: ProfileFragment.CourseTypeSection?) {
        this.section = section
    }
}
