/*
 * Wraps one inflated scan-list row binding as a RecyclerView view holder and exposes its labels,
 * progress bar, foil overlay, selection state and two side slots as plain properties. Each setter
 * writes straight to the bound views, so the adapter can reconfigure a recycled holder just by
 * assigning values. Side views are swapped in and out of their containers, and the symbol and
 * image views are built lazily on first access.
 */
package co.ixdavio.utilities

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import co.ixdavio.R
import co.ixdavio.databinding.ListItemScanViewBinding
import co.ixdavio.views.AsyncSetSymbol
import co.ixdavio.views.CardView

class ListItemScanViewHolder(val context: Context,
                             val binding: ListItemScanViewBinding)
: RecyclerView.ViewHolder(binding.root) {

    /**
     * Colour drawables built from the white and light_red colour resources, plus a transparent
     * one, for callers to use as row backgrounds.
     */
    class Drawables(context: Context) {
        val whiteBackground = ColorDrawable(ContextCompat.getColor(context, R.color.white))
        val transparentBackground = ColorDrawable(Color.TRANSPARENT)
        val lightRedBackground = ColorDrawable(ContextCompat.getColor(context, R.color.light_red))
    }

    private object DrawablesHolder : SingletonHolder<Drawables, Context>(::Drawables)

    val drawables: Drawables = DrawablesHolder.getInstance(context)

    val setSymbol: AsyncSetSymbol by lazy { AsyncSetSymbol(context) }
    val image: ImageView by lazy { ImageView(context) }
    val secondaryContent: LinearLayout = binding.secondaryContentScanView

    fun setBackgroundBarProgress(progress: Int, animate: Boolean) {
        binding.backgroundBarScanView.setProgress(progress, animate)
    }

    var message: String
        get() = binding.labelTextScanView.text.toString()
        set(value) { binding.labelTextScanView.text = value }

    var info: String
        get() = binding.infoLabelScanView.text.toString()
        set(value) { binding.infoLabelScanView.text = value }


    /**
     * Shows either the info label or the indicator, never both: true hides the info label and
     * shows the indicator. The backing field only records the last assignment and is not read back
     * from the views.
     */
    var isIndicatorVisible: Boolean = false
        set(value) {
            binding.infoLabelScanView.visibility = if (value) View.GONE else View.VISIBLE
            binding.indicatorScanView.visibility = if (value) View.VISIBLE else View.GONE

            field = value
        }

    var isProgressBarVisible: Boolean = false
        set(value) {
            binding.backgroundBarScanView.visibility = if (value) View.VISIBLE else View.GONE
            field = value
        }

    var isFoil: Boolean = false
        set(value) {
            binding.foilOverlayScanView.visibility = if (value) View.VISIBLE else View.GONE
            field = value
        }

    /**
     * Has no backing field. The getter reads the root's clickable flag, so the value reflects the
     * view itself.
     */
    var isSelectable: Boolean
        get() = binding.root.isClickable
        set(value) {
            binding.root.isClickable = value
            binding.selectableForegroundScanView.visibility = if (value) View.VISIBLE else View.GONE
        }

    /**
     * Detaches the previously assigned view from the left container before attaching the new one,
     * so only the latest assignment stays attached, and assigning null just empties the slot. A
     * view that already has another parent makes addView throw.
     */
    var leftView: View? = null
        set(value) {
            field?.let { binding.leftViewScanView.removeView(field) }
            value?.let { binding.leftViewScanView.addView(value) }
            field = value
        }

    /**
     * Same swap rule as leftView, applied to the right container.
     */
    var rightView: View? = null
        set(value) {
            field?.let { binding.rightViewScanView.removeView(field) }
            value?.let { binding.rightViewScanView.addView(value) }
            field = value
        }

    /**
     * Fills the foil overlay with a left-to-right gradient of CardView.RAINBOW_COLORS resolved to
     * colour ints. It also makes every new row clickable with its selectable foreground shown.
     */
    init {
        binding.foilOverlayScanView.setImageDrawable(GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, CardView.RAINBOW_COLORS.map { ContextCompat.getColor(context, it) }.toIntArray()))
        isSelectable = true
    }

}
