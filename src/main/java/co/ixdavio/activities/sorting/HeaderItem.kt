package co.ixdavio.activities.sorting

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.ixdavio.databinding.FilterHeaderBinding
import co.ixdavio.model.RecycleItem

/**
 * Section title row of the options lists. It carries no choice, so taps on it change nothing.
 */
class HeaderItem(var title: String) : RecycleItem() {
    override fun getItemType(): Int {
        return FilterTypes.Header.value
    }
    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return HeaderView(FilterHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }
    override fun bindViewHolder(holder: RecyclerView.ViewHolder) {
        (holder as HeaderView).binding.titleLabel.setText(title)
    }
    class HeaderView(val binding: FilterHeaderBinding) : RecyclerView.ViewHolder(binding.root)
}
