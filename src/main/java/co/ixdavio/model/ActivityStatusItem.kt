/*
 * A non-selectable status row whose activity indicator follows isActive. Changing isActive calls
 * notifyUpdate so the view is refreshed. setCompletedWithInfo ends the activity, stores the info
 * text the view shows, and marks the item replaceable before calling pop(true).
 */
package co.ixdavio.model

import co.ixdavio.utilities.ListItemScanViewHolder
import co.ixdavio.views.StatusView

class ActivityStatusItem(val message: String,
                         isActive: Boolean,
                         owner: StatusView) : StatusItem(owner, false) {
    private var done = false
    private var info = ""
    var isActive: Boolean = isActive
        set(value) {
            field = value
            notifyUpdate()
        }

    override fun inspect() = message

    override fun updateView(holder: ListItemScanViewHolder) {
        holder.message = message
        holder.isSelectable = false
        holder.info = info
        holder.isIndicatorVisible = isActive
        holder.isProgressBarVisible = false
        holder.leftView = null
    }

    override fun isReplaceable() = done

    fun setCompletedWithInfo(info: String) {
        done = true
        isActive = false
        this.info = info
        pop(true)
    }
}
