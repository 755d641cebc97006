/*
 * Follows the device orientation for a SCORM lesson by applying each new orientation segment to
 * the host activity. It skips reverse portrait and also skips while a CourseViewActivity sheet is
 * expanded. It also toggles immersive mode so that it is on for the first orientation set and off
 * for the second.
 */
package ve.org.sim.teachlrapp.view.fragments.courseview.lessons

import android.content.Context
import android.content.pm.ActivityInfo
import ve.org.sim.teachlrapp.extensions.isImmersiveModeOn
import ve.org.sim.teachlrapp.extensions.toggleImmersiveMode
import ve.org.sim.teachlrapp.view.SimpleOrientationEventListener
import ve.org.sim.teachlrapp.view.activities.CourseViewActivity

internal class ScormOrientationListener(
        context: Context,
        private val fragment: ScormV2LessonFragment
) : SimpleOrientationEventListener(context) {

    override fun onOrientationSegmentChanged(oldOrientation: Int, newOrientation: Int) {

        val activity = fragment.requireActivity() as? CourseViewActivity

        if (newOrientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT &&
                activity?.isBottomSheetExpanded() != true) {

            fragment.requireActivity().requestedOrientation = newOrientation

            // Toggling only when the state doesn't match prevents repeated segments from flipping
            // immersive mode back.
            if ((firstOrientations.contains(newOrientation) && !fragment.requireActivity().isImmersiveModeOn()) ||
                    (secondOrientations.contains(newOrientation) && fragment.requireActivity().isImmersiveModeOn())) {

                fragment.requireActivity().toggleImmersiveMode()
            }
        }
    }
}
