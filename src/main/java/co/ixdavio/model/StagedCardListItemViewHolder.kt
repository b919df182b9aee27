/*
 * Adapts a StagedCardView for use as a RecyclerView row, exposing its list item's widgets as plain
 * properties. Most getters and setters read and write the binding's views directly, so the state
 * lives in those views rather than in this holder. Some setters also keep a backing field. The
 * first init block installs a rainbow gradient on the foil overlay, and the second makes every new
 * holder clickable. Later property initializers set only backing fields and never run the custom
 * setters.
 */
package co.ixdavio.model

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import co.ixdavio.R
import co.ixdavio.utilities.SingletonHolder
import co.ixdavio.views.AsyncSetSymbol
import co.ixdavio.views.CardView
import co.ixdavio.views.TickBox

class StagedCardListItemViewHolder(val view: StagedCardView) :
    RecyclerView.ViewHolder(view) {

    /**
     * Each of these three views is created only when first accessed, one per holder.
     */
    val setSymbol by lazy { AsyncSetSymbol(view.context) }
    val image by lazy { ImageView(view.context) }
    val tickBox by lazy { TickBox(view.context) }

    /**
     * Three solid colour drawables resolved from colour resources of the given context.
     */
    class Drawables(context: Context) {
        val whiteBackground = ColorDrawable(ContextCompat.getColor(context, R.color.white))
        val lightGreyBackground =
            ColorDrawable(ContextCompat.getColor(context, R.color.lightest_grey))
        val lightRedBackground = ColorDrawable(ContextCompat.getColor(context, R.color.light_red))
    }

    /**
     * Supplies Drawables built by the Drawables constructor from a Context.
     */
    private object DrawablesHolder : SingletonHolder<Drawables, Context>(::Drawables)

    /**
     * Obtained through DrawablesHolder with the row view's context instead of being constructed in
     * this class.
     */
    val drawables = DrawablesHolder.getInstance(view.context)

    init {
        // Rainbow gradient drawn over the item when the card is foil
        view.binding.listItem.foilOverlay.setImageDrawable(
            GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                CardView.RAINBOW_COLORS.map { ContextCompat.getColor(view.context, it) }
                    .toIntArray()
            )
        )
    }

    /**
     * The getter converts the label's current text to a String, and the setter replaces that text.
     */
    var message
        get() = view.binding.listItem.labelText.text.toString()
        set(value) = view.binding.listItem.labelText.run {
            text = value
            text.padEnd(0)
        }

    var info
        get() = view.binding.listItem.infoLabel.text.toString()
        set(value) = view.binding.listItem.infoLabel.setText(value)

    /**
     * Clickability of the list item root is the single source of truth here. The setter also shows
     * or hides the selectable foreground so that the highlight appears only on clickable rows.
     */
    var isSelectable
        get() = view.binding.listItem.root.isClickable
        set(value) = view.binding.listItem.root.run {
            isClickable = value
            view.binding.listItem.selectableForeground.isVisible = value
        }

    init {
        // Runs after the foil gradient is installed, so each holder starts out clickable with its
        // foreground visible.
        isSelectable = true
    }

    /**
     * The setter reads the old field before overwriting it, so it can remove the previous view
     * from the leftView container. Because of this, the container holds at most one view assigned
     * through this property, and assigning null just clears it.
     */
    var leftView: View? = null
        set(value) = view.binding.listItem.leftView.run {
            field?.let { removeView(it) }
            value?.let { addView(it) }
            field = value
        }

    /**
     * The false initializer does not call this setter, so the overlay keeps its inflated
     * visibility until isFoil is first assigned.
     */
    var isFoil: Boolean = false
        set(value) {
            view.binding.listItem.foilOverlay.isVisible = value
            field = value
        }

    /**
     * The info label and the indicator are kept mutually exclusive: true hides infoLabel and shows
     * indicator, and false does the reverse.
     */
    var isIndicatorVisible = false
        set(value) {
            view.binding.listItem.run {
                infoLabel.isGone = value
                indicator.isGone = !value
            }
            field = value
        }

    /**
     * Switches the row height in pixels, for example true selects two_line_list_item_height and
     * false selects list_item_height.
     */
    var hasSecondaryContent = false
        set(value) {
            view.binding.listItem.listItem.run {
                val resource =
                    if (value) R.dimen.two_line_list_item_height else R.dimen.list_item_height
                layoutParams.height =
                    view.binding.listItem.root.resources.getDimensionPixelSize(resource)
            }
            field = value
        }
}
