/*
 * Implements ViewBinding over a MaterialCardView root, and getRoot returns the value stored in the
 * rootView field.
 */
package ve.org.sim.teachlrapp.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;

public final class ItemBioWorkInfoBinding implements ViewBinding {

    @NonNull
    private MaterialCardView rootView;

    @Override
    @NonNull
    public MaterialCardView getRoot() {
        return rootView;
    }

}
