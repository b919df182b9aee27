/*
 * A FrameLayout that inflates ListItemContentViewBinding and shows a line of text, with or without
 * a leading icon from a drawable resource.
 */
package co.ixdavio.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import co.ixdavio.databinding.ListItemContentViewBinding

class ListItemContentView : FrameLayout {

    val binding : ListItemContentViewBinding

    constructor(context: Context) : super(context) {
        binding = ListItemContentViewBinding.inflate(
            LayoutInflater.from(
                this.context
            ), this, true
        )
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        binding = ListItemContentViewBinding.inflate(
            LayoutInflater.from(
                this.context
            ), this, true
        )
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        binding = ListItemContentViewBinding.inflate(
            LayoutInflater.from(
                this.context
            ), this, true
        )
    }

    /**
     * Sets image and text but not visibility, so an icon hidden by setStringOnly stays hidden on
     * this view.
     */
    fun setData(iconRes: Int, data: String) {
        binding.icon.setImageResource(iconRes)
        binding.content.text = data
    }

    fun setStringOnly(data : String) {
        // The icon is removed from the layout as GONE rather than left as empty space.
        binding.icon.visibility = GONE
        binding.content.text = data
    }
}
