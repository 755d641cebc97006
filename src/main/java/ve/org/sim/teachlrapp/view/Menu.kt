/*
 * Pairs each menu item resource id with a position index and a key string, and offers lookups by
 * id.
 */
package ve.org.sim.teachlrapp.view

import com.academiaccu.R

enum class Menu(
    val itemId: Int,
    val index: Int,
    val langStr: String,
) {
    LIBRARY(R.id.menu_library, 0, "library"),
    CAREERS(R.id.menu_careers, 1, "careers"),
    PROFILE(R.id.menu_profile, 2, "profile"),
    DOWNLOADS(R.id.menu_downloads, 3, "downloads"),
    SETTINGS(R.id.menu_settings, 4, "settings");

    companion object {
        fun containsId(menuId: Int): Boolean {
            return values().any { it.itemId == menuId  }
        }

        /**
         * Throws NoSuchElementException when no entry has menuId, so call containsId first for ids
         * that may come from elsewhere.
         */
        fun fromId(menuId: Int): Menu {
            return values().first() { it.itemId == menuId }
        }
    }
}
