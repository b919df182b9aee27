/*
 * Shows a scrolling statistics screen where each element of items becomes one card, and the
 * element's DataModel class decides the card kind. RecyclerView first asks getItemViewType for a
 * numeric type. It passes that type to onCreateViewHolder, which inflates the matching binding and
 * builds a holder. It then calls onBindViewHolder, which casts the element at that position and
 * hands it to the holder's bind. Every holder except the header shares apiMgr, and the adapter
 * keeps the most recently created holder of each card kind in public fields.
 */
package co.ixdavio.utilities

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.ixdavio.activities.OnRefreshClickListener
import co.ixdavio.databinding.StatisticsAndDecksHeaderBinding
import co.ixdavio.databinding.StatisticsCollectionOverviewViewBinding
import co.ixdavio.databinding.StatisticsCollectionValueLineGraphViewBinding
import co.ixdavio.databinding.StatisticsColorBreakdownViewBinding
import co.ixdavio.databinding.StatisticsManaPieChartViewBinding
import co.ixdavio.databinding.StatisticsMostValuableCardBinding
import co.ixdavio.databinding.StatisticsSetCompletionBinding
import co.ixdavio.databinding.StatisticsTagsBinding
import co.ixdavio.databinding.StatisticsTypeBreakdownViewBinding
import co.ixdavio.managers.APIMgr
import co.ixdavio.model.statistics.DataModel
import co.ixdavio.utilities.viewHolders.statistics.CollectionOverviewViewHolder
import co.ixdavio.utilities.viewHolders.statistics.CollectionValueViewHolder
import co.ixdavio.utilities.viewHolders.statistics.ColorBreakdownViewHolder
import co.ixdavio.utilities.viewHolders.statistics.HeaderViewHolder
import co.ixdavio.utilities.viewHolders.statistics.ManaViewHolder
import co.ixdavio.utilities.viewHolders.statistics.MostValuableCardViewHolder
import co.ixdavio.utilities.viewHolders.statistics.SetCompletionViewHolder
import co.ixdavio.utilities.viewHolders.statistics.TagsViewHolder
import co.ixdavio.utilities.viewHolders.statistics.TypeBreakdownViewHolder

/**
 * items may contain only the nine DataModel kinds handled below, because any other element makes
 * getItemViewType throw. api goes to each card holder, and onRefreshClickListener goes only to the
 * header holder.
 */
class StatisticsRecycleAdapter(private val items: List<Any>, private val api: APIMgr, private val isUserSubscribed: Boolean, private val onRefreshClickListener: OnRefreshClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Public alias of the api argument; onCreateViewHolder passes this same instance to every
     * non-header holder.
     */
    val apiMgr: APIMgr = api

    /**
     * View type ids returned by getItemViewType and matched in onCreateViewHolder; the two when
     * blocks must map each id to the same DataModel kind, and the ids must stay distinct so each
     * one selects exactly one layout.
     */
    companion object {
        /**
         * This id is used for DataModel.CollectionValueView and the value line graph layout, while
         * the collection overview card uses TYPE_COLLECTION_OVERVIEW_VIEW.
         */
        private const val TYPE_COLLECTION_VIEW = 1
        private const val TYPE_SET_COMPLETION_VIEW = 2
        private const val TYPE_COLOR_BREAKDOWN_VIEW = 3
        private const val TYPE_TYPE_BREAKDOWN_VIEW = 4
        private const val TYPE_MANA = 5
        private const val TYPE_TAGS_VIEW = 6
        private const val TYPE_MOST_VALUABLE_CARD = 7
        private const val TYPE_HEADER = 8
        private const val TYPE_COLLECTION_OVERVIEW_VIEW = 9
    }
    // ViewHolders
    var collectionOverviewViewHolder: CollectionOverviewViewHolder? = null
    /**
     * Each of these fields is null until onCreateViewHolder first builds that card kind, then
     * holds the latest holder of it; if RecyclerView creates a second holder of the same kind, the
     * field is overwritten with the newer one.
     */
    var collectionValueViewHolder: CollectionValueViewHolder? = null
    var typeBreakdownViewHolder: TypeBreakdownViewHolder? = null
    var colorBreakdownViewHolder: ColorBreakdownViewHolder? = null
    var manaViewHolder: ManaViewHolder? = null
    var setCompletionViewHolder: SetCompletionViewHolder? = null
    var tagsViewHolder: TagsViewHolder? = null
    var mostValuableCardViewHolder: MostValuableCardViewHolder? = null
    /**
     * These setters are called only from onCreateViewHolder, right after a holder is built, so
     * code reading the fields sees whichever holder was created last.
     */
    private fun updateCollectionOverviewViewHolder(viewHolder: CollectionOverviewViewHolder) {
         collectionOverviewViewHolder = viewHolder
    }
    private fun updateCollectionValueViewHolder(viewHolder: CollectionValueViewHolder) {
         collectionValueViewHolder = viewHolder
    }
    private fun updateTypeBreakdownViewHolder(viewHolder: TypeBreakdownViewHolder) {
        typeBreakdownViewHolder = viewHolder
    }
    private fun updateColorBreakdownViewHolder(viewHolder: ColorBreakdownViewHolder) {
        colorBreakdownViewHolder = viewHolder
    }
    private fun updateManaViewHolder(viewHolder: ManaViewHolder) {
        manaViewHolder = viewHolder
    }
    private fun updateSetCompletionViewHolder(viewHolder: SetCompletionViewHolder) {
        setCompletionViewHolder = viewHolder
    }
    private fun updateTagsViewHolder(viewHolder: TagsViewHolder) {
        tagsViewHolder = viewHolder
    }
    private fun updateMostValuableCardViewHolder(viewHolder: MostValuableCardViewHolder) {
        mostValuableCardViewHolder = viewHolder
    }

    /**
     * RecyclerView calls this with an id from getItemViewType. Each branch inflates its binding
     * with attachToRoot false, because RecyclerView attaches the item view itself, then builds the
     * holder with apiMgr, records it and returns it. An id outside 1 to 9 throws
     * IllegalArgumentException.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_COLLECTION_VIEW -> {
                val binding = StatisticsCollectionValueLineGraphViewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                val collectionValueViewHolder = CollectionValueViewHolder(binding, apiMgr)
                updateCollectionValueViewHolder(collectionValueViewHolder)
                collectionValueViewHolder
            }
            TYPE_SET_COMPLETION_VIEW -> {
                val binding = StatisticsSetCompletionBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                val setCompletionViewHolder = SetCompletionViewHolder(binding, apiMgr)
                updateSetCompletionViewHolder(setCompletionViewHolder)
                setCompletionViewHolder
            }
            TYPE_COLOR_BREAKDOWN_VIEW -> {
                val binding = StatisticsColorBreakdownViewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                val colorBreakdownViewHolder = ColorBreakdownViewHolder(binding, apiMgr)
                updateColorBreakdownViewHolder(colorBreakdownViewHolder)
                colorBreakdownViewHolder
            }
            TYPE_TYPE_BREAKDOWN_VIEW -> {
                val binding = StatisticsTypeBreakdownViewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                val typeBreakdownViewHolder = TypeBreakdownViewHolder(binding, apiMgr)
                updateTypeBreakdownViewHolder(typeBreakdownViewHolder)
                typeBreakdownViewHolder
            }
            TYPE_MANA -> {
                val binding = StatisticsManaPieChartViewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                val manaViewHolder = ManaViewHolder(binding, apiMgr)
                updateManaViewHolder(manaViewHolder)
                manaViewHolder
            }
            TYPE_TAGS_VIEW -> {
                val binding = StatisticsTagsBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                val tagsViewHolder = TagsViewHolder(binding, apiMgr)
                updateTagsViewHolder(tagsViewHolder)
                tagsViewHolder
            }
            TYPE_MOST_VALUABLE_CARD -> {
                val binding = StatisticsMostValuableCardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                val mostValuableCardViewHolder = MostValuableCardViewHolder(binding, apiMgr)
                updateMostValuableCardViewHolder(mostValuableCardViewHolder)
                mostValuableCardViewHolder
            }
            // The header gets the refresh listener instead of apiMgr and is not recorded in any
            // field.
            TYPE_HEADER -> {
                val binding = StatisticsAndDecksHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                HeaderViewHolder(binding, onRefreshClickListener)
            }
            TYPE_COLLECTION_OVERVIEW_VIEW -> {
                val binding = StatisticsCollectionOverviewViewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                val collectionOverviewViewHolder = CollectionOverviewViewHolder(binding, apiMgr)
                updateCollectionOverviewViewHolder(collectionOverviewViewHolder)
                collectionOverviewViewHolder
            }
            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    /**
     * Dispatches on the holder's class and casts the element at position to the matching DataModel
     * kind. The cast matches because RecyclerView only binds a holder to positions reporting the
     * view type it was created for; a mismatch would raise ClassCastException.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is CollectionValueViewHolder -> holder.bind(items[position] as DataModel.CollectionValueView)
            is ColorBreakdownViewHolder -> holder.bind(items[position] as DataModel.ColorBreakdownView)
            is TypeBreakdownViewHolder -> holder.bind(items[position] as DataModel.TypeBreakdownView)
            is SetCompletionViewHolder -> holder.bind(items[position] as DataModel.SetCompletionView)
            is TagsViewHolder -> holder.bind(items[position] as DataModel.TagView)
            is ManaViewHolder -> holder.bind(items[position] as DataModel.ManaView)
            is MostValuableCardViewHolder -> holder.bind(items[position] as DataModel.MostValuableCardView)
            is HeaderViewHolder -> holder.bind(items[position] as DataModel.Header)
            is CollectionOverviewViewHolder -> holder.bind(items[position] as DataModel.CollectionOverviewView)
            else -> throw IllegalArgumentException("Invalid view holder")
        }
    }

    /**
     * One card per element of items, the header included.
     */
    override fun getItemCount(): Int = items.size

    /**
     * Maps the element's class to its view type id; for example, items of Header,
     * CollectionValueView and ManaView give types 8, 1 and 5. Any element of another class throws
     * IllegalArgumentException.
     */
    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        return when (item) {
            is DataModel.CollectionValueView -> TYPE_COLLECTION_VIEW
            is DataModel.ColorBreakdownView -> TYPE_COLOR_BREAKDOWN_VIEW
            is DataModel.TypeBreakdownView -> TYPE_TYPE_BREAKDOWN_VIEW
            is DataModel.SetCompletionView -> TYPE_SET_COMPLETION_VIEW
            is DataModel.TagView -> TYPE_TAGS_VIEW
            is DataModel.ManaView -> TYPE_MANA
            is DataModel.MostValuableCardView -> TYPE_MOST_VALUABLE_CARD
            is DataModel.Header -> TYPE_HEADER
            is DataModel.CollectionOverviewView -> TYPE_COLLECTION_OVERVIEW_VIEW
            else -> throw IllegalArgumentException("Invalid view type")
        }
    }
}
