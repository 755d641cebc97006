/*
 * Implements ViewBinding over the FrameLayout root of fragment_unavailable_lesson, and getRoot
 * simply returns whatever the rootView field holds. The layout has no child the code looks up.
 */
package ve.org.sim.teachlrapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.academiaccu.R;

public final class FragmentUnavailableLessonBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    private FragmentUnavailableLessonBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentUnavailableLessonBinding inflate(@NonNull LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.fragment_unavailable_lesson, null, false));
    }

    @NonNull
    public static FragmentUnavailableLessonBinding bind(@NonNull View rootView) {
        return new FragmentUnavailableLessonBinding((FrameLayout) rootView);
    }
}
