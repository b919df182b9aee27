/*
 * A RecyclerView row of item type 4 holding a single clear-all button whose clicks call the
 * onClick given at construction.
 */
package co.ixdavio.views.filters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.ixdavio.databinding.ClearAllItemBinding
import co.ixdavio.model.RecycleItem

class ClearAllItem(val onClick: () -> Unit) : RecycleItem() {

    override fun getItemType() = 4

    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return ClearAllView(ClearAllItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    /**
     * The cast holds only for holders made by this item's createViewHolder, and each bind replaces
     * the button's click listener.
     */
    override fun bindViewHolder(holder: RecyclerView.ViewHolder) {
        (holder as ClearAllView).binding.clearAllButton.setOnClickListener {
            onClick()
        }
    }

    class ClearAllView(val binding: ClearAllItemBinding) : RecyclerView.ViewHolder(binding.root)

}
