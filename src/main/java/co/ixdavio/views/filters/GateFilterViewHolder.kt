/*
 * Renders a GateFilterView row. setFilters rebuilds the row's icons, one GateIcon for each option
 * that has a drawable, and shows that option's FilterState. A click passes the option's enum value
 * to the caller.
 */
package co.ixdavio.views.filters

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import co.ixdavio.model.FilterState

class GateFilterViewHolder(val view: GateFilterView, isDeckFilter: Boolean = false) : RecyclerView.ViewHolder(view) {
    var title: String = ""
        set(newTitle) {
            view.binding.title.text = newTitle
            field = newTitle
        }

    fun <T : Enum<T>> setFilters(
            filters: Map<T, FilterState>,
            isDeckFilter: Boolean = false,
            onClick: (T) -> Unit
    ) {
        // The container is cleared first, so calling setFilters again replaces the icons rather
        // than adding more.
        view.binding.gates.removeAllViews()
        filters.forEach { entry ->
            // Options without an icon are not shown
            val drawableRes = entry.key.toDrawable(isDeckFilter) ?: return@forEach
            val drawable = ContextCompat.getDrawable(view.context, drawableRes)
            // If the resource does not resolve to a drawable, the option is skipped as well.
            drawable?.let { foundDrawable ->
                val gateIcon = GateIcon(view.context)
                gateIcon.drawable = foundDrawable
                gateIcon.state = entry.value
                gateIcon.setOnClickListener {
                    onClick(entry.key)
                }

                view.binding.gates.addView(gateIcon)
            }
        }
    }
}
