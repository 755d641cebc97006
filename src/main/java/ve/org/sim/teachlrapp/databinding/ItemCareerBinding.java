/*
 * Implements ViewBinding with a MaterialCardView root; its single method getRoot returns the
 * rootView field as it stands.
 */
package ve.org.sim.teachlrapp.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;

public final class ItemCareerBinding implements ViewBinding {
    @NonNull
    private MaterialCardView rootView;

    @Override
    @NonNull
    public MaterialCardView getRoot() {
        return rootView;
    }
}
