/*
 * Shows the single most valuable card in a statistics list row, switching among loading, loaded,
 * no-data and error panels. bind returns early once data has been set, then prefers the card
 * stored in Preferences, and calls APIMgr only when nothing is stored or a refresh is forced.
 * refreshData clears the flag and forces that API path. A successful fetch stores the first card
 * instance back in Preferences before showing it, so later binds can use the stored copy. Every
 * change of viewState goes through its setter, which makes exactly one of the four panels visible.
 */
package co.ixdavio.utilities.viewHolders.statistics

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import co.ixdavio.databinding.StatisticsMostValuableCardBinding
import co.ixdavio.managers.APIMgr
import co.ixdavio.model.CardGroup
import co.ixdavio.model.CardInstance
import co.ixdavio.model.ViewState
import co.ixdavio.model.statistics.DataModel
import co.ixdavio.utilities.Preferences
import co.ixdavio.views.CardImageSettings
import java.text.NumberFormat
import java.util.Locale

/**
 * ViewHolder for the "Most Valuable Card" section
 */
class MostValuableCardViewHolder(
    val binding: StatisticsMostValuableCardBinding,
    apiMgr: APIMgr
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Set to true only after a successful API fetch; while it is true, a non-forced bind on this
     * holder does nothing.
     */
    var hasSetData = false

    val api: APIMgr = apiMgr

    /**
     * Shows the loading panel at once, then passes true so bind skips both the hasSetData check
     * and the stored card, and the API is always called.
     */
    fun refreshData() {
        hasSetData = false
        viewState = ViewState.LOADING

        // Call bind again, but with the force flag to make it reload the data
        bind(DataModel.MostValuableCardView, true)
    }

    /**
     * Loads the data relative to the most valuable card.
     */
    fun bind(item: DataModel.MostValuableCardView, forceRefresh: Boolean = false) {
        if (hasSetData && !forceRefresh) {
            return
        }

        // Check for existing data in preferences
        val context: Context = itemView.context
        val savedData = Preferences.getMostValuableCardData(context)

        // A stored card is shown without setting hasSetData, so the next non-forced bind reads
        // Preferences again instead of returning early.
        if (savedData != null && !forceRefresh) {
            // Use the saved data
            updateMostValuableCardDisplay(savedData)
            return
        }

        // If no saved data or forced refresh, fetch from API
        api.statisticsMostValuable(object : APIMgr.APIPayloadCallback<CardGroup> {
            override fun onSuccess(cardGroup: CardGroup) {
                // Only the first card instance is used; an empty group shows the no-data panel and
                // stores nothing.
                if (cardGroup.cardInstances.isNotEmpty()) {
                    // Save the data for future use
                    Preferences.saveMostValuableCardData(
                        itemView.context,
                        cardGroup.cardInstances[0]
                    )

                    hasSetData = true
                    updateMostValuableCardDisplay(cardGroup.cardInstances[0])
                } else {
                    viewState = ViewState.NO_DATA
                }
            }

            override fun onError(message: String) {
                // The message is not shown; only the error panel becomes visible, and any stored
                // card is left as it was.
                viewState = ViewState.ERROR
            }
        })
    }

    /**
     * Updates the UI with card data
     */
    private fun updateMostValuableCardDisplay(mostValuableCard: CardInstance) {
        viewState = ViewState.LOADED

        binding.cardNameMostValuabel.text = mostValuableCard.name
        val format = NumberFormat.getCurrencyInstance(Locale.US)
        format.minimumFractionDigits = 2
        format.maximumFractionDigits = 2
        // The price is treated as cents, so 12345 becomes 123.45 and is shown as $123.45, always
        // with exactly two decimals.
        val dollars = format.format((mostValuableCard.price).toDouble() / 100)
        binding.statisticsCardValueTextMostValuable.text = dollars

        // A one-item list is wrapped so the id and language lists that CardImageSettings takes can
        // be built, while foil comes from that single card.
        val cardIDs = listOf(mostValuableCard)
        val settings = CardImageSettings(
            jsonIDs = cardIDs.map { it.jsonID },
            foil = cardIDs.first().foil,
            language = cardIDs.map { it.language }
        )

        binding.cardStackStatistics.setCardsManually(settings)
    }

    /**
     * Represents any possible view state for this section.
     */
    var viewState: ViewState = ViewState.LOADING
        set(value) {
            field = value
            // Each branch sets all four panels, so the result never depends on the previous state.
            when (value) {
                ViewState.LOADED -> {
                    binding.mostValuableCardMainView.visibility = View.VISIBLE
                    binding.mostValuableCardErrorView.visibility = View.GONE
                    binding.noMostValuableTextView.visibility = View.GONE
                    binding.loadingMostValuableCard.visibility = View.GONE
                }
                ViewState.LOADING -> {
                    binding.mostValuableCardMainView.visibility = View.GONE
                    binding.mostValuableCardErrorView.visibility = View.GONE
                    binding.noMostValuableTextView.visibility = View.GONE
                    binding.loadingMostValuableCard.visibility = View.VISIBLE
                }
                ViewState.ERROR -> {
                    binding.mostValuableCardMainView.visibility = View.GONE
                    binding.mostValuableCardErrorView.visibility = View.VISIBLE
                    binding.noMostValuableTextView.visibility = View.GONE
                    binding.loadingMostValuableCard.visibility = View.GONE
                }
                ViewState.NO_DATA -> {
                    binding.mostValuableCardMainView.visibility = View.GONE
                    binding.mostValuableCardErrorView.visibility = View.GONE
                    binding.noMostValuableTextView.visibility = View.VISIBLE
                    binding.loadingMostValuableCard.visibility = View.GONE
                }
            }
        }
}
