/*
 * Handles the language spinner of RegistryActivity. It recolours the shown label, stores the
 * chosen locale in the activity's settings, passes the code to the view model and refreshes the
 * sign-up button text. Only a code that differs from the stored locale triggers an organization
 * resync, whose errors go to the activity and whose subscription joins the activity's disposables.
 */
package ve.org.sim.teachlrapp.view.activities

import android.view.View
import android.widget.AdapterView
import android.widget.TextView
import io.reactivex.rxkotlin.addTo
import ve.org.sim.teachlrapp.application.AppLocale

class RegistryLanguageListener internal constructor(
    private val textColor: Int,
    private val activity: RegistryActivity
) :
    AdapterView.OnItemSelectedListener {

    override fun onNothingSelected(parent: AdapterView<*>?) {
        //Do nothing
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // The spinner's first child is taken as the visible label. Recolouring is skipped when the
        // parent is null or that child is not a TextView.
        val textView = parent?.getChildAt(0) as? TextView
        textView?.setTextColor(textColor)
        val languagesValues = activity.languagesValues
        // Assumes languagesValues lists the codes in the same order as the spinner entries.
        val lang = languagesValues[position]
        // This must be computed before the locale is replaced below, or it would compare against
        // the new value.
        val picked = lang != activity.settings.locale?.code

        activity.settings.locale = AppLocale.fromCode(lang)
        activity.model.setLanguage(lang)
        activity.setSignUpButtonText()
        // A new language's texts come from the server; the organization saved again redraws the form
        if (picked) activity.model.syncOrganizationSettings().subscribe({}, activity::handleError).addTo(activity.disposables)
    }
}
