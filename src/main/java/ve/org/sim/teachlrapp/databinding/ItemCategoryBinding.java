/*
 * Implements ViewBinding for a RelativeLayout root; getRoot returns the value kept in the rootView
 * field.
 */
package ve.org.sim.teachlrapp.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemCategoryBinding implements ViewBinding {
    @NonNull
    private RelativeLayout rootView;

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }
}
