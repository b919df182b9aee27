/*
 * Shows deck image options as a bottom sheet list and, when the cover art option is tapped, writes
 * the passed card onto the passed deck as its image through the API. newInstance stores the card
 * and deck in the arguments and sets the selection, while updateDeckOptions supplies the rows.
 * onCreateView reads the arguments back and wires the clicks. Each row reads deckOptions when it
 * binds to draw its selected state.
 */
package co.ixdavio.views

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import co.ixdavio.databinding.BottomSheetListBinding
import co.ixdavio.databinding.SelectionItemBinding
import co.ixdavio.managers.APIMgr
import co.ixdavio.model.DeckImage
import co.ixdavio.model.RecycleItem
import co.ixdavio.model.decks.Card
import co.ixdavio.model.decks.Deck
import co.ixdavio.model.decks.DeckResponse
import co.ixdavio.utilities.RecycleAdapter
import co.ixdavio.utilities.RecyclerItemClickListener

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class DeckSheet : BottomSheetDialogFragment() {
    /**
     * Holds the view binding only between onCreateView and onDestroyView; the binding getter
     * throws if read outside that window.
     */
    private var _binding: BottomSheetListBinding? = null
    private val binding get() = _binding!!

    /**
     * The current selection, read by every DeckOptionItem when it binds; a click sets it to a
     * single entry.
     */
    var deckOptions: List<DeckImage>? = null
        set(deckOptions) {
            adapter.notifyDataSetChanged()
            field = deckOptions
        }

    /**
     * Receives the tapped option after a click, and null from onDismiss.
     */
    var onDismissListener: ((DeckImage?) -> Unit)? = null

    /**
     * Its rows are set only through updateDeckOptions.
     */
    val adapter = RecycleAdapter()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = BottomSheetListBinding.inflate(inflater, container, false)

        val v: View = binding.root
        val rv = binding.sheetList
        // Both come from the arguments written by newInstance and are null if the sheet was
        // created without them.
        val cardItem = arguments?.getParcelable<Card>(CARD_ITEM_KEY)
        val deck = arguments?.getParcelable<Deck>("deckKey")

        rv.adapter = adapter
        rv.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        rv.itemAnimator = null

        rv.addOnItemTouchListener(object : RecyclerItemClickListener(requireContext(), rv) {
            override fun onClick(view: View, position: Int) {
                // Only DeckOptionItem rows trigger an action, but a click on any row still closes
                // the sheet.
                val item = adapter.getItem(position)
                if (item is DeckOptionItem) {
                    // since this is a radio button, we always replace the previous
                    // selection with this new one :)
                    deckOptions = listOf(item.deckOption)
                    when (item.deckOption) {
                        DeckImage.SET_AS_COVER_ART -> {
                            if (cardItem != null) {
                                // The old image is kept so that it can be put back if the update
                                // fails; for example, a deck with image A is set to the card's
                                // jsonId B and returns to A on error.
                                val previousImage = deck?.image
                                deck?.image = cardItem.jsonId
                                // The deck is changed before the request is sent, and the listener
                                // is called and the sheet closes without waiting for the result.
                                APIMgr.getInstance(view.context)
                                    .updateDeck(deck, object : APIMgr.APIPayloadCallback<DeckResponse> {
                                        override fun onSuccess(updatedDeck: DeckResponse) {
                                        }

                                        // Puts back the image saved before the request and shows
                                        // the error message in a short toast.
                                        override fun onError(message: String) {
                                            deck?.image = previousImage
                                            Toast.makeText(view.context.applicationContext, message, Toast.LENGTH_SHORT).show()
                                        }
                                    })
                            }
                            // Called whether or not a card was given, so the listener sees the
                            // option even when no update was sent.
                            onDismissListener?.invoke(item.deckOption)
                        }
                    }

                }

                dismiss()
            }
            // A long press acts exactly like a tap.
            override fun onLongClick(view: View, position: Int) {
                onClick(view, position)
            }
        })

        return v
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Every dismissal passes null to the listener.
        onDismissListener?.invoke(null)
        super.onDismiss(dialog)
    }

    /**
     * Replaces all rows with one DeckOptionItem per option, in the given order; the selection in
     * deckOptions is left unchanged.
     */
    fun updateDeckOptions(deckOptions: List<DeckImage>) {
        adapter.setItems(deckOptions.map { DeckOptionItem(it) })
        adapter.notifyDataSetChanged()
    }

    inner class DeckOptionItem(var deckOption: DeckImage) : RecycleItem() {
        override fun getItemType(): Int {
            return 0
        }

        override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
            val binding = SelectionItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return SelectionItemView(parent.context, binding)
        }

        override fun bindViewHolder(holder: RecyclerView.ViewHolder) {
            val vh = holder as SelectionItemView
            vh.setText(deckOption.value)
            // A null selection counts as not selected.
            vh.setSelected(deckOptions?.contains(deckOption) == true)
        }
    }

    companion object {
        private const val CARD_ITEM_KEY = "cardItemKey"
        private const val DECK_UUID = "deckUUID"
        private const val DECK_NAME_KEY = "deckNameKey"
        private const val IMAGE_KEY = "imageKey"
        private const val LEGALITY_KEY = "legalityKey"
        private const val IS_PUBLIC_KEY = "isPublicKey"

        /**
         * deckOptions only sets the selection, and the rows must still be added with
         * updateDeckOptions. A null card means choosing cover art sends no update.
         */
        fun newInstance(deckOptions: List<DeckImage>? = emptyList(), card: Card?, deck: Deck): DeckSheet {
            val sheet = DeckSheet()
            val args = Bundle()
            args.putParcelable(CARD_ITEM_KEY, card)
            args.putParcelable("deckKey", deck)
            sheet.arguments = args
            sheet.deckOptions = deckOptions
            return sheet
        }
    }
}
