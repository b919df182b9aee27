/*
 * Shows one vertical list for choosing the order and sort of a card search, and stores each choice
 * in a CardSearchOptions object. The list is fixed when the fragment is constructed. It holds an
 * Order header, one row per OrderBy value, a Sort header, and one row per SortBySearchAllCards
 * value. Tapping a value row writes that value into options and rebinds every row, and each row
 * marks itself selected when its value matches the stored one. Taps on headers are ignored.
 */
package co.ixdavio.activities.filters

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.ixdavio.databinding.FilterHeaderBinding
import co.ixdavio.databinding.FragmentFilterOptionBinding
import co.ixdavio.databinding.SelectionItemBinding
import co.ixdavio.model.RecycleItem
import co.ixdavio.model.decks.CardSearchOptions
import co.ixdavio.utilities.FilterUtils
import co.ixdavio.utilities.RecycleAdapter
import co.ixdavio.utilities.RecyclerItemClickListener
import co.ixdavio.views.SelectionItemView

class DecksCardSearchOptionsFragment : Fragment() {
    companion object {
        /**
         * Options is assigned only here, and rows read it on every bind, so the fragment must be
         * created this way before its list appears.
         */
        fun newInstance(options: CardSearchOptions) : DecksCardSearchOptionsFragment {
            val fragment = DecksCardSearchOptionsFragment()
            fragment.options = options
            return fragment
        }
    }

    lateinit var options: CardSearchOptions

    private var _binding: FragmentFilterOptionBinding? = null
    /**
     * This throws if used outside the span from onCreateView to onDestroyView.
     */
    private val binding get() = _binding!!

    /**
     * The adapter is kept across view recreation. Its items read options only when bound, not when
     * built here.
     */
    val adapter = RecycleAdapter(createFilters())

    /**
     * These numbers are what the rows return from getItemType. Order is 1 and Sort is 2 here,
     * which differs from the collection options list.
     */
    enum class FilterTypes(var value: Int) {
        Header(0),
        Order(1),
        Sort(2)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentFilterOptionBinding.inflate(inflater, container, false)
        val root: FrameLayout = binding.root

        binding.optionList.adapter = adapter
        binding.optionList.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        binding.optionList.itemAnimator = null

        binding.optionList.addOnItemTouchListener(
            object : RecyclerItemClickListener(requireContext(), binding.optionList) {
                override fun onClick(view: View, position: Int) {
                    // A null item ends the click with no change.
                    val item = adapter.getItem(position) ?: return
                    if (item is OrderItem) {
                        options.orderBy = item.order
                    }
                    else if (item is SortItem) {
                        options.sortBy = item.sort
                    } else {
                        // Header rows return here, before the refresh.
                        return
                    }
                    // A full rebind is what clears the old selection in the same section, because
                    // each row checks equality with options only when it is bound.
                    adapter.notifyDataSetChanged()
                }

                override fun onLongClick(view: View, position: Int) {
                    // A long press makes the same choice as a tap.
                    onClick(view, position)
                }
            }
        )

        return root
    }
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun createFilters(): List<RecycleItem> {
        // Example with O order values: the Sort header lands at position O+1, and sort rows start
        // at O+2.
        return sequenceOf(HeaderItem("Order"))
            .plus(FilterUtils.OrderBy.values().map { OrderItem(it) })
            .plus(HeaderItem("Sort"))
            .plus(FilterUtils.SortBySearchAllCards.values().map { SortItem(it) })
            .toList()
    }

    inner class OrderItem(val order: FilterUtils.OrderBy) : RecycleItem()
    {
        override fun getItemType(): Int {
            return FilterTypes.Order.value
        }
        override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
            return SelectionItemView(parent.context, SelectionItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }
        override fun bindViewHolder(holder: RecyclerView.ViewHolder) {
            val view = holder as SelectionItemView
            view.setText(order.getName())
            view.setSelected(order == options.orderBy)
        }
    }
    /**
     * This row holds a SortBySearchAllCards value rather than a SortBy value. It is inner so that
     * it can compare against options.sortBy.
     */
    inner class SortItem(val sort: FilterUtils.SortBySearchAllCards) : RecycleItem()
    {
        override fun getItemType(): Int {
            return FilterTypes.Sort.value
        }
        override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
            return SelectionItemView(parent.context, SelectionItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }
        override fun bindViewHolder(holder: RecyclerView.ViewHolder) {
            val view = holder as SelectionItemView
            view.setText(sort.getName())
            view.setSelected(sort == options.sortBy)
        }
    }
    /**
     * This is nested, not inner, so it sees no options and only draws its title.
     */
    private class HeaderItem(var title: String) : RecycleItem() {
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
}
