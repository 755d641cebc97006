/*
 * Implements ViewBinding with a MaterialCardView root; getRoot returns whatever view the rootView
 * field currently holds.
 */
package ve.org.sim.teachlrapp.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;

public final class ItemCourseListBinding implements ViewBinding {
    @NonNull
    private MaterialCardView rootView;

    @Override
    @NonNull
    public MaterialCardView getRoot() {
        return rootView;
    }
}
