/*
 * Shows every decks legality format as a bottom sheet list, marks the formats in formats as
 * selected, and reports the one the user taps. newInstance sets the starting selection, and
 * onCreateView builds one row per enum value and wires the clicks. A tap makes the tapped format
 * the only selection, passes it to onDismissListener and closes the sheet, while any dismissal
 * passes null.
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
import co.ixdavio.model.RecycleItem
import co.ixdavio.utilities.FilterUtils.DecksLegalityFormat
import co.ixdavio.utilities.RecycleAdapter
import co.ixdavio.utilities.RecyclerItemClickListener

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class DecksLegalityFormatSheet : BottomSheetDialogFragment() {
    /**
     * Valid only between onCreateView and onDestroyView; the getter throws outside that window.
     */
    private var _binding: BottomSheetListBinding? = null
    private val binding get() = _binding!!

    /**
     * Read by each FormatItem when it binds; null or empty means no row is checked.
     */
    var formats: List<DecksLegalityFormat>? = null
        set(formats) {
            adapter.notifyDataSetChanged()
            field = formats
        }

    var onDismissListener: ((DecksLegalityFormat?) -> Unit)? = null

    val adapter = RecycleAdapter()

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        _binding = BottomSheetListBinding.inflate(inflater, container, false)

        val v: View = binding.root
        val rv = binding.sheetList

        // Rows are rebuilt from the enum each time the view is created, so the list holds every
        // format in declaration order.
        adapter.setItems(createFormats())
        rv.adapter = adapter
        rv.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        rv.itemAnimator = null

        rv.addOnItemTouchListener(object : RecyclerItemClickListener(requireContext(), rv) {
            override fun onClick(view: View, position: Int) {
                val item = adapter.getItem(position)
                if (item is FormatItem) {
                    // Replacing the list instead of adding to it keeps one format selected after a
                    // tap; for example, with [A] selected, tapping B leaves [B].
                    formats = listOf(item.format)
                    onDismissListener?.invoke(item.format)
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
        onDismissListener?.invoke(null)
        super.onDismiss(dialog)
    }

    private fun createFormats(): ArrayList<RecycleItem> {
        // The list is sized to the number of enum values up front and then filled with one
        // FormatItem per value.
        return DecksLegalityFormat.values().mapTo(ArrayList<RecycleItem>(DecksLegalityFormat.values().size)) { FormatItem(it) }
    }

    inner class FormatItem(var format: DecksLegalityFormat) : RecycleItem() {
        override fun getItemType(): Int {
            return 0
        }

        override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
            val binding = SelectionItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return SelectionItemView(parent.context, binding)
        }

        override fun bindViewHolder(holder: RecyclerView.ViewHolder) {
            val vh = holder as SelectionItemView
            vh.setText(format.displayName())
            // A null selection counts as not selected.
            vh.setSelected(formats?.contains(format) == true)
        }
    }

    companion object {
        /**
         * Sets only the selection; the rows come from createFormats in onCreateView.
         */
        fun newInstance(formats: List<DecksLegalityFormat>) : DecksLegalityFormatSheet {
            val sheet = DecksLegalityFormatSheet()
            sheet.formats = formats
            return sheet
        }
    }
}
