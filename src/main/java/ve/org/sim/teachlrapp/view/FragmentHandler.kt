/*
 * Switches which screen fragment occupies the panel_fragments container, reusing instances where
 * it can. showFragment builds one transaction from the manager's current fragments. Along the way
 * it remembers a fragment of the requested class and hides every other visible one. The
 * remembered fragment is then shown; if there is none, an instance from getOrCreateFragment is
 * added, and the transaction is finally committed. The five cached fields are the state the two
 * methods share.
 */
package ve.org.sim.teachlrapp.view

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.academiaccu.R
import ve.org.sim.teachlrapp.view.fragments.CareersFragment
import ve.org.sim.teachlrapp.view.fragments.DownloadsFragment
import ve.org.sim.teachlrapp.view.fragments.LibraryFragment
import ve.org.sim.teachlrapp.view.fragments.ProfileFragment
import ve.org.sim.teachlrapp.view.fragments.SettingsFragment

class FragmentHandler(private val fragmentManager: FragmentManager) {

    /**
     * Cache slots, one per known screen class, each null until that class is first requested and
     * then reused for the handler's lifetime.
     */
    private var libraryFragment: LibraryFragment? = null
    private var profileFragment: ProfileFragment? = null
    private var settingsFragment: SettingsFragment? = null
    private var careersFragment: CareersFragment? = null
    private var downloadsFragment: DownloadsFragment? = null

    /**
     * Returns the cached instance for one of the five known classes, creating it through
     * newInstance on first use; the !! holds because the slot was just filled. Any other class
     * gets a new plain Fragment on every call and is never cached.
     */
    private fun getOrCreateFragment(clazz: Class<out Fragment>): Fragment {
        return when (clazz) {
            LibraryFragment::class.java -> {
                if (libraryFragment == null) {
                    libraryFragment = LibraryFragment.newInstance()
                }
                libraryFragment!!
            }
            ProfileFragment::class.java -> {
                if (profileFragment == null) {
                    profileFragment = ProfileFragment.newInstance()
                }
                profileFragment!!
            }
            CareersFragment::class.java -> {
                if (careersFragment == null) {
                    careersFragment = CareersFragment.newInstance()
                }
                careersFragment!!
            }
            SettingsFragment::class.java -> {
                if (settingsFragment == null) {
                    settingsFragment = SettingsFragment.newInstance()
                }
                settingsFragment!!
            }
            DownloadsFragment::class.java -> {
                if (downloadsFragment == null) {
                    downloadsFragment = DownloadsFragment.newInstance()
                }
                downloadsFragment!!
            }
            else -> Fragment()
        }
    }

    fun showFragment(clazz: Class<out Fragment>) {
        val fragmentsList = fragmentManager.fragments
        val fragmentTransaction = fragmentManager.beginTransaction()
        var foundFragment: Fragment? = null
        for (fragment in fragmentsList) {
            // Exact class equality, so an instance of a subclass is not treated as the requested
            // screen.
            if (clazz == fragment::class.java) {
                foundFragment = fragment
            } else if (fragment.isVisible) {
                fragmentTransaction.hide(fragment)
            }
        }
        if (foundFragment != null) {
            fragmentTransaction.show(foundFragment)
        } else {
            try {
                val fragment = getOrCreateFragment(clazz)
                // The tag is the fully qualified class name, e.g.
                // ve.org.sim.teachlrapp.view.fragments.LibraryFragment for the library screen.
                fragmentTransaction.add(
                    R.id.panel_fragments,
                    fragment,
                    fragment::class.java.name
                )
            } catch (e: Throwable) {
                // Any failure while creating or adding the fragment, checked or not, is rethrown
                // wrapped in a RuntimeException.
                throw RuntimeException(e)
            }
        }
        fragmentTransaction.commit()
    }
}
