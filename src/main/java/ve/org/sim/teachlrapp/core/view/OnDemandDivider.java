/*
 * This RecyclerView item decoration reserves space after each item and paints one divider drawable
 * there, with an optional offset and an option to skip the last attached child. The constructor
 * takes the drawable from the theme's listDivider attribute and validates the orientation. The
 * nested Builder can swap in a drawable resource, an offset and a last-item flag before build. e
 * fills outRect with room at the bottom or right of each item, and i picks the painter by
 * orientation: a VERTICAL list gets horizontal lines from drawHorizontalDivider, and a HORIZONTAL
 * list gets vertical lines from drawVerticalDivider.
 */
package ve.org.sim.teachlrapp.core.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class OnDemandDivider extends RecyclerView.ItemDecoration {

    /**
     * This array has a single attribute, so index 0 in the constructor's getDrawable call reads
     * listDivider.
     */
    private final static int[] listDividerAttrs = new int[]{
            android.R.attr.listDivider
    };
    /**
     * Scratch rectangle reused for every child in both draw methods; its contents are overwritten
     * per child and never kept between calls.
     */
    private final Rect itemBounds = new Rect();
    /**
     * Must be non-null before the decoration is used, because e and both draw methods call methods
     * on it without a check; it starts as the theme's listDivider drawable.
     */
    private Drawable divider;
    private int offset;
    /**
     * Holds only DividerItemDecoration.HORIZONTAL or VERTICAL, since setOrientation is its only
     * writer and rejects anything else.
     */
    private int orientation;
    /**
     * The constructor starts this at true, but Builder.build always overwrites it, with false
     * unless the builder was told otherwise.
     */
    private boolean drawLastItem;

    /**
     * Creates an OnDemandDivider using the default list theme attribute.
     * <p>
     * Using this constructor the draw-last-item flag is set to true.
     */
    public OnDemandDivider(Context context, @Orientation int orientation) {

        // The drawable is read before recycle below, because a TypedArray must not be used after
        // it is recycled.
        final TypedArray attributes = context.obtainStyledAttributes(listDividerAttrs);
        this.divider = attributes.getDrawable(0);
        this.offset = 0;
        this.drawLastItem = true;
        attributes.recycle();

        // Validation runs last, so a bad orientation throws IllegalArgumentException after the
        // typed array has already been released.
        setOrientation(orientation);

    }

    private void drawVerticalDivider(Canvas canvas, RecyclerView parent) {
        // save and the matching restore keep the clip below from affecting whatever is drawn after
        // this decoration.
        canvas.save();
        final int top;
        final int bottom;
        // With clipToPadding on, lines span only between the padding edges and the canvas is
        // clipped to the padded box; otherwise they run the full height of the parent.
        if (parent.getClipToPadding()) {
            top = parent.getPaddingTop();
            bottom = parent.getHeight() - parent.getPaddingBottom();
            canvas.clipRect(parent.getPaddingLeft(), top,
                    parent.getWidth() - parent.getPaddingRight(), bottom);
        } else {
            top = 0;
            bottom = parent.getHeight();
        }

        // With no children the loop draws nothing, and the save/restore pair stays balanced.
        final int childCount = parent.getChildCount();
        for (int childIndex = 0; childIndex < childCount; childIndex++) {
            final View child = parent.getChildAt(childIndex);
            // itemBounds is handed to the layout manager with each child, and its right edge is
            // read right after.
            parent.getLayoutManager().getDecoratedBoundsWithMargins(child, itemBounds);
            // Example: a right edge of 300 and translationX of 2.4 round to 302, so with a divider
            // 2 pixels wide the line spans 300 to 302 and follows items that are shifted sideways.
            final int right = itemBounds.right + Math.round(child.getTranslationX());
            final int left = right - divider.getIntrinsicWidth();
            // offset insets both ends: with top 0, bottom 800 and offset 10, the line spans 10
            // to 790.
            divider.setBounds(left, top + offset, right, bottom - offset);
            // getChildCount counts only attached child views, so the child skipped here is the
            // last visible one, not necessarily the adapter's last item.
            if (childIndex == childCount - 1) {
                if (drawLastItem) {
                    divider.draw(canvas);
                }
            } else {
                divider.draw(canvas);
            }
        }

        canvas.restore();
    }

    private void drawHorizontalDivider(Canvas canvas, RecyclerView parent) {
        canvas.save();
        final int left;
        final int right;

        if (parent.getClipToPadding()) {
            left = parent.getPaddingLeft();
            right = parent.getWidth() - parent.getPaddingRight();
            canvas.clipRect(left, parent.getPaddingTop(),
                    right, parent.getHeight() - parent.getPaddingBottom());
        } else {
            left = 0;
            right = parent.getWidth();
        }

        final int childCount = parent.getChildCount();
        for (int childIndex = 0; childIndex < childCount; childIndex++) {
            final View child = parent.getChildAt(childIndex);
            parent.getDecoratedBoundsWithMargins(child, itemBounds);
            // This is the bottom edge of the item's bounds plus the rounded vertical translation,
            // and the line fills the intrinsic height just above it.
            final int bottom = itemBounds.bottom + Math.round(child.getTranslationY());
            final int top = bottom - divider.getIntrinsicHeight();
            // offset insets both ends: with left 0, right 1080 and offset 16, the line runs from
            // 16 to 1064, and a negative offset widens it past those edges.
            divider.setBounds(left + offset, top, right - offset, bottom);
            if (childIndex == childCount - 1) {
                if (drawLastItem) {
                    divider.draw(canvas);
                }
            } else {
                divider.draw(canvas);
            }
        }

        canvas.restore();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Space is reserved for every item, the last one included, whatever drawLastItem says;
        // only the draw methods read that flag.
        if (orientation == DividerItemDecoration.VERTICAL) {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            // A HORIZONTAL list reserves the divider's intrinsic width on each item's right.
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Nothing is drawn without a layout manager, and drawVerticalDivider calls the layout
        // manager with no check of its own.
        if (parent.getLayoutManager() == null) {
            return;
        }
        // A VERTICAL list stacks items, so its dividers are horizontal lines between them, and the
        // reverse holds for HORIZONTAL.
        if (orientation == DividerItemDecoration.VERTICAL) {
            drawHorizontalDivider(c, parent);
        } else {
            drawVerticalDivider(c, parent);
        }
    }

    /**
     * Sets whether the last item should have the divider drawn or not.
     *
     * @param drawLastItemDecoration True if the last item should have the divider drawn.
     */
    public void setDrawLastItem(boolean drawLastItemDecoration) {
        this.drawLastItem = drawLastItemDecoration;
    }

    /**
     * Sets the {@link Drawable} for this divider.
     *
     * @param divider Drawable that should be used as a divider.
     */
    public void setDivider(@NonNull Drawable divider) {
        // @NonNull is not enforced at runtime, so this explicit check turns a null into
        // IllegalArgumentException here rather than a NullPointerException while drawing.
        if (divider == null) {
            throw new IllegalArgumentException("Drawable cannot be null.");
        }
        this.divider = divider;
    }

    /**
     * Sets the orientation for this divider. This should be called if
     * {@link RecyclerView.LayoutManager} changes orientation.
     *
     * @param orientation the {@link DividerItemDecoration} orientation.
     *                    Should be {@link DividerItemDecoration#VERTICAL} or {@link DividerItemDecoration#HORIZONTAL}
     */
    public void setOrientation(@Orientation int orientation) {
        if (orientation != DividerItemDecoration.HORIZONTAL && orientation != DividerItemDecoration.VERTICAL) {
            throw new IllegalArgumentException(
                    "Invalid orientation. It should be either HORIZONTAL or VERTICAL");
        }
        this.orientation = orientation;
    }

    /**
     * Sets the offset applied to the divider's bounds.
     *
     * @param offset the offset for the divider.
     */
    public void setOffset(int offset) {
        // Not validated: 0 means no shift, and a negative value shifts the opposite way in both
        // draw methods.
        this.offset = offset;
    }

    @SuppressWarnings("unused")
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({DividerItemDecoration.HORIZONTAL, DividerItemDecoration.VERTICAL})
    private @interface Orientation {}

    /**
     * Builds {@link OnDemandDivider} objects.
     */
    public final static class Builder {

        private Context context;
        /**
         * These are the defaults used when a setter is not called; drawLastItem starts false here,
         * unlike the direct constructor's true.
         */
        private int orientation = DividerItemDecoration.VERTICAL;
        private Drawable divider = null;
        private int offset = 0;
        private boolean drawLastItem = false;

        /**
         * Creates a Builder for the {@link OnDemandDivider} class.
         *
         * @param context Context to read resources.
         */
        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Creates the {@link OnDemandDivider} with the set attributes.
         */
        public OnDemandDivider build() {

            // The constructor validates orientation, so an invalid value given to
            // Builder.setOrientation surfaces here as IllegalArgumentException.
            OnDemandDivider divider = new OnDemandDivider(context, orientation);
            divider.setDrawLastItem(drawLastItem);

            // A null here, whether left by default or stored by setDividerResource, keeps the
            // theme's listDivider drawable.
            if (this.divider != null) {
                divider.setDivider(this.divider);
            }

            // Zero is skipped because the constructor already starts offset at 0.
            if (offset != 0) {
                divider.setOffset(offset);
            }

            return divider;
        }

        /**
         * Sets whether the last item should have the divider drawn or not.
         *
         * @param drawLastItemDecoration True if the last item should have the divider drawn.
         * @return this Builder object to chain calls.
         */
        public Builder setDrawLastItem(boolean drawLastItemDecoration) {
            this.drawLastItem = drawLastItemDecoration;
            return this;
        }

        /**
         * Sets the {@link Drawable} for this divider.
         *
         * @param divider resource id of the drawable that should be used as a divider.
         * @return this Builder object to chain calls.
         */
        public Builder setDividerResource(int divider) {
            // Stores whatever ContextCompat.getDrawable returns for the id at call time, and build treats a
            // null result as no override.
            this.divider = ContextCompat.getDrawable(context, divider);
            return this;
        }

        /**
         * Sets the orientation for this divider. This should be called if
         * {@link RecyclerView.LayoutManager} changes orientation.
         *
         * @param orientation the {@link OnDemandDivider} orientation.
         *                    Should be {@link DividerItemDecoration#VERTICAL} or {@link DividerItemDecoration#HORIZONTAL}
         * @return this Builder object to chain calls.
         */
        public Builder setOrientation(int orientation) {
            // Not checked here, so build fails if the value is neither HORIZONTAL nor VERTICAL.
            this.orientation = orientation;
            return this;
        }

        /**
         * Sets the offset applied to the divider's bounds.
         *
         * @param offset the offset for the divider.
         * @return this Builder object to chain calls.
         */
        public Builder setOffset(int offset) {
            this.offset = offset;
            return this;
        }

    }

}
