package co.ixdavio.activities.decks

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Pads the list itself: spacing pixels above the first item and below the last one.
 */
class TopBottomSpacingItemDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == 0) {
            outRect.top = spacing
        }
        if (position == state.itemCount - 1) {
            outRect.bottom = spacing
        }
    }
}
