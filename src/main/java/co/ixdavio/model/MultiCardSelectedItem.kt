/*
 * A list row that shows one card by set or by name, or a closing message, and is never selectable.
 * createViewHolder inflates the scan-view layout into a ListItemScanViewHolder, and bindViewHolder
 * fills that holder using displayType. Holders get reused, so each bind sets visibility, styling,
 * offset and indicator state again rather than relying on defaults.
 */
package co.ixdavio.model

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import co.ixdavio.R
import co.ixdavio.activities.PrintingsAndSetsDisplayType
import co.ixdavio.databinding.ListItemScanViewBinding
import co.ixdavio.utilities.ListItemScanViewHolder

class MultiCardSelectedItem(
    val card: BaseCard?,
    val displayType: PrintingsAndSetsDisplayType?,
    var endOfDisplayMessage: String = ""
) : RecycleItem() {
    /**
     * Nothing here reassigns this, so every instance reports view type 0.
     */
    private var itemType: Int = 0

    override fun getItemType(): Int {
        return itemType
    }

    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val binding = ListItemScanViewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ListItemScanViewHolder(parent.context, binding)
    }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder) {
        // Throws if handed a holder not made by createViewHolder, so the adapter must pair each
        // view type with its own holder.
        val viewHolder = holder as ListItemScanViewHolder

        viewHolder.isSelectable = false
        viewHolder.binding.listItemScanView.background = viewHolder.drawables.transparentBackground

        viewHolder.binding.rightViewScanView.visibility = View.GONE

        viewHolder.binding.selectableForegroundScanView.visibility = View.GONE

        // Make text bigger
        viewHolder.binding.labelTextScanView.setTextAppearance(R.style.large_font)
        viewHolder.binding.labelTextScanView.setTextColor(ContextCompat.getColor(viewHolder.context, R.color.dark_grey))

        when (displayType) {
            PrintingsAndSetsDisplayType.SET -> {
                viewHolder.binding.leftViewHolderScanView.setPadding(0, 0, 8, 0)
                // With a null card the label becomes the text "null", because toString is called
                // on the null result.
                viewHolder.message = card?.setName.toString()
                viewHolder.leftView = viewHolder.setSymbol
                // The null check lets card be used without the safe call below. rarity.code()
                // passes one letter, for example "M" for MYTHIC_RARE and "C" for BASIC_LAND.
                if (card?.setCode != null) {
                    viewHolder.setSymbol.setImage(
                        card.setCode,
                        card.rarity.code()
                    )
                }
            }
            PrintingsAndSetsDisplayType.NAME ->  {
                viewHolder.binding.leftViewHolderScanView.visibility = View.GONE
                viewHolder.message = card?.name.toString()
            }
            else -> {
                viewHolder.binding.leftViewHolderScanView.visibility = View.GONE
                viewHolder.message = endOfDisplayMessage
            }
        }

        // Clears any horizontal offset a reused holder may still carry.
        viewHolder.binding.listItemScanView.translationX = 0f
        viewHolder.isIndicatorVisible = false

    }
}
