/*
 * A simpler view holder for a generic list row. It exposes the row's label, info text, foil
 * overlay, selection state and one left-side slot as properties whose setters update the bound
 * views directly.
 */
package co.ixdavio.utilities

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import co.ixdavio.databinding.ListItemBinding
import co.ixdavio.views.CardView

class ListItemViewHolder(val context: Context, val binding: ListItemBinding) : RecyclerView.ViewHolder(binding.root) {

    val image: ImageView by lazy { ImageView(context) }

    var message: String
        get() = binding.labelText.text.toString()
        set(value) {
            binding.labelText.text = value
            binding.labelText.text.padEnd(0)
        }

    var info: String
        get() = binding.infoLabel.text.toString()
        set(value) { binding.infoLabel.text = value }

    /**
     * Setting true shows the foil overlay over the row. The backing field only mirrors the last
     * assignment.
     */
    var isFoil: Boolean = false
        set(value) {
            binding.foilOverlay.visibility = if (value) View.VISIBLE else View.GONE
            field = value
        }

    /**
     * Reads and writes the root's clickable flag, and shows the selectable foreground only while
     * the row is clickable.
     */
    var isSelectable: Boolean
        get() = binding.root.isClickable
        set(value) {
            binding.root.isClickable = value
            binding.selectableForeground.visibility = if (value) View.VISIBLE else View.GONE
        }

    /**
     * Removes the previous left view before adding the new one. Null clears the slot.
     */
    var leftView: View? = null
        set(value) {
            field?.let { binding.leftView.removeView(field) }
            value?.let { binding.leftView.addView(value) }
            field = value
        }

    /**
     * Same setup as the scan row: a rainbow gradient on the overlay, and the row starts
     * selectable.
     */
    init {
        binding.foilOverlay.setImageDrawable(GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, CardView.RAINBOW_COLORS.map { ContextCompat.getColor(context, it) }.toIntArray()))
        isSelectable = true
    }

}
