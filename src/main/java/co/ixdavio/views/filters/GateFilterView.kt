/*
 * Provides the sliding row view that holds a gate filter. bind() inflates the gate filter layout
 * into this view and sets the row's side icons: a cross on the right and a white-tinted exclude
 * icon on the left. The init block then exposes the layout's container as the row's content.
 */
package co.ixdavio.views.filters

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import co.ixdavio.R
import co.ixdavio.databinding.GateFilterBinding
import co.ixdavio.databinding.SlidingItemBinding
import co.ixdavio.utilities.SlidingView

@SuppressLint("ViewConstructor")
class GateFilterView(context: Context) : SlidingView(context) {
    lateinit var binding: GateFilterBinding

    private val _content: View
    override val content: View get() {
        return _content
    }

    init {
        // This reads binding, so bind() must have run during superclass construction; otherwise
        // the lateinit read throws. binding has no initializer, so the value set by bind()
        // survives this class's own initialization.
        _content = binding.container
    }

    override fun bind(): SlidingItemBinding {
        binding = GateFilterBinding.inflate(LayoutInflater.from(context), this)
        binding.slidingItem.rightSymbol.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.cross_light))

        val excludeDrawable = ContextCompat.getDrawable(context, R.drawable.exclude_unselected)
        excludeDrawable?.setTint(ContextCompat.getColor(context, R.color.white))
        binding.slidingItem.leftSymbol.setImageDrawable(excludeDrawable)

        return binding.slidingItem
    }
}
