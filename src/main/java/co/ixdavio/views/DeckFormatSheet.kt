/*
 * Bottom sheet that offers a list of DeckFormat values supplied by the caller and reports the one
 * picked. newInstance puts the deck in the arguments and the preselected formats in deckFormats.
 * The rows come only from updatedDeckFormat, which wraps each format in a DeckFormatItem and
 * refreshes the adapter. A tap or long press replaces deckFormats with the tapped format, passes
 * it to onDismissListener, sets dismissedByItemClick and closes the sheet. Because of that flag,
 * onDismiss sends null only when the sheet closes without a pick.
 */
package co.ixdavio.views

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.ixdavio.databinding.BottomSheetListBinding
import co.ixdavio.databinding.SelectionItemBinding
import co.ixdavio.model.DeckFormat
import co.ixdavio.model.RecycleItem
import co.ixdavio.model.decks.Deck
import co.ixdavio.utilities.RecycleAdapter
import co.ixdavio.utilities.RecyclerItemClickListener
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class DeckFormatSheet : BottomSheetDialogFragment() {

    private var _binding: BottomSheetListBinding? = null
    private val binding get() = _binding!!

    internal val adapter = RecycleAdapter()
    var deckFormats: List<DeckFormat>? = null
        set(value) {
            adapter.notifyDataSetChanged()
            field = value
        }
    var onDismissListener: ((DeckFormat?) -> Unit)? = null
    /**
     * Set true by a row click and reset in onViewCreated, so each newly created view starts with
     * no pick recorded.
     */
    internal var dismissedByItemClick = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dismissedByItemClick = false
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = BottomSheetListBinding.inflate(inflater, container, false)

        val root: View = binding.root
        val sheetList: RecyclerView = binding.sheetList

        val isDeck = arguments?.getParcelable<Deck>("deckKey") is Deck
        // The adapter is attached but not filled here; its rows are whatever updatedDeckFormat
        // last set, or none.
        sheetList.adapter = adapter
        sheetList.layoutManager = LinearLayoutManager(context,LinearLayoutManager.VERTICAL, false)
        sheetList.itemAnimator = null
        sheetList.addOnItemTouchListener(object: RecyclerItemClickListener(requireContext(), sheetList) {
            override fun onClick(selectView: View, position: Int) {
                val item = adapter.getItem(position)
                // A position that holds no DeckFormatItem closes the sheet without a pick, so
                // onDismiss then sends null.
                if (item is DeckFormatItem) {
                    deckFormats = listOf(item.deckFormat)
                    onDismissListener?.invoke(item.deckFormat)
                    // Set before dismiss() below, so onDismiss, reached through that call, sees
                    // the pick and skips the null callback.
                    dismissedByItemClick = true
                }
                dismiss()
            }

            override fun onLongClick(selectView: View, position: Int) {
                onClick(selectView, position)
            }
        })
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        if (!dismissedByItemClick)
            onDismissListener?.invoke(null) // Only send null when the sheet is dismissed without a selection.
        super.onDismiss(dialog)
    }

    fun updatedDeckFormat(deckFormats: List<DeckFormat>) {
        // Example: three formats give three rows in list order; their selection marks still come
        // from deckFormats, not from this list.
        adapter.setItems(deckFormats.map { DeckFormatItem(it) })
        adapter.notifyDataSetChanged()
    }

    inner class DeckFormatItem(var deckFormat: DeckFormat) : RecycleItem() {
        override fun getItemType(): Int {
            return 0
        }

        override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
            val itemBinding = SelectionItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return SelectionItemView(parent.context, itemBinding)
        }

        override fun bindViewHolder(holder: RecyclerView.ViewHolder) {
            (holder as SelectionItemView).apply {
                // Rows show displayValue, and a null deckFormats leaves every row unselected.
                setText(deckFormat.displayValue)
                setSelected(deckFormats != null && deckFormats!!.contains(deckFormat))
            }
        }
    }

    companion object {
        /**
         * The deck is required and is stored under deckKey; the format list defaults to empty,
         * which leaves no row preselected.
         */
        fun newInstance(deckFormats: List<DeckFormat> = listOf(), deck: Deck): DeckFormatSheet {

            val sheet = DeckFormatSheet()
            val args = Bundle()
            args.putParcelable("deckKey", deck)
            sheet.arguments = args

            sheet.deckFormats = deckFormats

            return sheet
        }
    }
}
