/*
 * Hosts a selectable option list for deck browsing whose taps write straight into a DeckOptions
 * object. newInstance hands the fragment the caller's DeckOptions, onCreateView wires the list and
 * a touch listener, and each tap on a sort, per-page or page row sets the matching field and
 * redraws all rows. Rows compare their own value with the current field in options when bound, so
 * the shared object alone decides which row is marked. The view binding exists only between
 * onCreateView and onDestroyView.
 */
package co.ixdavio.activities.filters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.ixdavio.activities.sorting.HeaderItem
import co.ixdavio.databinding.FragmentFilterOptionBinding
import co.ixdavio.databinding.SelectionItemBinding
import co.ixdavio.model.RecycleItem
import co.ixdavio.model.decks.DeckOptions
import co.ixdavio.utilities.FilterUtils.DecksSortBy
import co.ixdavio.utilities.RecycleAdapter
import co.ixdavio.utilities.RecyclerItemClickListener
import co.ixdavio.views.SelectionItemView

class DecksOptionsFragment : Fragment() {

    private var _binding: FragmentFilterOptionBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, when _binding is null.
     */
    private val binding get() = _binding!!

    /**
     * Reassigned by newInstance, which keeps the reference rather than copying it, so other
     * holders of that DeckOptions see every selection.
     */
    var options = DeckOptions()

    /**
     * Filled at construction with a "Sort" header followed by one row per DecksSortBy value.
     */
    val adapter = RecycleAdapter(createFilters())

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentFilterOptionBinding.inflate(inflater, container, false)
        val root: View = binding.root

        binding.optionList.adapter = adapter
        binding.optionList.layoutManager = LinearLayoutManager(
            context, LinearLayoutManager.VERTICAL,
            false
        )
        binding.optionList.itemAnimator = null

        // Each tap writes into options immediately; this fragment has no separate confirm step.
        binding.optionList.addOnItemTouchListener(object :
            RecyclerItemClickListener(requireContext(), binding.optionList) {
            override fun onClick(view: View, position: Int) {
                when (val item = adapter.getItem(position)) {
                    is SortItem -> {
                        options.sort = item.sort
                    }
                    is PerPageItem -> {
                        options.perPage = item.perPage
                    }
                    is PageItem -> {
                        options.page = item.page
                    }
                    else -> {
                        // Header rows and any other item kinds leave options and the list
                        // untouched.
                        return
                    }
                }
                // Rebinds every row so the previously marked row in the same group is cleared.
                adapter.notifyDataSetChanged()
            }

            override fun onLongClick(view: View, position: Int) {
                // Long presses are treated as taps.
                onClick(view, position)
            }
        })

        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the view hierarchy be released while the fragment itself lives
        // on.
        _binding = null
    }

    /**
     * Row kind codes returned by getItemType; each row class maps to a distinct value, with 0 kept
     * for Header.
     */
    enum class FilterTypes(var value: Int) {
        Header(0),
        Sort(1),
        PerPage(2),
        Page(3),
        Format(4),
    }

    private fun createFilters(): List<RecycleItem> {
        return (listOf<RecycleItem>(HeaderItem("Sort")).asSequence()
                + DecksSortBy.values().map { SortItem(it) }).toList()
    }


    inner class SortItem(val sort: DecksSortBy) : RecycleItem() {
        override fun getItemType(): Int {
            return FilterTypes.Sort.value
        }

        override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
            val binding = SelectionItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent, false
            )
            return SelectionItemView(parent.context, binding)
        }

        override fun bindViewHolder(holder: RecyclerView.ViewHolder) {
            (holder as SelectionItemView).also {
                it.setText(sort.getName())
                // Marked when this row's value equals options.sort, and since enum constants are
                // compared, at most one sort row is marked.
                it.setSelected(sort == options.sort)
            }
        }
    }

    inner class PerPageItem(val perPage: Int) : RecycleItem() {
        override fun getItemType(): Int {
            return FilterTypes.PerPage.value
        }

        override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
            val binding = SelectionItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent, false
            )
            return SelectionItemView(parent.context, binding)
        }

        override fun bindViewHolder(holder: RecyclerView.ViewHolder) {
            (holder as SelectionItemView).also {
                it.setText(perPage.toString())
                // Plain Int comparison: a row of 25 is marked only while options.perPage is 25.
                it.setSelected(perPage == options.perPage)
            }
        }
    }

    inner class PageItem(val page: Int) : RecycleItem() {
        override fun getItemType(): Int {
            return FilterTypes.Page.value
        }

        override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
            val binding = SelectionItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent, false
            )
            return SelectionItemView(parent.context, binding)
        }

        override fun bindViewHolder(holder: RecyclerView.ViewHolder) {
            (holder as SelectionItemView).also {
                it.setText(page.toString())
                it.setSelected(page == options.page)
            }
        }
    }

    companion object {
        fun newInstance(options: DeckOptions): DecksOptionsFragment {
            val fragment = DecksOptionsFragment()
            fragment.options = options

            return fragment
        }
    }
}
