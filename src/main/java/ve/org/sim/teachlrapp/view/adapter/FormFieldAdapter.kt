/*
 * Shows the fields of the sign-up and missing-fields forms: a text input for each text, e-mail,
 * number or password field, and a spinner for each select field, whose first entry is the empty
 * hint. Every edit or choice reaches the field-changed listener as (field key, value); an empty
 * value means the field was cleared. Typed values outlive recycling until the next setItems. Countries fill the country_iso_code spinner, the field's
 * spinnerData the others; inputs take the organization's colour.
 */
package ve.org.sim.teachlrapp.view.adapter

import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.RecyclerView
import ve.org.sim.teachlrapp.application.LanguageVars
import ve.org.sim.teachlrapp.databinding.ItemSelectFieldBinding
import ve.org.sim.teachlrapp.databinding.ItemTextFieldBinding
import ve.org.sim.teachlrapp.model.entities.Organization
import ve.org.sim.teachlrapp.view.widgets.tintView
import ve.org.sim.teachlrapp.viewmodel.RegistryViewModel.Country
import ve.org.sim.teachlrapp.viewmodel.RegistryViewModel.FormField
import ve.org.sim.teachlrapp.viewmodel.RegistryViewModel.FormFieldType

/**
 * countries stays fixed for the adapter's lifetime and is used only by the country_iso_code
 * spinner.
 */
class FormFieldAdapter(private val countries: List<Country>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var items: List<FormField> = emptyList()
    /**
     * Holds the latest value for each field key. On bind it takes precedence over the field's
     * currentValue.
     */
    private val typed = mutableMapOf<String, String>()
    private var languageVars: LanguageVars? = null
    private var onFieldChanged: ((String, String) -> Unit)? = null

    /**
     * Setting this rebinds every row so the inputs take the new tint. A null value leaves the
     * existing tint in place.
     */
    var organization: Organization? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    fun setLanguageVars(languageVars: LanguageVars) {
        this.languageVars = languageVars
    }

    /**
     * The listener is read on each change, so setting it late still catches later edits.
     */
    fun setOnFieldChangedListener(listener: (key: String, value: String) -> Unit) {
        onFieldChanged = listener
    }

    /**
     * A new list starts with no entered values, so every row shows its currentValue again.
     */
    fun setItems(list: List<FormField>) {
        items = list
        typed.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    /**
     * Type 1 marks a SELECT field and 0 every other type; onCreateViewHolder relies on the same
     * two numbers.
     */
    override fun getItemViewType(position: Int) = if (items[position].type == FormFieldType.SELECT) 1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == 1) SelectHolder(ItemSelectFieldBinding.inflate(inflater, parent, false))
        else TextHolder(ItemTextFieldBinding.inflate(inflater, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        val color = organization?.getHexColorInt()
        // Only these two holders are ever created, so anything other than a TextHolder is a
        // SelectHolder.
        if (holder is TextHolder) holder.bind(item, color) else (holder as SelectHolder).bind(item, color)
    }

    /**
     * The single path for both holders: it stores the value first, then notifies the listener.
     */
    private fun changed(key: String, value: String) {
        typed[key] = value
        onFieldChanged?.invoke(key, value)
    }

    private inner class TextHolder(private val binding: ItemTextFieldBinding) : RecyclerView.ViewHolder(binding.root) {
        private var key: String? = null

        init {
            // The watcher is added once per holder. key is null while bind runs, so the setText
            // there is not reported; only later user edits reach changed.
            binding.fieldInput.doAfterTextChanged { text -> key?.let { changed(it, text.toString()) } }
        }

        fun bind(item: FormField, color: Int?) {
            // Cleared first so that the setText below, which fires the watcher, is not reported
            // under the old or the new key.
            key = null
            binding.fieldLayout.hint = item.hint
            binding.fieldInput.inputType = when (item.type) {
                FormFieldType.PASSWORD -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                FormFieldType.EMAIL -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                // NUMERIC fields use the phone input class, a keypad with digits and phone
                // symbols.
                FormFieldType.NUMERIC -> InputType.TYPE_CLASS_PHONE
                else -> InputType.TYPE_CLASS_TEXT
            }
            // For example, if first_name was typed as "Ana" and the row was scrolled away,
            // rebinding shows "Ana" rather than currentValue.
            binding.fieldInput.setText(typed[item.field] ?: item.currentValue)
            color?.let { binding.fieldInput.tintView(it) }
            // Set last, so from here on edits are reported under this field's key.
            key = item.field
        }
    }

    private inner class SelectHolder(private val binding: ItemSelectFieldBinding) : RecyclerView.ViewHolder(binding.root) {
        private var key: String? = null
        private var values: List<String> = emptyList()

        init {
            binding.fieldSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    // Position 0 is the hint row and maps to "", so choosing it reports an empty
                    // value.
                    key?.let { changed(it, values[position]) }
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }
        }

        fun bind(item: FormField, color: Int?) {
            // Unlike TextHolder, the key is set before the selection is restored, so the spinner's
            // own selection event can report the restored value again to changed.
            key = item.field
            // Country options pair each value with its display text. Other fields take
            // spinnerData's key as the value and its value as the label.
            val options = if (item.field == "country_iso_code") countries.map { it.value to it.text }
            else item.spinnerData.orEmpty().map { it.key to it.value }
            // values[i] is the value behind spinner row i. For example, options
            // [("ve","Venezuela"), ("mx","Mexico")] give values ["", "ve", "mx"] and rows [hint,
            // Venezuela, Mexico].
            values = listOf("") + options.map { it.first }
            binding.fieldLabel.text = item.hint
            binding.fieldSpinner.adapter = ArrayAdapter(itemView.context, android.R.layout.simple_spinner_dropdown_item,
                listOf(item.hint) + options.map { it.second })
            // A value missing from values, or a null one, gives indexOf -1, which coerceAtLeast
            // turns into 0, the hint row.
            binding.fieldSpinner.setSelection(values.indexOf(typed[item.field] ?: item.currentValue).coerceAtLeast(0))
            // Tinted only when an organization colour is known.
            color?.let { binding.fieldSpinner.tintView(it) }
        }
    }
}
