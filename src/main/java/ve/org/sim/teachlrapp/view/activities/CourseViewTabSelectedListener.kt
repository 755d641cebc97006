/*
 * Expands the course view's bottom sheet when a tab is picked or tapped again while the sheet is
 * collapsed. A sheet that is already expanded, dragging or hidden keeps its state.
 */
package ve.org.sim.teachlrapp.view.activities

import biz.laenger.android.vpbs.ViewPagerBottomSheetBehavior
import com.google.android.material.tabs.TabLayout

class CourseViewTabSelectedListener(
    private val activity: CourseViewActivity,
) : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab?) {
        if (activity.behavior.state == ViewPagerBottomSheetBehavior.STATE_COLLAPSED) {
            activity.behavior.state = ViewPagerBottomSheetBehavior.STATE_EXPANDED
        }
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
        if (activity.behavior.state == ViewPagerBottomSheetBehavior.STATE_COLLAPSED) {
            activity.behavior.state = ViewPagerBottomSheetBehavior.STATE_EXPANDED
        }
    }

    /**
     * Leaving a tab needs no change to the sheet, since the newly selected tab's callback handles
     * expansion.
     */
    override fun onTabUnselected(tab: TabLayout.Tab?) {
        // nothing to do here
    }
}
