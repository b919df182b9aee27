package co.ixdavio.activities.decks

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Puts verticalSpaceHeight pixels between neighbouring items; the last item gets none.
 */
class VerticalSpaceItemDecoration(private val verticalSpaceHeight: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.getChildAdapterPosition(view) != state.itemCount - 1) {
            outRect.bottom = verticalSpaceHeight
        }
    }
}
