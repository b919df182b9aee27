package co.ixdavio.utilities

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import co.ixdavio.databinding.SlidingItemBinding

/**
 * A list row whose content SlideOnTouchListener drags sideways over the sliders of slideBinding.
 *
 * bind() runs from this constructor, before the subclass's own initializers, so a subclass assigns
 * its binding there and may read it in its initializers (content, for one).
 */
abstract class SlidingView(context: Context) : FrameLayout(context) {

    /**
     * The row that moves; the sliders behind it show as it slides.
     */
    abstract val content: View

    val slideBinding: SlidingItemBinding

    init {
        // Rows span the list's width, so a slide can cross the whole row.
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        slideBinding = bind()
    }

    /**
     * Inflates the row into this view and returns its sliding item.
     */
    abstract fun bind(): SlidingItemBinding
}
