/*
 * Shows a count in an inflated child layout, and caps the displayed text above 99.
 */
package co.ixdavio.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import co.ixdavio.R
import co.ixdavio.databinding.GroupCountIndicatorBinding

class GroupCountIndicator : FrameLayout {
    /**
     * Inflated and attached to this view during construction, so every constructor gets the child
     * layout.
     */
    val binding = GroupCountIndicatorBinding.inflate(
            LayoutInflater.from(getContext()),
            this,
            true
    )

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    var count = 0
        set(value) {
            // 100 shows the over_99 string while 99 shows "99"; the stored count keeps the real
            // number either way.
            if (value > 99)
                binding.countText.text = resources.getString(R.string.over_99)
            else
                binding.countText.text = value.toString()
            field = value
        }
}
