/*
 * A SlidingView that inflates the tag-filter layout into itself in bind and gives its sliding item
 * a cross icon on the right and a white-tinted exclude icon on the left. The sliding item binding
 * it returns goes back to SlidingView.
 */
package co.ixdavio.views.filters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat

import co.ixdavio.R
import co.ixdavio.databinding.SlidingItemBinding
import co.ixdavio.databinding.TagFilterBinding
import co.ixdavio.utilities.SlidingView

class TagFilterView : SlidingView {
    lateinit var binding: TagFilterBinding
    override val content: View = binding.container

    constructor(context: Context) : super(context)

    override fun bind(): SlidingItemBinding {
        binding = TagFilterBinding.inflate(LayoutInflater.from(context), this)
        binding.slidingItem.apply {
            rightSymbol.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.cross_light))
            // getDrawable may return null; the ?. then skips the tint and sets no left image.
            leftSymbol.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.exclude_unselected)?.apply {
                setTint(ContextCompat.getColor(context, R.color.white))
            })
        }
        return binding.slidingItem
    }
}
