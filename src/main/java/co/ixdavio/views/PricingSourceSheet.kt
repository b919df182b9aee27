/*
 * Bottom sheet that lists one row per PricingSource constant and highlights those in
 * pricingSources. Tapping or long-pressing a row makes that source the only selection, passes it
 * to onDismissListener and dismisses the sheet. The dismissal then calls onDismissListener again
 * with null. That null call is the only one when the sheet closes without a choice. newInstance
 * hands in the current selection.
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
import co.ixdavio.model.PricingSource
import co.ixdavio.model.RecycleItem
import co.ixdavio.utilities.RecycleAdapter
import co.ixdavio.utilities.RecyclerItemClickListener

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class PricingSourceSheet : BottomSheetDialogFragment() {

    companion object {
        fun newInstance(pricingSources: List<PricingSource>): PricingSourceSheet {
            val sheet = PricingSourceSheet()
            sheet.pricingSources = pricingSources
            return sheet
        }
    }

    /**
     * Created with the fragment, so it outlives each view; onCreateView refills it.
     */
    private val adapter = RecycleAdapter()

    private var _binding: BottomSheetListBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!

    /**
     * Holds the selection that bindViewHolder checks; null or empty highlights nothing.
     */
    var pricingSources: List<PricingSource>? = null
        set(value) {
            adapter.notifyDataSetChanged()
            field = value
        }

    var onDismissListener: ((PricingSource?) -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = BottomSheetListBinding.inflate(inflater, container, false)

        val recyclerView = binding.sheetList

        // Setup adapter
        adapter.setItems(createPricingSources())
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        // With no item animator, rebinding after a selection change is not animated.
        recyclerView.itemAnimator = null
        recyclerView.addOnItemTouchListener(object: RecyclerItemClickListener(requireContext(), recyclerView) {
            override fun onClick(childView: View, childAdapterPosition: Int) {
                // A row that is not a PricingSourceItem still dismisses the sheet and reports only
                // the later null.
                val item = adapter.getItem(childAdapterPosition) as? PricingSourceItem
                if (item != null) {
                    pricingSources = listOf(item.pricingSource)
                    onDismissListener?.invoke(item.pricingSource)
                }
                dismiss()
            }

            override fun onLongClick(childView: View, childAdapterPosition: Int) {
                onClick(childView, childAdapterPosition)
            }
        })

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        onDismissListener?.invoke(null)
        super.onDismiss(dialog)
    }

    /**
     * Rows follow the enum's declaration order.
     */
    private fun createPricingSources(): ArrayList<RecycleItem> {
        val sources = ArrayList<RecycleItem>(PricingSource.values().size)
        PricingSource.values().forEach {
            sources.add(PricingSourceItem(it))
        }
        return sources
    }

    /**
     * Inner so bindViewHolder can read the sheet's current pricingSources; the single item type 0
     * lets all rows share SelectionItemView holders.
     */
    inner class PricingSourceItem(var pricingSource: PricingSource): RecycleItem() {
        override fun getItemType(): Int {
            return 0
        }

        override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
            val itemBinding = SelectionItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return SelectionItemView(parent.context, itemBinding)
        }

        override fun bindViewHolder(holder: RecyclerView.ViewHolder) {
            val view = holder as SelectionItemView
            view.setText(pricingSource.toString())
            view.setSelected(pricingSources?.contains(pricingSource) == true)
        }
    }
}
