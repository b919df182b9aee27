/*
 * Gives extra bottom space to certain rows of a RecyclerView backed by DeckDataRecycleAdapter.
 * Each row's offsets are first set to zero. A row then gets spacing at the bottom if it is a
 * non-header that follows a header, or if it is an AddBoard item.
 */
package co.ixdavio.activities.decks

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import co.ixdavio.model.decks.DataModelDeckCards
import co.ixdavio.utilities.decks.DeckDataRecycleAdapter

class SpacingItemDecorationDeckCards(private val spacing: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)

        // Clear out existing spacing
        outRect.set(0, 0, 0, 0)

        // No spacing for items without a position or for the first item.
        if (position == RecyclerView.NO_POSITION || position == 0) return
        // The cast throws unless the list's adapter is a DeckDataRecycleAdapter; position - 1 is
        // safe here because position 0 has already returned.
        val dataModelCards = (parent.adapter as DeckDataRecycleAdapter).getItem(position)
        val dataModelHeader = (parent.adapter as DeckDataRecycleAdapter).getItem(position - 1)

        when {
            ((dataModelCards !is DataModelDeckCards.Header) && (dataModelHeader is DataModelDeckCards.Header)) -> {
                outRect.bottom = spacing
            }
        }

        when {
            ((dataModelCards is DataModelDeckCards.AddBoard)) -> {
                outRect.bottom = spacing
            }
        }
    }
}
