/*
 * Holder that wires the two currency fields of a PriceRangeView to one range callback. Each field
 * edit reports the new value together with the other field's current value. When a field loses
 * focus, or Done is pressed in the max field, fixRange checks the pair and clears the opposite
 * bound if min and max cross.
 */
package co.ixdavio.views.filters

import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.RecyclerView

class PriceRangeViewHolder(val view: PriceRangeView) : RecyclerView.ViewHolder(view) {
    var title: String
        get() = view.binding.title.text.toString()
        set(newTitle) {
            view.binding.title.text = newTitle
        }
    /**
     * Turns editing off for both fields together.
     */
    var readOnly: Boolean = false
        set(newMode) {
            view.binding.minField.isEnabled = !newMode
            view.binding.maxField.isEnabled = !newMode
            field = newMode
        }
    /**
     * The default is only stored. The fields get a code once this is assigned.
     */
    var currencyCode: String = "USD"
        set(newCode) {
            view.binding.minField.currencyCode = newCode
            view.binding.maxField.currencyCode = newCode
            field = newCode
        }
    var onRangeChange: (min: Int?, max: Int?) -> Unit = { _, _ -> }

    init {
        // Clean up the field values when focus changes
        view.binding.minField.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                fixRange(view.binding.minField)
            }
        }
        view.binding.maxField.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                fixRange(view.binding.maxField)
            }
        }
        // Returning false leaves the action unconsumed, so the keyboard's normal Done handling
        // still runs.
        view.binding.maxField.setOnEditorActionListener { _, actionId, _ ->
            // Clean up the field values when the _Done_ button is pressed
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                fixRange(view.binding.maxField)
            }
            return@setOnEditorActionListener false
        }
        view.binding.minField.onValueChanged = {
            onRangeChange(it, view.binding.maxField.value)
        }
        view.binding.maxField.onValueChanged = {
            onRangeChange(view.binding.minField.value, it)
        }
    }

    fun setRange(min: Int?, max: Int?) {
        view.binding.minField.value = min
        view.binding.maxField.value = max
    }

    /**
     * Leaving the min field with min 50 and max 20 reports (50, null). Leaving the max field with
     * the same pair reports (null, 20). Only the callback gets the corrected pair, and the fields
     * are not changed here.
     */
    private fun fixRange(field: CurrencyEditText) {
        var min = view.binding.minField.value
        var max = view.binding.maxField.value
        if (field == view.binding.minField) {
            if (greaterThan(min, max)) {
                max = null
            }
        } else if (field == view.binding.maxField) {
            if (lessThan(max, min)) {
                min = null
            }
        }
        onRangeChange(min, max)
    }

    /**
     * A null on either side never counts as crossing, so an open-ended range is left as is.
     */
    private fun greaterThan(first: Int?, second: Int?): Boolean =
        !(first == null || second == null) && first > second

    private fun lessThan(first: Int?, second: Int?): Boolean =
        !(first == null || second == null) && first < second
}
