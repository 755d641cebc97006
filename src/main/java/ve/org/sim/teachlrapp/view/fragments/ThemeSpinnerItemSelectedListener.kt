/*
 * Recolors a spinner's shown text on each selection and saves the chosen position as a sort order
 * on the given LibraryFragment.
 */
package ve.org.sim.teachlrapp.view.fragments

import android.view.View
import android.widget.AdapterView
import android.widget.TextView

class ThemeSpinnerItemSelectedListener(private val color: Int, private val fragment: LibraryFragment) :
    AdapterView.OnItemSelectedListener {
    override fun onNothingSelected(parent: AdapterView<*>?) {

    }

    override fun onItemSelected(
        parent: AdapterView<*>?,
        view: View?,
        position: Int,
        id: Long
    ) {

        (parent?.getChildAt(0) as? TextView)?.setTextColor(color)
        // A null or zero selectedCatalog means no catalog is open, so only librarySort changes and
        // nothing reloads; otherwise the open catalog is re-sorted and reloaded.
        if(fragment.selectedCatalog?:0 == 0) {
            fragment.librarySort = position
        } else {

            fragment.catalogSort = position
            fragment.reloadSelectedCatalog()
        }
    }

}
