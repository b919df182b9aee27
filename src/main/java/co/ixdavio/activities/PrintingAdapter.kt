/*
 * Binds printings into rows that show the set name, collector number, set symbol and a
 * multilingual marker. Both row taps and language picks leave through onItemClick. The marker
 * first opens a LanguageSheet on the supplied FragmentManager. PRINTING_DIFF lets submitList
 * rebind only rows whose printing changed.
 */
package co.ixdavio.activities

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import co.ixdavio.R
import co.ixdavio.databinding.PrintingItemBinding
import co.ixdavio.model.Language
import co.ixdavio.model.Printing
import co.ixdavio.views.LanguageSheet

class PrintingAdapter(
    private val context: Context,
    private val supportFragmentManager: FragmentManager,
    val onItemClick: (printing: Printing, language: Language?) -> Unit
) : ListAdapter<Printing, PrintingAdapter.PrintingViewHolder>(PRINTING_DIFF) {

    class PrintingViewHolder(val binding: PrintingItemBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PrintingViewHolder {
        val binding = PrintingItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return PrintingViewHolder(binding)
    }

    override fun onBindViewHolder(holder: PrintingViewHolder, position: Int) {
        val printing = getItem(position)
        with(holder.binding) {
            titleLabel.text = printing.setName
            collectorNumberLabel.text =
                context.getString(R.string.collector_number_text, printing.collectorNumber)
            // The marker shows only for printings with two or more languages, so a single-language
            // printing can only be chosen by tapping the row.
            multilingualIndicator.isVisible = printing.languages.count() > 1

            setSymbol.setImage(printing.setCode, printing.rarity.code())

            // Listeners are set again on every bind, replacing closures that a recycled holder
            // kept for an earlier printing.
            root.setOnClickListener {
                onItemClick(printing, null)
            }
            multilingualIndicator.setOnClickListener {
                val sheet = LanguageSheet.newInstance()
                sheet.updateLanguages(printing.languages)
                // Closing the sheet without a selection reports nothing to the activity.
                sheet.onDismissListener = { language ->
                    if (language != null) {
                        onItemClick(printing, language)
                    }
                }
                sheet.show(supportFragmentManager, "languageSheet")
            }
        }
    }
}

private val PRINTING_DIFF = object : DiffUtil.ItemCallback<Printing>() {
    // Printings with the same jsonID count as the same row. areContentsTheSame then uses
    // Printing's equals to decide whether that row is rebound.
    override fun areItemsTheSame(oldItem: Printing, newItem: Printing) = oldItem.jsonID == newItem.jsonID
    override fun areContentsTheSame(oldItem: Printing, newItem: Printing) = oldItem == newItem
}
