/*
 * Extension helpers for views, contexts, action bars and lists: reading theme dimensions, showing
 * and hiding the soft keyboard, tinting widgets with an organization color, and attaching divider
 * or spacing decorations to a RecyclerView. Each function stands alone and acts on its receiver,
 * and tintView picks its approach from the receiver's concrete widget type.
 */
package ve.org.sim.teachlrapp.view.widgets

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ProgressBar
import android.widget.Spinner

import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.appcompat.app.ActionBar
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.academiaccu.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.button.MaterialButton
import com.google.android.material.checkbox.MaterialCheckBox
import com.google.android.material.textfield.TextInputEditText

import ve.org.sim.teachlrapp.application.VersionHelper
import ve.org.sim.teachlrapp.core.view.GridSpacingDecoration
import ve.org.sim.teachlrapp.core.view.OnDemandDivider
import ve.org.sim.teachlrapp.core.view.SpacingDecorator
import ve.org.sim.teachlrapp.extensions.withAlpha
import ve.org.sim.teachlrapp.view.EditTextTint

/**
 * Resolves the theme's actionBarSize attribute and converts it to pixels for the current display
 * metrics; returns 0 when the theme does not define it.
 */
fun Context.getActionBarHeight(): Int {
    val tv = TypedValue()
    if (theme.resolveAttribute(R.attr.actionBarSize, tv, true)) {
        return TypedValue.complexToDimensionPixelSize(tv.data, resources.displayMetrics)
    }
    return 0
}

fun Context.getDimenPixelSize(@DimenRes resId: Int) = resources.getDimensionPixelSize(resId)

/**
 * Hides the keyboard for the window this view belongs to, found through its window token.
 */
fun View.hideKeyboard() {
    (this.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(this.windowToken, 0)
}

fun View.showKeyboard() {
    (this.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(this, 0)
}

/**
 * A missing drawable is passed on untinted as null.
 */
fun ActionBar.setActionBarIcon(@DrawableRes drawableId: Int, colorTint: Int) {
    val upArrow = ContextCompat.getDrawable(themedContext, drawableId)
    if (upArrow != null) {
        upArrow.setTint(colorTint)
    }
    setHomeAsUpIndicator(upArrow)
}

/**
 * Only a LinearLayoutManager or a subclass of it is checked; any other layout manager, or none,
 * yields false.
 */
fun RecyclerView.isScrolledToEnd() = (this.layoutManager as? LinearLayoutManager)?.run {
    findLastVisibleItemPosition() + 1 >= itemCount
} ?: false

/**
 * The widget types are matched in order and only the first match applies; views of any other type
 * are left untouched.
 */
fun View.tintView(organizationColor: Int) {
    val tintColor = ColorStateList.valueOf(organizationColor)
    when {
        this is MaterialButton -> {
            val states = arrayOf(
                intArrayOf(android.R.attr.state_enabled),
                intArrayOf(-android.R.attr.state_enabled)
            )

            val colors = intArrayOf(
                organizationColor,
                withAlpha(Color.BLACK, 0.12f)  // Light grey color for disabled state
            )

            // Enabled buttons get the organization color, and disabled ones get black at 12%
            // alpha.
            ViewCompat.setBackgroundTintList(this, ColorStateList(states, colors))
        }
        // Only indeterminate progress bars are tinted here.
        this is ProgressBar && this.isIndeterminate -> {
            val drawableProgress: Drawable = this.indeterminateDrawable
            // When VersionHelper reports that compat tinting is needed, the drawable is wrapped by
            // DrawableCompat before tinting; otherwise it is tinted directly.
            if(VersionHelper.needsCompatTint()) {
                val tint: Drawable = DrawableCompat.wrap(drawableProgress).also { DrawableCompat.setTint(it, organizationColor)}
                if(this.isIndeterminate){
                    this.indeterminateDrawable = DrawableCompat.unwrap<Drawable>(tint)
                } else {
                    this.progressDrawable = DrawableCompat.unwrap<Drawable>(tint)
                }
            } else {
                drawableProgress.setTint(organizationColor)
            }
        }
        this is TextInputEditText ->{
            // Text selection uses the color at 30% alpha.
            this.highlightColor = withAlpha(organizationColor, 0.3f)
            try {
                EditTextTint.applyTint(this, organizationColor)
            } catch (e: EditTextTint.EditTextTintError) {
                println("error tinting ${e.message}")
            }
        }
        this is BottomNavigationView -> {
            ViewCompat.setBackgroundTintList(this, tintColor)
        }
        this is Spinner -> {
            ViewCompat.setBackgroundTintList(this, tintColor)
        }
        this is MaterialCheckBox -> {
            this.setSupportButtonTintList(tintColor)
        }
    }
}

/**
 * Adds an OnDemandDivider whose offset is the pixel size of the given dimension resource; by
 * default a divider is also drawn after the last item.
 */
fun RecyclerView.addDivider(
    @DrawableRes drawable: Int,
    recyclerOrientation : Int,
    @DimenRes paddingResourceId: Int,
    addDividerAfterLastItem: Boolean = true
) {
    this.addItemDecoration(
        OnDemandDivider.Builder(this.context)
            .setDividerResource(drawable)
            .setOrientation(recyclerOrientation)
            .setDrawLastItem(addDividerAfterLastItem)
            .setOffset(context.resources.getDimensionPixelSize(paddingResourceId))
            .build()
    )
}

/**
 * Grid layouts get a GridSpacingDecoration for their span count, which ignores the orientation
 * and last-item flag; all other layouts get a SpacingDecorator that uses both.
 */
fun RecyclerView.addSpacing(@DimenRes paddingResourceId: Int, orientation: Int, addDividerAfterLastItem: Boolean = true) {
    this.addItemDecoration(
        (if(this.layoutManager is GridLayoutManager) GridSpacingDecoration(
            (this.layoutManager as GridLayoutManager).spanCount,
            context.resources.getDimensionPixelSize(paddingResourceId),
            true
        )
        else SpacingDecorator(
            context.resources.getDimensionPixelSize(paddingResourceId),
            orientation,
            addDividerAfterLastItem
        ))
    )
}

/** Height of a 16:9 player as wide as the screen. */
fun Activity.computePlayerHeight(): Int = resources.displayMetrics.widthPixels * 9 / 16
