/*
 * Pages notice banners in a ViewPager: one item_notice page per notice showing its banner image,
 * a tap on a page hands that notice on, and next/previous wrap around the ends when loop is set.
 */
package ve.org.sim.teachlrapp.view.fragments.profile

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.academiaccu.R
import ve.org.sim.teachlrapp.GlideApp
import ve.org.sim.teachlrapp.model.entities.Notice

/**
 * Owns the pager's adapter from construction on, so callers only replace the notice list and move
 * between pages.
 */
class NoticesPaginatorHandler(
    private val viewPager: ViewPager,
    private val loop: Boolean,
    private val onNoticeSelected: (Notice) -> Unit
) {
    /**
     * Replaced as a whole by setNotices; the adapter reads it again for every count and every page
     * it builds.
     */
    private var notices: List<Notice> = emptyList()

    private val adapter = object : PagerAdapter() {
        override fun getCount() = notices.size

        // instantiateItem returns the page view itself as the key object, so identity is the whole
        // test.
        override fun isViewFromObject(view: View, item: Any) = view === item

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val notice = notices[position]
            val page = LayoutInflater.from(container.context).inflate(R.layout.item_notice, container, false)
            val banner = page.findViewById<ImageView>(R.id.banner)
            GlideApp.with(banner).load(notice.banner).into(banner)
            // The click captures this page's notice, so a tap reports the notice the page was
            // built for.
            page.setOnClickListener { onNoticeSelected(notice) }
            container.addView(page)
            return page
        }

        override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
            container.removeView(item as View)
        }
    }

    init {
        viewPager.adapter = adapter
    }

    fun setNotices(notices: List<Notice>) {
        this.notices = notices
        // Makes the pager ask getCount again for the new list size.
        adapter.notifyDataSetChanged()
    }

    fun showNext() {
        // With 3 notices on page 2, next is 3, which is not below 3, so looping goes to page 0 and
        // otherwise the page stays.
        val next = viewPager.currentItem + 1
        if (next < notices.size) viewPager.currentItem = next
        else if (loop && notices.isNotEmpty()) viewPager.currentItem = 0
    }

    fun showPrevious() {
        // On page 0, previous is -1, so looping jumps to the last page; an empty list never moves
        // because of the isNotEmpty check.
        val previous = viewPager.currentItem - 1
        if (previous >= 0) viewPager.currentItem = previous
        else if (loop && notices.isNotEmpty()) viewPager.currentItem = notices.size - 1
    }
}
