/*
 * Shown for a lesson whose type this app cannot present.
 */
package ve.org.sim.teachlrapp.view.fragments.courseview.lessons

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import ve.org.sim.teachlrapp.databinding.FragmentUnavailableLessonBinding

/**
 * A plain Fragment, not one of the lesson bases, so it reads no arguments and needs no factory.
 */
class UnavailableLessonFragment : Fragment() {
    /**
     * Inflates a fresh binding each time and returns only its root, with no listeners or data
     * bound.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentUnavailableLessonBinding.inflate(inflater).root
}
