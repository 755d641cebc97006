/*
 * Stand-in for biz.laenger.android:vpbs's BottomSheetUtils, which no registry serves: after a page
 * change the sheet is laid out again, so Material's BottomSheetBehavior looks up its scrolling
 * child anew.
 */
package biz.laenger.android.vpbs;

import android.view.View;
import android.view.ViewParent;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

public final class BottomSheetUtils {
    private BottomSheetUtils() {
    }

    public static void setupViewPager(final ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                View view = viewPager;
                ViewParent parent = view.getParent();
                while (parent instanceof View && !(parent instanceof CoordinatorLayout)) {
                    view = (View) parent;
                    parent = view.getParent();
                }
                view.requestLayout();
            }
        });
    }
}
