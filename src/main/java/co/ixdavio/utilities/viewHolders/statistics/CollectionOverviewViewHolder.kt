/*
 * Shows the collection overview card in the statistics list: card value, card count, tag count,
 * deck count and deck value. bind first serves figures cached in Preferences. It asks APIMgr for
 * fresh figures only when none are cached or a refresh is forced, and it caches them on success.
 * The viewState setter switches between the loading, content and error views, and the
 * hasDataStatisticsOverview flag stops repeat binds from requesting again once data is shown.
 */
package co.ixdavio.utilities.viewHolders.statistics

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import co.ixdavio.databinding.StatisticsCollectionOverviewViewBinding
import co.ixdavio.managers.APIMgr
import co.ixdavio.model.ViewState
import co.ixdavio.model.statistics.DataModel
import co.ixdavio.utilities.Preferences

class CollectionOverviewViewHolder(
    val binding: StatisticsCollectionOverviewViewBinding,
    private val apiMgr: APIMgr
    ) : RecyclerView.ViewHolder(binding.root) {

    //region Displaying properties
    private var hasDataStatisticsOverview = false

    /**
     * The setter shows exactly one of the loading, main and error views for LOADING, LOADED and
     * ERROR. Any other state leaves visibility as it was.
     */
    private var viewState = ViewState.LOADING
        set(value) {
            field = value
            when (field) {
                ViewState.LOADING -> {
                    binding.loadingCollectionOverview.visibility = View.VISIBLE
                    binding.collectionOverviewMainView.visibility = View.GONE
                    binding.collectionOverviewErrorView.visibility = View.GONE
                }
                ViewState.LOADED -> {
                    binding.loadingCollectionOverview.visibility = View.GONE
                    binding.collectionOverviewMainView.visibility = View.VISIBLE
                    binding.collectionOverviewErrorView.visibility = View.GONE
                }
                ViewState.ERROR -> {
                    binding.loadingCollectionOverview.visibility = View.GONE
                    binding.collectionOverviewMainView.visibility = View.GONE
                    binding.collectionOverviewErrorView.visibility = View.VISIBLE
                }
                else -> {}
            }
        }
    private fun updateCollectionOverviewDisplay(overviewData: OverviewData) = with(binding) {
        statisticsCardValueText.text = overviewData.getFormattedDollarsCardsValue()
        statisticsCardCountText.text = overviewData.getFormattedCardCount()
        statisticsOverviewTagCountText.text = overviewData.getFormattedTagCount()
        statisticsDecksText.text = overviewData.getFormattedDeckCount()
        statisticsDeckValueText.text = overviewData.getFormattedDollarsDecksValue()
    }
    //endregion

    fun refreshData() {
        // Clears the flag so the holder is not treated as showing data while the request is
        // pending. forceRefresh makes bind skip the cached copy and always call the API.
        hasDataStatisticsOverview = false
        viewState = ViewState.LOADING
        bind(DataModel.CollectionOverviewView, true)
    }

    fun bind(item: DataModel.CollectionOverviewView, forceRefresh: Boolean = false) {
        val context = itemView.context
        val overviewData = Preferences.getOverviewData(context)
        // Cached figures win unless forceRefresh is set, and in that case the API is never called.
        if (overviewData != null && !forceRefresh) {
            updateCollectionOverviewDisplay(overviewData)
            hasDataStatisticsOverview = true
            viewState = ViewState.LOADED
            return
        }

        // Reached only when nothing is cached. It avoids a second request when an earlier bind
        // already put figures on screen.
        if (hasDataStatisticsOverview && !forceRefresh) {
            return
        }

        viewState = ViewState.LOADING
        apiMgr.statisticsOverview(object : APIMgr.APIPayloadCallback<OverviewData> {
            override fun onSuccess(overviewData: OverviewData) {
                val localContext = itemView.context
                // Saving before updating the display means the next non-forced bind shows these
                // figures from the cache without a request.
                Preferences.saveOverviewData(localContext, overviewData)
                updateCollectionOverviewDisplay(overviewData)
                hasDataStatisticsOverview = true
                viewState = ViewState.LOADED
            }

            override fun onError(message: String) {
                // A failure only switches to the error view; the cache and the flag keep their
                // previous values.
                viewState = ViewState.ERROR
            }
        })
    }
}
