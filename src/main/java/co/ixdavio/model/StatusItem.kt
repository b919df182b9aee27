/*
 * Base class for rows shown in a StatusView's list. Each item builds and binds its own scan view
 * holder and asks its owning StatusView to refresh or remove it. Subclasses fill the holder and
 * report their text and whether they may be replaced.
 */
package co.ixdavio.model

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.ixdavio.databinding.ListItemScanViewBinding
import co.ixdavio.utilities.ListItemScanViewHolder
import co.ixdavio.views.StatusView

abstract class StatusItem(private val owner: StatusView, autoPop: Boolean) : RecycleItem() {

    /**
     * Never reassigned, so every status item reports view type 0 and all share one holder layout.
     */
    private var itemType = 0
    init {
        // Runs during construction, before subclass fields are initialised, and passes this item
        // to the owner's popItem with a delay.
        if(autoPop) pop(true)
    }

    override fun getItemType(): Int {
        return itemType
    }

    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val binding = ListItemScanViewBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false)
        return ListItemScanViewHolder(parent.context, binding)
    }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder) {
        // The cast holds because createViewHolder always returns a ListItemScanViewHolder.
        updateView(holder as ListItemScanViewHolder)
    }

    protected abstract fun updateView(holder: ListItemScanViewHolder)

    open fun onClick() {}

    protected fun pop(delay: Boolean) {
        owner.popItem(this, delay)
    }

    /**
     * Asks the owner to refresh as a whole, not just this row.
     */
    fun notifyUpdate() {
        owner.update()
    }

    abstract fun inspect(): String

    abstract fun isReplaceable(): Boolean

}
