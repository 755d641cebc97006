/*
 * Implements ViewBinding over a FrameLayout root, and getRoot simply returns whatever the rootView
 * field holds.
 */
package ve.org.sim.teachlrapp.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FragmentUnavailableLessonBinding implements ViewBinding {
    @NonNull
    private FrameLayout rootView;

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }
}
