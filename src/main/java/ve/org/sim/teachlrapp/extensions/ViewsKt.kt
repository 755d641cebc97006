/*
 * Small view helpers: tabs looked up by text or position, visibility of several views at once.
 */
package ve.org.sim.teachlrapp.extensions

import android.view.View
import com.google.android.material.tabs.TabLayout

fun TabLayout.findTab(text: String): TabLayout.Tab? =
    (0 until tabCount).mapNotNull { getTabAt(it) }.firstOrNull { it.text == text }

fun TabLayout.hasTab(position: Int): Boolean = position in 0 until tabCount

fun List<View>.setVisibilityAll(visibility: Int) = forEach { it.visibility = visibility }
