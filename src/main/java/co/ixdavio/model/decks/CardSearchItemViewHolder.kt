/*
 * Holds the views of one card search row and exposes its text fields as String properties that
 * read from and write to the bound views directly. No copy of the values is kept, so the count
 * property is only the count text view's content, which callers parse with toInt. The set icon is
 * swapped into the left container through setIconView. A Drawables instance is obtained from
 * DrawablesHolder.
 */
package co.ixdavio.model.decks

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import co.ixdavio.databinding.DeckCardsSearchListItemBinding
import co.ixdavio.managers.APIMgr
import co.ixdavio.utilities.SingletonHolder
import co.ixdavio.views.AsyncSetSymbol

class CardSearchItemViewHolder(val context: Context, val binding: DeckCardsSearchListItemBinding, val apiMgr: APIMgr, val deckUUID: String, card: Card) : RecyclerView.ViewHolder(binding.root) {
    class Drawables(context: Context) {
        val transparentBackground = ColorDrawable(0)
    }

    /**
     * The symbol view is created on first access and is kept for the life of this holder, so each
     * bind assigns the same view.
     */
    val setSymbol: AsyncSetSymbol by lazy { AsyncSetSymbol(context) }
    val cardImage = binding.cardSearchCardImage

    private object DrawablesHolder : SingletonHolder<Drawables, Context>(::Drawables)

    val drawables: Drawables = DrawablesHolder.getInstance(context)

    var cardName: String
        get() = binding.cardSearchCardName.text.toString()
        set(value) {
            binding.cardSearchCardName.text = value
        }

    var cardType: String
        get() = binding.cardSearchType.text.toString()
        set(value) {
            binding.cardSearchType.text = value
        }

    var setName: String
        get() = binding.cardSearchSetName.text.toString()
        set(value) {
            binding.cardSearchSetName.text = value
        }

    var setCollectorNumber: String
        get() = binding.cardSearchCollectorNumber.text.toString()
        set(value) {
            binding.cardSearchCollectorNumber.text = value
        }

    var cardCount: String
        get() = binding.cardSearchNumberOfCardsTextview.text.toString()
        set(value) {
            binding.cardSearchNumberOfCardsTextview.text = value
        }

    /**
     * Android does not allow adding a view that already has a parent. Removing the old view first
     * means assigning the same view again removes it and then adds it back without error.
     */
    var setIconView: View? = null
        set(value) {
            field?.let { binding.leftViewDecksCardSearch.removeView(it) }
            value?.let { binding.leftViewDecksCardSearch.addView(it) }
            field = value
        }

    companion object {
        /**
         * This lives in the companion object, so one value is shared by all holders.
         */
        var prevSelected : CardSearchItemViewHolder? = null
    }
}
