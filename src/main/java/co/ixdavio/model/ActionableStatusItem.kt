/*
 * A selectable status row with a touch icon that, when tapped, optionally removes itself with
 * pop(false) and then runs the supplied callback.
 */
package co.ixdavio.model

import android.content.Context
import android.view.View

import androidx.core.content.ContextCompat

import co.ixdavio.R
import co.ixdavio.utilities.ListItemScanViewHolder
import co.ixdavio.views.StatusView

class ActionableStatusItem(private val context: Context,
                           message: String,
                           private val popOnClick: Boolean,
                           private val onClickCallback: () -> Unit,
                           owner: StatusView) : StringStatusItem(context, message, true, owner) {
    override fun updateView(holder: ListItemScanViewHolder) {
        // The base class fills in the row first. This override then puts the touch icon on the
        // right and makes the row selectable again.
        super.updateView(holder)
        holder.image.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.touch))
        holder.rightView = holder.image as View
        holder.isSelectable = true
    }

    override fun onClick() {
        if (popOnClick) {
            pop(false)
        }
        onClickCallback()
    }
}
