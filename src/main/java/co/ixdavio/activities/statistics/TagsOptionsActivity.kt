/*
 * Lets the user pick one order and one sort for tag statistics and returns the choice to the
 * caller. onCreate reads the TagOptions extra and builds a list of two header rows, each followed
 * by its choices. A touch listener writes the tapped choice straight into options and rebinds all
 * rows, and each row's bind compares its own value with options to show whether it is selected.
 * Save returns options under tagsFilterOptions with RESULT_OK; Up returns RESULT_CANCELED with no
 * data.
 */
package co.ixdavio.activities.statistics

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.ixdavio.R
import co.ixdavio.activities.sorting.FilterTypes
import co.ixdavio.activities.sorting.HeaderItem
import co.ixdavio.databinding.SelectionItemBinding
import co.ixdavio.databinding.StatisticsTagsOptionsActivityBinding
import co.ixdavio.model.RecycleItem
import co.ixdavio.model.statistics.TagOptions
import co.ixdavio.utilities.FilterUtils
import co.ixdavio.utilities.Logger
import co.ixdavio.utilities.RecycleAdapter
import co.ixdavio.utilities.RecyclerItemClickListener
import co.ixdavio.views.SelectionItemView

/**
 * Its only output is setResult, so it is meant to be started for a result.
 */
class TagsOptionsActivity : AppCompatActivity() {

    private lateinit var binding: StatisticsTagsOptionsActivityBinding
    /**
     * Changed in place by row taps; Save returns this same object.
     */
    lateinit var options: TagOptions
    /**
     * Its rows are fixed once built; taps change only options, and the rows are then rebound.
     */
    lateinit var adapter: RecycleAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Logger.i("onCreate")
        binding = StatisticsTagsOptionsActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Must be started through newIntent, or this cast fails.
        options = intent.getSerializableExtra(tagsFilterOptions) as TagOptions
        adapter = RecycleAdapter(createFilters())
        binding.tagsOptionsActivityList.adapter = adapter
        binding.tagsOptionsActivityList.layoutManager = LinearLayoutManager(
            applicationContext,
            LinearLayoutManager.VERTICAL,
            false
        )
        // With no item animator, rows are redrawn after a tap without change animations.
        binding.tagsOptionsActivityList.itemAnimator = null
        binding.tagsOptionsActivityList.addOnItemTouchListener(object :
            RecyclerItemClickListener(applicationContext, binding.tagsOptionsActivityList) {
            override fun onClick(view: View, position: Int) {
                // Positions follow createFilters: 0 is the Order header, 1 is the first OrderBy
                // value, and the sort rows come after the Sort header.
                val item = adapter.getItem(position)
                // Header rows leave options unchanged.
                if (item is OrderItem) {
                    // Only one order can be held, so picking a new one replaces the old.
                    options.order = item.order
                    // Every row is rebound so the old choice loses its highlight.
                    adapter.notifyDataSetChanged()
                } else if (item is SortItem) {
                    options.sortBy = item.sort
                    adapter.notifyDataSetChanged()
                }
            }

            // A long press picks a row the same way as a tap.
            override fun onLongClick(view: View, position: Int) {
                onClick(view, position)
            }
        })
    }

    // Builds the list: order choices, then sort choices
    private fun createFilters(): List<RecycleItem> {
        // toList fixes the order; the Sort header sits at index OrderBy.values().size + 1, so with
        // two order values it is at 3.
        return listOf(HeaderItem("Order")).asSequence()
            .plus(FilterUtils.OrderBy.values().map {
                OrderItem(it)
            })
            .plus(HeaderItem("Sort")).plus(FilterUtils.StatisticsTagsSortBy.values().map {
                SortItem(it)
            })
            .toList()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        val inflater = menuInflater
        inflater.inflate(R.menu.filter_action_bar, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // Cancelling returns no extras, so the caller keeps its previous options.
                setResult(Activity.RESULT_CANCELED)
                // Up does not save, so any taps made on this screen are dropped.
                finish()
                true
            }
            R.id.save -> {
                // The caller reads this back with the same key and casts it to TagOptions.
                setResult(Activity.RESULT_OK, Intent().putExtra(tagsFilterOptions, options))
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Inner, so bind can read the activity's current options.
     */
    inner class OrderItem(val order: FilterUtils.OrderBy) : RecycleItem() {
        override fun getItemType(): Int {
            return FilterTypes.Order.value
        }

        override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
            val binding = SelectionItemBinding.inflate(
                LayoutInflater.from(parent.context), parent, false)
            // Both row kinds build the same SelectionItemView; they differ only in view type and
            // in which field of options they compare.
            return SelectionItemView(parent.context, binding)
        }

        override fun bindViewHolder(holder: RecyclerView.ViewHolder) {
            (holder as SelectionItemView).setText(order.getName())
            // Checked at every bind, so at most one order row is shown as selected.
            holder.setSelected(order == options.order)
        }
    }

    /**
     * Sort counterpart of OrderItem; a row is selected when its value equals options.sortBy.
     */
    inner class SortItem(val sort: FilterUtils.StatisticsTagsSortBy) : RecycleItem() {
        override fun getItemType(): Int {
            return FilterTypes.Sort.value
        }

        override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
            val binding = SelectionItemBinding.inflate(
                LayoutInflater.from(parent.context), parent, false)
            return SelectionItemView(parent.context, binding)
        }

        override fun bindViewHolder(holder: RecyclerView.ViewHolder) {
            (holder as SelectionItemView).setText(sort.getName())
            // Compared at bind time, so after a tap only the new sort row is highlighted.
            holder.setSelected(sort == options.sortBy)
        }
    }

    companion object {
        /**
         * The same key names the extra in newIntent, in onCreate and in the result.
         */
        const val tagsFilterOptions = "options"

        /**
         * Puts options under tagsFilterOptions, the extra that onCreate casts back to TagOptions.
         */
        fun newIntent(
            context: Context,
            options: TagOptions
        ): Intent {
            val intent = Intent(context, TagsOptionsActivity::class.java)
            intent.putExtra(tagsFilterOptions, options)
            return intent
        }
    }

}
