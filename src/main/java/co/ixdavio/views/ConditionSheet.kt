/*
 * Bottom sheet that lists each Condition value as a selectable row and reports the chosen one.
 * newInstance stores the preselected list in conditions, and onCreateView fills the adapter with
 * one ConditionItem per enum value. When a row is bound, it is marked selected if conditions
 * contains its value. A tap or long press replaces conditions with the tapped value, passes it to
 * onDismissListener and closes the sheet, and onDismiss passes null to the listener whenever the
 * sheet is dismissed.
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
import co.ixdavio.model.Condition
import co.ixdavio.model.RecycleItem
import co.ixdavio.utilities.RecycleAdapter
import co.ixdavio.utilities.RecyclerItemClickListener
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class ConditionSheet : BottomSheetDialogFragment() {

    private var _binding: BottomSheetListBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because of the non-null assertion.
     */
    private val binding get() = _binding!!

    internal val adapter = RecycleAdapter()
    var conditions: List<Condition>? = null
        set(value) {
            adapter.notifyDataSetChanged()
            field = value
        }
    var onDismissListener: ((Condition?) -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = BottomSheetListBinding.inflate(inflater, container, false)

        val root: View = binding.root
        val sheetList: RecyclerView = binding.sheetList

        // Rows are rebuilt on every view creation from Condition.values(), in declaration order.
        adapter.setItems(createQualities())
        sheetList.adapter = adapter
        sheetList.layoutManager = LinearLayoutManager(context,LinearLayoutManager.VERTICAL, false)
        sheetList.itemAnimator = null
        sheetList.addOnItemTouchListener(object: RecyclerItemClickListener(requireContext(), sheetList) {
            override fun onClick(selectView: View, position: Int) {
                val item = adapter.getItem(position)
                // A position that holds no ConditionItem skips the callback but still closes the
                // sheet.
                if (item is ConditionItem) {
                    conditions = listOf(item.condition)
                    onDismissListener?.invoke(item.condition)
                }
                dismiss()
            }

            override fun onLongClick(selectView: View, position: Int) {
                // Long presses behave exactly like taps.
                onClick(selectView, position)
            }
        })

        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the view hierarchy be released while the fragment instance
        // lives on.
        _binding = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        onDismissListener?.invoke(null)
        super.onDismiss(dialog)
    }

    private fun createQualities(): ArrayList<RecycleItem> {
        // Capacity is preset to the enum size because exactly one item is added per value.
        val items = ArrayList<RecycleItem>(Condition.values().size)
        Condition.values().forEach { items.add(ConditionItem(it)) }
        return items
    }

    /**
     * Inner, so that binding can read the sheet's current conditions to decide each row's
     * selection.
     */
    inner class ConditionItem(var condition: Condition) : RecycleItem() {

        override fun getItemType(): Int {
            // All rows share view type 0, so any SelectionItemView holder can be reused for any
            // row.
            return 0
        }

        override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
            val itemBinding = SelectionItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return SelectionItemView(parent.context, itemBinding)
        }

        override fun bindViewHolder(holder: RecyclerView.ViewHolder) {
            (holder as SelectionItemView).apply {
                setText(condition.toString())
                // A null conditions list leaves every row unselected.
                setSelected(conditions != null && conditions!!.contains(condition))
            }
        }

    }

    companion object {

        /**
         * The preselection is kept on the instance, not in the fragment arguments.
         */
        fun newInstance(conditions: List<Condition>): ConditionSheet {
            val sheet = ConditionSheet()
            sheet.conditions = conditions
            return sheet
        }
    }

}
