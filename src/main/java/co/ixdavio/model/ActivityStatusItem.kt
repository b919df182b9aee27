package co.ixdavio.model

import co.ixdavio.utilities.ListItemScanViewHolder
import co.ixdavio.views.StatusView

class ActivityStatusItem(val message: String,
                         isActive: Boolean,
                         owner: StatusView) : StatusItem(owner, false) {
    private var done = false
    private var info = ""
    /**
     * Every change refreshes the view, because updateView reads this flag for the indicator.
     */
    var isActive: Boolean = isActive
        set(value) {
            field = value
            notifyUpdate()
        }
    private val isReplaceable = done

    override fun inspect() = message

    /**
     * Activity items show only the indicator, never the progress bar or a left view.
     */
    override fun updateView(holder: ListItemScanViewHolder) {
        holder.setMessage(message)
        holder.setSelectable(false)
        holder.setInfo(info)
        holder.setIndicatorVisible(isActive)
        holder.setProgressBarVisible(false)
        holder.setLeftView(null)
    }

    override fun isReplaceable() = isReplaceable

    /**
     * Clearing isActive hides the indicator before the item is popped.
     */
    fun setCompletedWithInfo(info: String) {
        done = true
        isActive = false
        this.info = info
        pop(true)
    }
}
