/*
 * Sliding list row for a staged card. bind inflates StagedListItemBinding into this view and keeps
 * it. It puts a delete icon on the right symbol and a plus icon on the left, then returns
 * slidingItem.
 */
package co.ixdavio.model

import android.content.Context
import android.view.LayoutInflater
import android.view.View

import androidx.core.content.ContextCompat

import co.ixdavio.R
import co.ixdavio.databinding.StagedListItemBinding
import co.ixdavio.utilities.SlidingView

class StagedCardView(context: Context) : SlidingView(context) {

    override fun bind() =
        StagedListItemBinding.inflate(LayoutInflater.from(context), this).run {
            binding = this
            slidingItem.rightSymbol.setImageDrawable(
                ContextCompat.getDrawable(context, R.drawable.delete)
            )
            slidingItem.leftSymbol.setImageDrawable(
                ContextCompat.getDrawable(context, R.drawable.plus_light)
            )
            slidingItem
        }

    lateinit var binding: StagedListItemBinding
    /**
     * Read during construction, so bind must already have assigned binding; otherwise accessing
     * the lateinit throws. A lateinit has no initializer, so an earlier assignment survives.
     */
    override val content: View = binding.listItem.root
}
