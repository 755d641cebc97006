/*
 * Implements ViewBinding over a LinearLayout root; getRoot returns whatever the rootView field
 * holds.
 */
package ve.org.sim.teachlrapp.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemAssessmentQuestionResultBinding implements ViewBinding {

    @NonNull
    private LinearLayout rootView;

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

}
