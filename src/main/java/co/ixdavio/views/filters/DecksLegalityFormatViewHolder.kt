/*
 * Shows a title and a button with the current deck legality format. Tapping the button opens a
 * DecksLegalityFormatSheet with the filter's format preselected. When the sheet is dismissed with
 * a format, onFormatChange updates the button text and writes the format into the shared
 * CardFilter.
 */
package co.ixdavio.views.filters

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import co.ixdavio.databinding.DeckLegalityFormatBinding
import co.ixdavio.model.CardFilter
import co.ixdavio.utilities.FilterUtils
import co.ixdavio.views.DecksLegalityFormatSheet

class DecksLegalityFormatViewHolder(
        val binding: DeckLegalityFormatBinding,
        val filter: CardFilter,
) : RecyclerView.ViewHolder(binding.root) {

    var title: String
        get() {
            return binding.deckLegalitiesFormatFilterTitle.text.toString()
        }
        set(newTitle) { binding.deckLegalitiesFormatFilterTitle.text = newTitle }

    var buttonTitle: String
        get() {
            return binding.deckLegalitiesFormatFilterButton.text.toString()
        }
        set(newTitle) { binding.deckLegalitiesFormatFilterButton.setText(newTitle) }

    init {
        binding.deckLegalitiesFormatFilterButton.setOnClickListener {
            // The format is read when the button is clicked, not when the holder is created, so
            // the sheet starts from the filter's latest value.
            showLegalityFormatSheet(filter.format)
        }
    }

    /**
     * A null format is ignored. Otherwise both the button label and filter.format are updated.
     * Because this is a var, callers can replace the handler.
     */
    var onFormatChange: (FilterUtils.DecksLegalityFormat?) -> Unit = { newFormat ->
        if (newFormat != null) {
            buttonTitle = newFormat.displayName()
            filter.format = newFormat
        }
    }

    fun showLegalityFormatSheet(currentFormat: FilterUtils.DecksLegalityFormat?) {
        // A null current format gives an empty preselection list; otherwise the list holds just
        // that format.
        val legalityFormatSheet = DecksLegalityFormatSheet.newInstance(listOfNotNull(currentFormat))
        legalityFormatSheet.onDismissListener = { format ->
            if (format != null) {
                onFormatChange(format)
            }
        }
        legalityFormatSheet.show(
                (binding.root.context as FragmentActivity).supportFragmentManager,
                "legalityFormatSheet"
        )
    }
}
