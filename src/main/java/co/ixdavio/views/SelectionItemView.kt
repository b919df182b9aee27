/*
 * Row holder that shows a title and marks selection by switching the title between dark purple and
 * dark grey and by showing or hiding the indicator.
 */
package co.ixdavio.views

import android.content.Context
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import co.ixdavio.R
import co.ixdavio.databinding.SelectionItemBinding

class SelectionItemView(private val context: Context, val binding: SelectionItemBinding) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Holders start unselected, and because they are reused, binders must call setSelected on each
     * bind.
     */
    init {
        setSelected(false)
    }

    fun setText(text: String) {
        binding.titleLabel.text = text
    }

    fun setSelected(selected: Boolean) {
        val textColor: Int
        val indicatorVisibility : Int
        if (selected) {
            textColor = ContextCompat.getColor(context, R.color.dark_purple)
            indicatorVisibility = View.VISIBLE
        } else {
            textColor = ContextCompat.getColor(context, R.color.dark_grey)
            indicatorVisibility = View.GONE
        }

        binding.titleLabel.setTextColor(textColor)
        binding.selectionIndicator.visibility = indicatorVisibility
    }

}
