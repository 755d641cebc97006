/*
 * Implements ViewBinding over a LinearLayout root; its only method getRoot returns the rootView
 * field.
 */
package ve.org.sim.teachlrapp.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemDescriptionCourseBoxBinding implements ViewBinding {

    @NonNull
    private LinearLayout rootView;

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

}
