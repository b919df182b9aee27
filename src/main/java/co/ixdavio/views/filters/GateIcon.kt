package co.ixdavio.views.filters

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import co.ixdavio.databinding.GateIconBinding
import co.ixdavio.model.FilterState
import co.ixdavio.utilities.toPixels

/**
 * Square filter icon whose look follows the state property. INACTIVE dims the image, OFF shows a
 * strikethrough, and ON shows the image at full opacity with no strikethrough.
 */
class GateIcon : RelativeLayout {
    var drawable: Drawable? = null
        set(d) {
            binding.icon.setImageDrawable(d)
            field = d
        }
    /**
     * Kotlin does not run a setter for a property's initial value. The view therefore keeps its
     * layout defaults until state is first assigned.
     */
    var state: FilterState = FilterState.INACTIVE
        set(newState) {
            binding.icon.alpha = if (newState == FilterState.INACTIVE) 0.5f else 1f
            binding.strikethrough.visibility = if (newState == FilterState.OFF) View.VISIBLE else View.GONE
            field = newState
        }

    val binding: GateIconBinding =
        GateIconBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Built once and used for both dimensions, so the icon is always an exact SIZE square.
     */
    private val sizeSpec = MeasureSpec.makeMeasureSpec(SIZE.toPixels(), MeasureSpec.EXACTLY)

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int)
        : super(context, attrs, defStyleAttr)

    /**
     * The parent's specs are ignored, so layout params cannot resize the icon.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(sizeSpec, sizeSpec)
    }

    companion object {
        const val SIZE = 48
    }
}
