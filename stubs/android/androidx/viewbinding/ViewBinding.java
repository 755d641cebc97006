/*
 * Stand-in for androidx.viewbinding:viewbinding, which no registry serves: the interface that the
 * project's binding classes implement.
 */
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

public interface ViewBinding {
    @NonNull
    View getRoot();
}
