/*
 * Implements ViewBinding for a RelativeLayout root; getRoot simply returns the value stored in
 * rootView.
 */
package ve.org.sim.teachlrapp.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemAnswerBinding implements ViewBinding {
    @NonNull
    private RelativeLayout rootView;

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }
}
