/*
 * Stand-in for biz.laenger.android:vpbs's ViewPagerBottomSheetBehavior, which no registry serves:
 * the members the app calls, handed on to Material's BottomSheetBehavior.
 */
package biz.laenger.android.vpbs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Hands the sheet to Material's BottomSheetBehavior, so unlike the library it does not look for
 * the scrolling child inside the ViewPager's current page.
 */
public class ViewPagerBottomSheetBehavior<V extends View> extends BottomSheetBehavior<V> {
    public static final int STATE_EXPANDED = BottomSheetBehavior.STATE_EXPANDED;
    public static final int STATE_COLLAPSED = BottomSheetBehavior.STATE_COLLAPSED;

    private BottomSheetBehavior.BottomSheetCallback callback;

    public ViewPagerBottomSheetBehavior() {
    }

    /** Used when a layout names this behaviour in app:layout_behavior. */
    public ViewPagerBottomSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The sheet's behaviour; one is installed on the sheet when its layout did not name it. */
    @SuppressWarnings("unchecked")
    public static <V extends View> ViewPagerBottomSheetBehavior<V> from(@NonNull V view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (!(params instanceof CoordinatorLayout.LayoutParams)) {
            throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
        }
        CoordinatorLayout.LayoutParams coordinatorParams = (CoordinatorLayout.LayoutParams) params;
        // Where the library throws for a sheet without this behaviour, the stub installs a new one
        // and requests a layout.
        if (!(coordinatorParams.getBehavior() instanceof ViewPagerBottomSheetBehavior)) {
            coordinatorParams.setBehavior(new ViewPagerBottomSheetBehavior<V>());
            view.requestLayout();
        }
        return (ViewPagerBottomSheetBehavior<V>) coordinatorParams.getBehavior();
    }

    public void setBottomSheetCallback(final BottomSheetCallback newCallback) {
        if (callback != null) removeBottomSheetCallback(callback);
        callback = new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                newCallback.onStateChanged(bottomSheet, newState);
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                newCallback.onSlide(bottomSheet, slideOffset);
            }
        };
        addBottomSheetCallback(callback);
    }

    public abstract static class BottomSheetCallback {
        public abstract void onStateChanged(@NonNull View bottomSheet, int newState);

        public abstract void onSlide(@NonNull View bottomSheet, float slideOffset);
    }
}
