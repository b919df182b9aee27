/*
 * Sliding row view for the price range. It inflates PriceRangeBinding and hands the sliding part
 * and a cross icon to SlidingView.
 */
package co.ixdavio.views.filters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import co.ixdavio.R
import co.ixdavio.databinding.PriceRangeBinding
import co.ixdavio.databinding.SlidingItemBinding
import co.ixdavio.utilities.SlidingView

class PriceRangeView(context: Context) : SlidingView(context) {
    override val content: View
    lateinit var binding: PriceRangeBinding

    init {
        // binding is lateinit, so this line needs bind() to have run already or it throws.
        content = binding.container
    }

    /**
     * The inflated layout is attached to this view. Its slidingItem part is returned for
     * SlidingView to use.
     */
    override fun bind(): SlidingItemBinding {
        binding = PriceRangeBinding.inflate(LayoutInflater.from(context), this)
        binding.slidingItem.rightSymbol.setImageDrawable(
            ContextCompat.getDrawable(context, R.drawable.cross_light)
        )
        return binding.slidingItem
    }
}
