/*
 * Shows one tag as a pill: setting tag fills text with "#" plus the tag's name, and text writes
 * the label into the inflated view. Setting state picks the background drawable and toggles a
 * strike-through line. Each setter updates the views before it stores the value. The three
 * constructors pass straight to FrameLayout.
 */
package co.ixdavio.views.filters

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import co.ixdavio.R
import co.ixdavio.databinding.TagFilterPillBinding
import co.ixdavio.model.FilterState
import co.ixdavio.model.Tag

class TagFilterPill : FrameLayout {
    /**
     * attachToRoot is true, so the pill layout becomes this FrameLayout's child as soon as the
     * view is built.
     */
    val binding = TagFilterPillBinding.inflate(LayoutInflater.from(context), this, true)

    var tag: Tag? = null
        set(newTag) {
            // A tag named "ab" shows "#ab"; a null tag is stored but leaves the old label on
            // screen.
            newTag?.let { text = "#${it.name}" }
            field = newTag
        }

    var text: String? = null
        set(newText) {
            // A null text is stored but keeps the previous label visible.
            newText?.let { binding.textView.setText(it) }
            field = newText
        }

    var state: FilterState = FilterState.INACTIVE
        set(newState) {
            // ON and OFF share the selected background, and only OFF shows the strike-through.
            when (newState) {
                FilterState.INACTIVE -> {
                    binding.strikethrough.visibility = View.GONE
                    binding.pillBackground.setBackgroundResource(R.drawable.pill)
                }
                FilterState.ON -> {
                    binding.strikethrough.visibility = View.GONE
                    binding.pillBackground.setBackgroundResource(R.drawable.selected_pill)
                }
                FilterState.OFF -> {
                    binding.strikethrough.visibility = View.VISIBLE
                    binding.pillBackground.setBackgroundResource(R.drawable.selected_pill)
                }
            }
            field = newState
        }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
}
