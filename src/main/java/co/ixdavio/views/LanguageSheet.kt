/*
 * A bottom sheet that lists languages given to updateLanguages and marks as selected any row found
 * in `languages`. A tap or long press on a row makes that language the only selected one, passes
 * it to onDismissListener and dismisses the sheet. Dismissing the dialog also passes null to the
 * listener. The view binding lives only between onCreateView and onDestroyView.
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
import co.ixdavio.model.Language
import co.ixdavio.model.RecycleItem
import co.ixdavio.utilities.RecycleAdapter
import co.ixdavio.utilities.RecyclerItemClickListener

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class LanguageSheet : BottomSheetDialogFragment() {
    /**
     *
     * assumes null dismiss means no value selected
     *
     */
    var onDismissListener : ((Language?) -> Unit)? = null

    var languages: List<Language>? = null
        set(newLanguages) {
            // The adapter is told before the field changes, but rows rebind on a later layout pass
            // and read the new value then.
            adapter.notifyDataSetChanged()
            field = newLanguages
        }
    private var _binding: BottomSheetListBinding? = null
    /**
     * Throws if read outside the span from onCreateView to onDestroyView.
     */
    private val binding get() = _binding!!
    val adapter = RecycleAdapter()


    companion object {
        // The list passed here is the selection, not the rows; rows come only from
        // updateLanguages. The default empty list selects nothing.
        fun newInstance(languages: List<Language> = listOf()): LanguageSheet {
            val languageSheetDialog = LanguageSheet()
            languageSheetDialog.languages = languages
            return languageSheetDialog
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = BottomSheetListBinding.inflate(inflater, container, false)
        binding.sheetList.adapter = adapter
        binding.sheetList.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        // With no item animator, rows rebind without change animations.
        binding.sheetList.itemAnimator = null

        binding.sheetList.addOnItemTouchListener(object :
            RecyclerItemClickListener(
                requireContext(), binding.sheetList,
            ) {
            override fun onLongClick(view: View, position: Int) {
                onClick(view, position);
            }

            override fun onClick(view: View, position: Int) {
                val item = adapter.getItem(position);
                // Rows that aren't LanguageItem report nothing, but the sheet still dismisses.
                if(item is LanguageItem) {
                    languages = listOf(item.language)
                    onDismissListener?.let { it(item.language) }
                }
                dismiss()
            }
        })

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }


    /**
     * Inner, so bindViewHolder reads the sheet's current `languages`.
     */
    private inner class LanguageItem(
        var language: Language,
    ) : RecycleItem() {
        /**
         * All rows share view type 0.
         */
        override fun getItemType(): Int {
            return 0
        }


        override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
            val binding = SelectionItemBinding.inflate(
                LayoutInflater.from(
                    parent.context
                ), parent, false
            )
            return SelectionItemView(parent.context, binding)
        }

        override fun bindViewHolder(
            holder: RecyclerView.ViewHolder,
        ) {
            // The cast relies on createViewHolder having built this holder, since every row shares
            // type 0.
            val view = holder as SelectionItemView
            view.setText(language.value)
            val selected =
                languages != null && languages!!.contains(language)
            view.setSelected(selected)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        this.onDismissListener?.let { it(null) }
        super.onDismiss(dialog)
    }

    fun updateLanguages(languages : List<Language>) {
        adapter.setItems(languages.map { LanguageItem(it) })
        adapter.notifyDataSetChanged();
    }
}
