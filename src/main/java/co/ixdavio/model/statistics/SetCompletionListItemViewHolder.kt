/*
 * Holds the views of one set completion row. message reads and writes the label text, leftView
 * swaps the child of the left container, and setBackgroundBarProgress passes progress to the
 * background bar. The symbol and image views are created lazily, and the drawables come from
 * DrawablesHolder.
 */
package co.ixdavio.model.statistics

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import co.ixdavio.databinding.StatisticsSetCompletionListItemBinding
import co.ixdavio.utilities.SingletonHolder
import co.ixdavio.views.AsyncSetSymbol

class SetCompletionListItemViewHolder(val context: Context, val binding: StatisticsSetCompletionListItemBinding) : RecyclerView.ViewHolder(binding.root) {
    val setSymbol by lazy { AsyncSetSymbol(context) }
    val image by lazy { ImageView(context) }
    val drawables = DrawablesHolder.getInstance(context)

    var message: String
        get() = binding.labelTextStatisticsSetCompletion.text.toString()
        set(message_) {
            binding.labelTextStatisticsSetCompletion.text = message_
        }

    var leftView: View? = null
        set(newLeftView) {
            // The old view is removed before the new one is added, so rebinding a recycled holder
            // does not stack views. Passing null only clears the container.
            if (leftView != null) binding.leftViewStatisticsSetCompletion.removeView(leftView)
            if (newLeftView != null) binding.leftViewStatisticsSetCompletion.addView(newLeftView)
            field = newLeftView
        }

    fun setBackgroundBarProgress(progress: Int, animate: Boolean) {
        binding.backgroundBarStatisticsSetCompletion.setProgress(progress, animate)
    }

    class Drawables(context: Context) {
        val transparentBackground = ColorDrawable(Color.TRANSPARENT)
    }

    /**
     * Hands the Drawables constructor to SingletonHolder as its factory, taking a Context.
     */
    private object DrawablesHolder : SingletonHolder<Drawables, Context>(::Drawables)
}
