/*
 * Wraps the tag statistics row binding and exposes its three text views as String properties, so
 * binding code can set text without touching the views. Each getter reads the view's current text
 * back, so it returns whatever was last set.
 */
package co.ixdavio.model.statistics

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import co.ixdavio.databinding.StatisticsTagsListItemBinding

class TagsListItemViewHolder(val context: Context, val binding: StatisticsTagsListItemBinding) :
    RecyclerView.ViewHolder(binding.root) {
    var tag: String
        get() = binding.tagTextView.text.toString()
        set(value) {
            binding.tagTextView.text = value
        }

    /**
     * Takes text that is already formatted, and does no number formatting of its own.
     */
    var totalCards: String
        get() = binding.statisticsTagCountText.text.toString()
        set(value) {
            binding.statisticsTagCountText.text = value
        }

    var totalValue: String
        get() = binding.statisticsTagValueText.text.toString()
        set(value) {
            binding.statisticsTagValueText.text = value
        }
}
