/*
 * Recycler view holder wrapping a generated binding, letting an adapter set its title label and
 * switch state.
 */
package co.ixdavio.views

import androidx.recyclerview.widget.RecyclerView

import co.ixdavio.databinding.SlideItemBinding

class SlideItemView(val binding: SlideItemBinding) : RecyclerView.ViewHolder(binding.root)
{
	fun setText(text: String)
	{
		binding.slideItemTitlelabel.text = text
	}

	fun setSelected(selected: Boolean)
	{
		binding.switchBool.isChecked = selected
	}
}
