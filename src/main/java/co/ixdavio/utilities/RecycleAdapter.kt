/*
 * Holds a mutable list of RecycleItem objects behind a RecyclerView adapter, and pairs each list
 * change with the matching notify call so the view can animate it. Each item reports its own view
 * type, creates the holder for that type and binds it. The list stays private, and getItems hands
 * out a copy.
 */
package co.ixdavio.utilities

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.ixdavio.model.RecycleItem

open class RecycleAdapter(items: List<RecycleItem> = listOf()) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var _items = items.toMutableList()
    var firstItemSetListener: (() -> Unit)? = null

    /**
     * Old contents are reported as removed and new ones as inserted, not as a full data change.
     * The listener then fires once and is cleared, so it runs only on the first setItems after it
     * is assigned.
     */
    fun setItems(newItems: List<RecycleItem>) {
        val removedCount = _items.count()
        _items.clear()
        notifyItemRangeRemoved(0, removedCount)
        _items.addAll(newItems)
        notifyItemRangeInserted(0, _items.count())

        firstItemSetListener?.invoke()
        firstItemSetListener = null
    }

    fun getItems(): List<RecycleItem> = _items.toList()

    fun add(item: RecycleItem) {
        _items.add(item)
        notifyItemInserted(_items.count() - 1)
    }

    fun add(position: Int, item: RecycleItem) {
        _items.add(position, item)
        notifyItemInserted(position)
    }

    /**
     * newPosition indexes the list after the removal: moving 0 to 2 in [a, b, c] gives [b, c, a].
     */
    fun move(position: Int, newPosition: Int) {
        _items.add(newPosition, _items.removeAt(position))
        notifyItemMoved(position, newPosition)
    }

    protected fun append(new_items: ArrayList<RecycleItem>) {
        // The old size is read before adding, so the inserted range starts at the former end: 3
        // items plus 2 new ones notifies (3, 2).
        val count = _items.count()
        _items.addAll(new_items)
        notifyItemRangeInserted(count, new_items.count())
    }

    fun getItem(position: Int): RecycleItem? {
        return _items.getOrNull(position)
    }

    /**
     * The callback gets the live list and may change it in any way, so the whole data set is
     * reported as changed.
     */
    fun changeItems(func: (List<RecycleItem>) -> Unit) {
        func(_items)

        notifyDataSetChanged()
    }

    fun changeItem(position: Int, func: (RecycleItem) -> Unit) {
        val item = _items[position]
        func(item)
        notifyItemChanged(position)
    }

    fun changeItem(item: RecycleItem, func: (RecycleItem) -> Unit) {
        changeItem(_items.indexOf(item), func)
    }

    /**
     * An item that is not in the list gives index -1, which removeAt turns into a null result with
     * no change.
     */
    fun remove(item: RecycleItem) {
        removeAt(_items.indexOf(item))
    }

    fun indexOf(item: RecycleItem) = _items.indexOf(item)

    fun getSize() = _items.count()
    fun isEmpty() = getSize() == 0
    fun isNotEmpty() = getSize() > 0

    fun removeAt(position: Int): RecycleItem? {
        if (position < 0 || position >= _items.count()) return null

        val out = _items.removeAt(position)
        notifyItemRemoved(position)
        return out
    }

    fun removeAll() {
        val count = _items.count()
        _items.clear()
        notifyItemRangeRemoved(0, count)
    }

    fun contains(item: RecycleItem): Boolean {
        return _items.contains(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The first item whose type matches creates the holder; a type with no matching item
        // throws.
        val item = _items.first { it.getItemType() == viewType }
        return item.createViewHolder(parent)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, pos: Int) {
        _items[pos].bindViewHolder(holder)
    }

    override fun getItemCount() = _items.count()

    override fun getItemViewType(position: Int) = _items[position].getItemType()
}
