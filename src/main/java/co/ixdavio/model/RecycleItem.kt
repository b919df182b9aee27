/*
 * Base type for list rows, where each item reports its view type, creates its holder and binds its
 * data into it.
 */
package co.ixdavio.model

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

abstract class RecycleItem {
    abstract fun getItemType(): Int
    abstract fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder
    abstract fun bindViewHolder(holder: RecyclerView.ViewHolder)
}
