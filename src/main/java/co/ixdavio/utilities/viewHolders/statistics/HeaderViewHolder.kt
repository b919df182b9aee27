/*
 * Binds a statistics section header by setting its title and passing the header's view type to the
 * shared OnRefreshClickListener when the refresh button is tapped. It shows a chevron only for the
 * set completion and tag sections, and a tap on that chevron opens the matching activity.
 */
package co.ixdavio.utilities.viewHolders.statistics

import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import co.ixdavio.activities.OnRefreshClickListener
import co.ixdavio.activities.statistics.SetCompletionActivity
import co.ixdavio.activities.statistics.TagsActivity
import co.ixdavio.databinding.StatisticsAndDecksHeaderBinding
import co.ixdavio.model.StatisticsHeaderViewType
import co.ixdavio.model.statistics.DataModel

class HeaderViewHolder(
    val binding: StatisticsAndDecksHeaderBinding,
    private val onRefreshClickListener: OnRefreshClickListener
) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: DataModel.Header) {
            binding.statsiticsHeaderText.setText(item.title)
            //Set listener for refresh button
            binding.refreshStatisticsHeader.setOnClickListener {
                // The listener learns which section to reload from item.viewType, captured at bind
                // time.
                onRefreshClickListener.onRefreshClicked(item.viewType)
            }

            //Register and/or hide onClick listener chevron icon
            when (item.viewType) {
                StatisticsHeaderViewType.SET_COMPLETION_VIEW -> {
                    binding.rightChevronStatisticsHeader.visibility = View.VISIBLE
                    // Tapping the chevron opens SetCompletionActivity from the row's own context.
                    binding.rightChevronStatisticsHeader.setOnClickListener{

                        //Start activity that holds set completion fragment
                        var intent = Intent(itemView.context, SetCompletionActivity::class.java)
                        itemView.context.startActivity(intent)
                    }
                }
                StatisticsHeaderViewType.TAG_VIEW ->{
                    binding.rightChevronStatisticsHeader.visibility = View.VISIBLE
                    // Same pattern as above, opening TagsActivity instead.
                    binding.rightChevronStatisticsHeader.setOnClickListener {

                        //Start activity that holds tags fragment
                        var intent = Intent(itemView.context, TagsActivity::class.java)
                        itemView.context.startActivity(intent)
                    }
                }
                else -> binding.rightChevronStatisticsHeader.visibility = View.GONE
            }
        }
    }
