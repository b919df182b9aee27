/*
 * Lets the user edit a SetCompletionOptions passed in through the launching Intent and hands the
 * edited object back as the activity result. onCreate reads the options, builds a flat list of
 * headers and choice rows, and shows it in a RecyclerView. Taps on order or sort rows write
 * straight into the shared options field and refresh the list, while the include-empty row toggles
 * its own flag. The Save menu action returns the options with RESULT_OK, and the home action
 * returns RESULT_CANCELED with no data.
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
import co.ixdavio.databinding.SlideItemBinding
import co.ixdavio.databinding.StatisticsSetCompletionOptionsActivityBinding
import co.ixdavio.model.RecycleItem
import co.ixdavio.model.statistics.SetCompletionOptions
import co.ixdavio.utilities.FilterUtils
import co.ixdavio.utilities.Logger
import co.ixdavio.utilities.RecycleAdapter
import co.ixdavio.utilities.RecyclerItemClickListener
import co.ixdavio.views.SelectionItemView
import co.ixdavio.views.SlideItemView

class SetCompletionOptionsActivity : AppCompatActivity() {

    private lateinit var binding: StatisticsSetCompletionOptionsActivityBinding
    /**
     * Shared, mutable state. Every row reads it when bound, and the click handlers write to it.
     */
    lateinit var options: SetCompletionOptions
    lateinit var adapter: RecycleAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Logger.i("onCreate")
        binding = StatisticsSetCompletionOptionsActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The extra must be present, for example by launching through newIntent. A missing extra
        // makes this non-null cast throw.
        options = intent.getSerializableExtra(setCompletionFilterOptions) as SetCompletionOptions
        adapter = RecycleAdapter(createFilters())
        binding.setCompletionOptionsActivityList.adapter = adapter
        binding.setCompletionOptionsActivityList.layoutManager = LinearLayoutManager(
            applicationContext,
            LinearLayoutManager.VERTICAL,
            false
        )
        // With no animator, the full refresh after each tap redraws rows without change
        // animations.
        binding.setCompletionOptionsActivityList.itemAnimator = null
        binding.setCompletionOptionsActivityList.addOnItemTouchListener(object :
            RecyclerItemClickListener(applicationContext, binding.setCompletionOptionsActivityList) {
            // Only OrderItem and SortItem rows react here, so header taps do nothing. After
            // writing the choice, the whole list is rebound so that exactly one row per group
            // shows as selected.
            override fun onClick(view: View, position: Int) {
                val item = adapter.getItem(position)
                if (item != null) {
                    if (item is OrderItem) {
                        options.order = item.order
                        adapter.notifyDataSetChanged()
                    } else if (item is SortItem) {
                        options.sortBy = item.sort
                        adapter.notifyDataSetChanged()
                    }
                }
            }

            override fun onLongClick(view: View, position: Int) {
                // A long press is treated the same as a tap.
                onClick(view, position)
            }
        })
    }

    // Builds the list: order choices, sort choices, then the "include empty" switch
    private fun createFilters(): List<RecycleItem> {
        // The positions follow this order. With N order values and M sort values, the list holds
        // N+M+4 items: the Order header at 0, order rows at 1..N, the Sort header at N+1, then the
        // sort rows, the Attributes header and the switch last.
        return listOf(HeaderItem("Order")).asSequence()
            .plus(FilterUtils.OrderBy.values().map {
                OrderItem(it)
            })
            .plus(HeaderItem("Sort")).plus(FilterUtils.StatisticsSortBy.values().map {
                SortItem(it)
            })
            .plus(HeaderItem("Attributes"))
            .plus(
                SlideItem(
                    FilterUtils.IncludesEmptySwitch(
                        options.includeEmpty
                    )
                )
            )
            .toList()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        val inflater = menuInflater
        inflater.inflate(R.menu.filter_action_bar, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the save path attaches the options. Any other menu id falls through to the default
        // handling.
        return when (item.itemId) {
            android.R.id.home -> {
                setResult(Activity.RESULT_CANCELED)
                finish()
                true
            }
            R.id.save -> {
                // The result carries the same options object that the click handlers changed,
                // under the same key it arrived with.
                setResult(Activity.RESULT_OK, Intent().putExtra(setCompletionFilterOptions, options))
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Selection rows for one order value. Whether a row looks selected is always computed from
     * options at bind time, not stored in the row.
     */
    inner class OrderItem(val order: FilterUtils.OrderBy) : RecycleItem() {
        override fun getItemType(): Int {
            return FilterTypes.Order.value
        }

        override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
            val binding = SelectionItemBinding.inflate(
                LayoutInflater.from(parent.context), parent, false)
            return SelectionItemView(parent.context, binding)
        }

        override fun bindViewHolder(holder: RecyclerView.ViewHolder) {
            (holder as SelectionItemView).setText(order.getName())
            // Marked only when this value equals the current options.order, so a rebind after a
            // tap moves the mark.
            holder.setSelected(order == options.order)
        }
    }

    inner class SortItem(val sort: FilterUtils.StatisticsSortBy) : RecycleItem() {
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
            // Same rule as order rows, but compared against options.sortBy.
            holder.setSelected(sort == options.sortBy)
        }
    }

    /**
     * switchValue only supplies the label. The on/off state is read from and written to
     * options.includeEmpty.
     */
    private inner class SlideItem(val switchValue: FilterUtils.IncludesEmptySwitch) : RecycleItem() {
        override fun getItemType(): Int {
            return FilterTypes.Include.value
        }

        override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
            val binding = SlideItemBinding.inflate(
                LayoutInflater.from(parent.context), parent, false)
            return SlideItemView(binding)
        }

        override fun bindViewHolder(holder: RecyclerView.ViewHolder) {
            (holder as SlideItemView).setText(switchValue.name)
            holder.setSelected(options.includeEmpty)
            // Each bind replaces the click listener on the reused view. The toggle updates this
            // holder directly rather than notifying the adapter.
            holder.itemView.setOnClickListener {
                options.includeEmpty = !options.includeEmpty
                holder.setSelected(options.includeEmpty)
            }
        }
    }

    companion object {
        /**
         * Key shared by the incoming Intent extra and the result extra.
         */
        const val setCompletionFilterOptions = "options"
        /**
         * Sets options on a new instance without going through an Intent.
         */
        fun newInstance(options: SetCompletionOptions): SetCompletionOptionsActivity {
            return SetCompletionOptionsActivity().apply {
                this.options = options
            }
        }

        fun newIntent(
            context: Context,
            options: SetCompletionOptions
        ): Intent {
            // Attaches the options under the key that onCreate reads back.
            val intent = Intent(context, SetCompletionOptionsActivity::class.java)
            intent.putExtra(setCompletionFilterOptions, options)
            return intent
        }
    }

}
