/*
 * Shows one list where the user picks a deck-card arrangement and a grouping, then hands both
 * choices back to the caller as an activity result. A caller builds the launch intent with
 * newIntent, onCreate reads the two starting values from it, and each row tap overwrites
 * arrangeByOption or groupByOption before every row is redrawn. Rows read those two fields when
 * bound, so the selection mark follows the activity's state rather than the rows themselves.
 * Pressing the home button puts the current pair into the result under the same extra keys and
 * finishes.
 */
package co.ixdavio.activities.filters

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.ixdavio.activities.sorting.HeaderItem
import co.ixdavio.databinding.DeckCardsFilterOptionsBinding
import co.ixdavio.databinding.SelectionItemBinding
import co.ixdavio.model.RecycleItem
import co.ixdavio.utilities.FilterUtils.DeckCardsArrangeBy
import co.ixdavio.utilities.FilterUtils.DeckCardsGroupBy
import co.ixdavio.utilities.RecycleAdapter
import co.ixdavio.utilities.RecyclerItemClickListener
import co.ixdavio.views.SelectionItemView

class DecksCardsOptionsActivity : AppCompatActivity() {
    private lateinit var binding: DeckCardsFilterOptionsBinding
    /**
     * These defaults last only until onCreate overwrites them from the intent, and the two fields
     * are what the home button returns.
     */
    var arrangeByOption = DeckCardsArrangeBy.CardType
    var groupByOption = DeckCardsGroupBy.None
    /**
     * Built during construction, so the row list is fixed: one header, every DeckCardsArrangeBy
     * value, another header, then every DeckCardsGroupBy value.
     */
    val adapter = RecycleAdapter(createFilters())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DeckCardsFilterOptionsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // These are non-null casts, so an intent lacking either extra makes them throw, and
        // launches must go through newIntent.
        arrangeByOption = intent.getSerializableExtra(EXTRA_ARRANGE_BY) as DeckCardsArrangeBy
        groupByOption = intent.getSerializableExtra(EXTRA_GROUP_BY) as DeckCardsGroupBy

        binding.deckCardsOptionList.adapter = adapter
        binding.deckCardsOptionList.layoutManager = LinearLayoutManager(
            this, LinearLayoutManager.VERTICAL,
            false
        )
        // With no animator, the full rebind after each tap happens without item animations.
        binding.deckCardsOptionList.itemAnimator = null

        binding.deckCardsOptionList.addOnItemTouchListener(object :
            RecyclerItemClickListener(this, binding.deckCardsOptionList) {
            override fun onClick(view: View, position: Int) {
                when (val item = adapter.getItem(position)) {
                    is ArrangeByItem -> {
                        arrangeByOption = item.arrangeBy
                    }
                    is GroupByItem -> {
                        groupByOption = item.groupBy
                    }
                    else -> {
                        // Header rows change nothing, so the click returns before the refresh.
                        return
                    }
                }
                // A full refresh is needed because two rows change at once: the old choice loses
                // its mark and the new one gains it.
                adapter.notifyDataSetChanged()
            }

            override fun onLongClick(view: View, position: Int) {
                // A long press selects the row just like a tap.
                onClick(view, position)
            }
        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Only the toolbar home button delivers the result, and it carries whatever pair is
            // selected at that moment under the same keys newIntent used.
            android.R.id.home -> {
                val returnIntent = Intent()
                returnIntent.putExtra(EXTRA_ARRANGE_BY, this.arrangeByOption)
                returnIntent.putExtra(EXTRA_GROUP_BY, this.groupByOption)
                setResult(RESULT_OK, returnIntent)
                finish()
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    private fun createFilters(): List<RecycleItem> {
        // Example: if DeckCardsArrangeBy has A values, positions 1 to A hold them and the "Group
        // By" header sits at position A + 1.
        return (listOf<RecycleItem>(HeaderItem("Arrange By")).asSequence()
                + DeckCardsArrangeBy.values().map { ArrangeByItem(it) }
                + listOf<RecycleItem>(HeaderItem("Group By")).asSequence()
                + DeckCardsGroupBy.values().map { GroupByItem(it) }).toList()
    }

    inner class ArrangeByItem(val arrangeBy: DeckCardsArrangeBy) : RecycleItem() {
        override fun getItemType(): Int {
            return FilterTypes.ArrangeBy.value
        }

        override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
            val binding = SelectionItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent, false
            )
            return SelectionItemView(this@DecksCardsOptionsActivity, binding)
        }

        override fun bindViewHolder(holder: RecyclerView.ViewHolder) {
            (holder as SelectionItemView).also {
                it.setText(arrangeBy.getName())
                // Compares against the activity's live field, so rebinding after a tap moves the
                // mark.
                it.setSelected(arrangeBy == arrangeByOption)
            }
        }
    }

    inner class GroupByItem(val groupBy: DeckCardsGroupBy) : RecycleItem() {
        override fun getItemType(): Int {
            return FilterTypes.GroupBy.value
        }

        override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
            val binding = SelectionItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent, false
            )
            return SelectionItemView(this@DecksCardsOptionsActivity, binding)
        }

        override fun bindViewHolder(holder: RecyclerView.ViewHolder) {
            (holder as SelectionItemView).also {
                it.setText(groupBy.getName())
                it.setSelected(groupBy == groupByOption)
            }
        }
    }

    enum class FilterTypes(var value: Int) {
        Header(0),
        ArrangeBy(1),
        GroupBy(2),
    }

    companion object {
        const val EXTRA_ARRANGE_BY = "EXTRA_ARRANGE_BY"
        const val EXTRA_GROUP_BY = "EXTRA_GROUP_BY"

        fun newIntent(
            context: Context, arrangeBy: DeckCardsArrangeBy,
            groupBy: DeckCardsGroupBy
        ): Intent {
            val intent = Intent(context, DecksCardsOptionsActivity::class.java)
            intent.putExtra(EXTRA_ARRANGE_BY, arrangeBy)
            intent.putExtra(EXTRA_GROUP_BY, groupBy)
            return intent
        }
    }
}
