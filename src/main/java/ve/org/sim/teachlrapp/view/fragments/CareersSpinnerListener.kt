/*
 * Restyles the spinner's first child view and passes the selected position to the fragment as its
 * sort mode each time the user picks an entry.
 */
package ve.org.sim.teachlrapp.view.fragments

import android.view.View
import android.widget.AdapterView
import android.widget.TextView

class CareersSpinnerListener(
    private val textColor: Int,
    private val fragment: CareersFragment
) : AdapterView.OnItemSelectedListener {
    /**
     * The restyle is skipped if the parent is null or its first child is not a TextView.
     */
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        (parent?.getChildAt(0) as? TextView)?.setTextColor(textColor)
        (parent?.getChildAt(0) as? TextView)?.setTextSize(16.0f)
        // The raw position is stored as the sort mode, so the order of the spinner entries decides
        // which value each choice yields.
        fragment.sortCareers(position)
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
        // ignore
    }

}
