/*
 * Shows one vertical list for choosing how a collection is grouped, ordered and sorted, and stores
 * each choice in a CollectionOptions object. The list is built once, when the fragment is
 * constructed. It holds a header and then one row per enum value for each of the three settings.
 * Tapping a value row stores that value in options and rebinds the whole list, and each row marks
 * itself selected when its value equals the stored one. Header rows are only labels.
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
import co.ixdavio.model.CollectionOptions
import co.ixdavio.model.RecycleItem
import co.ixdavio.utilities.FilterUtils
import co.ixdavio.utilities.RecycleAdapter
import co.ixdavio.utilities.RecyclerItemClickListener
import co.ixdavio.views.SelectionItemView

class CollectionOptionsFragment : Fragment() {

    companion object {
        /**
         * Options is assigned only here, and every row reads it when bound, so the fragment has to
         * be created through this method before its list is shown.
         */
        fun newInstance(options: CollectionOptions) : CollectionOptionsFragment {
            val fragment = CollectionOptionsFragment()
            fragment.options = options
            return fragment
        }
    }

    /**
     * The caller's object is held by reference, so choices made here change that same object.
     */
    lateinit var options: CollectionOptions

    private var _binding: FragmentFilterOptionBinding? = null
    /**
     * This works only between onCreateView and onDestroyView; outside that span the !! throws.
     */
    private val binding get() = _binding!!

    /**
     * The adapter is built during construction and kept for the fragment's lifetime. Building it
     * before options is assigned works because the items read options only later, when bound.
     */
    val adapter = RecycleAdapter(createFilters())

    enum class FilterTypes(var value: Int) {
        Header(0),
        Group(1),
        Order(2),
        Sort(3)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentFilterOptionBinding.inflate(inflater, container, false)
        val root: FrameLayout = binding.root

        binding.optionList.adapter = adapter
        binding.optionList.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        // Without an animator, rebinding every row after a choice redraws them at once.
        binding.optionList.itemAnimator = null

        binding.optionList.addOnItemTouchListener(
            object : RecyclerItemClickListener(requireContext(), binding.optionList) {
                override fun onClick(view: View, position: Int) {
                    // A position with no item ends the click with nothing changed.
                    val item = adapter.getItem(position) ?: return
                    if (item is GroupItem) {
                        options.groupBy = item.group
                    }
                    else if (item is OrderItem) {
                        options.orderBy = item.order
                    }
                    else if (item is SortItem) {
                        options.sortBy = item.sort
                    } else {
                        // Header rows reach this branch, so tapping a title changes nothing and
                        // skips the refresh.
                        return
                    }
                    // Every row is rebound, not just the tapped one, because the old choice in
                    // that section must clear its mark too.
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
        // Example with G group values and O order values: the Group header is at 0, group rows are
        // at 1 to G, the Order header is at G+1, the Sort header is at G+O+2, and sort rows start
        // at G+O+3.
        return sequenceOf(HeaderItem("Group"))
            .plus(FilterUtils.GroupBy.values().map { GroupItem(it) })
            .plus(HeaderItem("Order"))
            .plus(FilterUtils.OrderBy.values().map { OrderItem(it) })
            .plus(HeaderItem("Sort"))
            .plus(FilterUtils.SortBy.values().map { SortItem(it) })
            .toList()
    }

    /**
     * This is inner so that bindViewHolder can compare its value with the fragment's options.
     */
    inner class GroupItem(val group: FilterUtils.GroupBy) : RecycleItem()
    {
        override fun getItemType(): Int {
            return FilterTypes.Group.value
        }
        override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
            return SelectionItemView(parent.context, SelectionItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }
        override fun bindViewHolder(holder: RecyclerView.ViewHolder) {
            val view = holder as SelectionItemView
            view.setText(group.getName())
            view.setSelected(group == options.groupBy)
        }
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
    inner class SortItem(val sort: FilterUtils.SortBy) : RecycleItem()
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
     * This is nested, not inner, so it cannot see options and only shows its fixed title.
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
