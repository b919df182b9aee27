/*
 * A status row that shows a fixed text message. Its replaceability is the opposite of its auto-pop
 * flag.
 */
package co.ixdavio.model

import android.content.Context
import co.ixdavio.utilities.ListItemScanViewHolder
import co.ixdavio.views.StatusView

open class StringStatusItem(private var context: Context, val message: String, autoPop: Boolean, owner: StatusView) : StatusItem (owner, autoPop) {

    /**
     * An item that removes itself is not replaceable, and an item that stays can be replaced.
     */
    private val isReplaceable: Boolean = !autoPop

    override fun isReplaceable(): Boolean {
        return isReplaceable
    }

    override fun inspect(): String {
        return message
    }

    override fun updateView(holder: ListItemScanViewHolder) {
        // Every holder field is reset because recycled holders may still carry another item's
        // views, progress or indicator.
        holder.secondaryContent.removeAllViews()
        holder.message = message
        holder.isSelectable = false
        holder.leftView = null
        holder.rightView = null
        holder.isProgressBarVisible = false
        holder.info = ""
        holder.isIndicatorVisible = false
    }
}
