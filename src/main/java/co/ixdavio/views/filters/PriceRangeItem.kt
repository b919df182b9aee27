/*
 * RecyclerView list item for a min/max price filter. It builds a PriceRangeView wrapped in a
 * PriceRangeViewHolder, then binds the title, currency, edit mode and range. The current range is
 * pulled from the source lambda on each bind.
 */
package co.ixdavio.views.filters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.ixdavio.activities.filters.FilterFragment
import co.ixdavio.model.PriceFilter
import co.ixdavio.model.RecycleItem

class PriceRangeItem(
    val filterType: FilterFragment.FilterType,
    val currencyCode: String,
    val readOnly: Boolean,
    val source: () -> PriceFilter,
    private val onRangeChange: (min: Int?, max: Int?) -> Unit,
) : RecycleItem() {
    /**
     * Type 6 keeps price rows apart from tag rows (type 5) when holders are reused.
     */
    override fun getItemType() = 6

    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = PriceRangeView(parent.context)
        return PriceRangeViewHolder(view)
    }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder) {
        val viewHolder = holder as PriceRangeViewHolder
        viewHolder.title = "${filterType.title}: $currencyCode"
        viewHolder.currencyCode = currencyCode
        viewHolder.readOnly = readOnly
        // Reading source here means a rebind always shows the latest PriceFilter.
        source().run {
            viewHolder.setRange(min, max)
        }
        // The callback is assigned after setRange. Any callback that setRange triggers goes to
        // whatever this holder held before.
        viewHolder.onRangeChange = onRangeChange
    }
}
