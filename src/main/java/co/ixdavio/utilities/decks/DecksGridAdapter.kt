/*
 * Shows decks in a grid, each with artwork, name, card count and a row of colored bars, one for
 * each color the deck uses, and narrows the grid by name. The adapter keeps the full list in decks
 * and the shown list in filteredDecks. Binding and the item count read only the shown list.
 * updateDecks and clearDecks reset both lists, and the filter rebuilds the shown list from the
 * full one. A tap on an item passes its deck to the click listener.
 */
package co.ixdavio.utilities.decks

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import co.ixdavio.R
import co.ixdavio.activities.decks.OnDeckClickedListener
import co.ixdavio.databinding.DeckListItemBinding
import co.ixdavio.model.decks.Deck

import com.squareup.picasso.Picasso

class DecksGridAdapter(
        private var decks: List<Deck>,
        val onDeckClickedListener: OnDeckClickedListener
) : RecyclerView.Adapter<DecksGridAdapter.GridItemViewHolder>(), Filterable {

    /**
     * Starts as the same list as decks, so every deck is shown until a filter result or
     * updateDecks/clearDecks replaces it.
     */
    private var filteredDecks = decks

    // - MARK: RecyclerView.Adapter

    inner class GridItemViewHolder(val binding: DeckListItemBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Builds one bar for each color flag set on the deck, in the fixed order white, blue,
         * black, red, green; for example, a blue-red deck gets two bars, each half the width.
         */
        fun setupColoredBars(deck : Deck) {
            val colorsToDisplay = ArrayList<Int>()
            if (deck.isColorWhite) { colorsToDisplay.add(R.color.statistics_white)}
            if (deck.isColorBlue) { colorsToDisplay.add(R.color.statistics_blue)}
            if (deck.isColorBlack) { colorsToDisplay.add(R.color.statistics_black)}
            if (deck.isColorRed) { colorsToDisplay.add(R.color.statistics_red)}
            if (deck.isColorGreen) { colorsToDisplay.add(R.color.statistics_green)}

            // The weight sum equals the bar count and each bar has weight 1, so the bars split the
            // width evenly; a deck with no colors gives a sum of 0 and an empty container.
            binding.colorBarContainer.weightSum = colorsToDisplay.size.toFloat()
            // Holders are recycled, so the bars from the previously bound deck must be removed
            // before the new ones are added.
            binding.colorBarContainer.removeAllViews()

            // 2dp converted to pixels for the current screen density, used as the gap between
            // bars.
            val margin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, this.itemView.context.resources.displayMetrics).toInt()

            colorsToDisplay.forEachIndexed { index, resId ->
                val view = View(itemView.context)
                view.background = createRoundedCornerDrawable(resId, itemView.context)

                // Each bar needs its own params so the first bar's zero margin doesn't apply to the others
                val layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f).apply {
                    leftMargin = margin
                }

                // The first bar has no left margin so the row starts flush with the container,
                // while each later bar is offset by the gap.
                if (index == 0) {
                    layoutParams.leftMargin = 0
                    binding.colorBarContainer.addView(view, layoutParams)
                } else {
                    binding.colorBarContainer.addView(view, layoutParams)
                }
            }
        }

        /**
         * Returns a solid rectangle in the given color with only its two top corners rounded, by
         * 0.5dp.
         */
        private fun createRoundedCornerDrawable(colorResId: Int, context: Context): Drawable {
            val cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, context.resources.displayMetrics)

            val shape = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                // GradientDrawable takes eight values, an x and a y radius for each corner,
                // clockwise from top left.
                cornerRadii = floatArrayOf(
                        cornerRadius, cornerRadius, // top left
                        cornerRadius, cornerRadius, // top right
                        0f, 0f, // bottom right
                        0f, 0f  // bottom left
                )
                setColor(ContextCompat.getColor(context, colorResId))
            }

            return shape
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GridItemViewHolder {
        val binding = DeckListItemBinding.inflate(LayoutInflater.from((parent.context)))
        return GridItemViewHolder(binding)
    }

    /**
     * Replaces both lists, which drops any active filter result, then redraws every item.
     */
    fun updateDecks(newDecks: List<Deck>) {
        decks = newDecks
        filteredDecks = newDecks
        notifyDataSetChanged()
    }

    fun clearDecks() {
        decks = listOf()
        filteredDecks = listOf()
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: GridItemViewHolder, position: Int) {
        val deck = filteredDecks[position]

        // Loads the artwork for the deck's image key into the image view, showing deck_filler
        // until it arrives.
        Picasso
                .with(holder.binding.deckImageView.context)
                .load("https://images.ixdavio.co/card_art_hq/${deck.image}.jpg")
                .placeholder(R.drawable.deck_filler)
                .into(holder.binding.deckImageView)

        holder.setupColoredBars(deck)
        holder.binding.deckNameTextView.text = deck.name
        holder.binding.cardsInDeckTextView.text = "${deck.total} cards"

        // The listener is set again on every bind so that a recycled view reports the deck now
        // bound to it.
        holder.itemView.setOnClickListener {
            onDeckClickedListener.onDeckClicked(deck = deck)
        }
    }

    override fun getItemCount(): Int {
        return filteredDecks.size
    }

    // - MARK: Filterable

    override fun getFilter(): Filter {
        return object : Filter() {
            /**
             * An empty constraint restores the full list; any other text keeps the decks whose
             * name contains it, ignoring case, so "elf" matches "Elf Tribal" and "Selfless", and a
             * deck with a null name never matches. It always filters decks, not the previous
             * result, so both narrowing and widening the query work.
             */
            override fun performFiltering(constraint: CharSequence): FilterResults {
                val charString = constraint.toString()
                val result = if (charString.isEmpty()) {
                    decks
                } else {
                    decks.filter { deck ->
                        deck.name?.contains(charString, ignoreCase = true) ?: false
                    }.toMutableList()
                }
                val filterResults = FilterResults()
                filterResults.values = result
                return filterResults
            }

            /**
             * Filter calls this on the UI thread after performFiltering, so the shown list is
             * swapped and redrawn there.
             */
            override fun publishResults(constraint: CharSequence, results: FilterResults) {
                filteredDecks = results.values as MutableList<Deck>
                notifyDataSetChanged()
            }
        }
    }
}
