/*
 * A FrameLayout that shows a title above one content area: a set symbol, a list of cards, or a
 * line of info text, in either a normal or a selectable pill style. The info, listView and image
 * setters push the value into the views, store the field, then call updateSelectable with the
 * current style. updateSelectable hides the content views and re-shows those the stored state
 * calls for, so each field must be stored before that call.
 */
package co.ixdavio.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import co.ixdavio.activities.ListPrintingsAndSetsDisplay
import co.ixdavio.activities.PrintingsAndSetsDisplayType
import co.ixdavio.activities.SetIcon
import co.ixdavio.databinding.InfoViewBinding
import co.ixdavio.model.MultiCardSelectedItem
import co.ixdavio.utilities.RecycleAdapter

class InfoView : FrameLayout {

    /**
     * Current style, reused by the info, listView and image setters when they redraw.
     */
    private var selectable = false
    var title : String = ""
        set(value) {
            binding.titleView.text = value
            field = value;
        }


    /**
     * Created once per view and moved between the two left containers by updateSelectable.
     */
    private val symbol: AsyncSetSymbol
    var info : String = ""
        set(value) {
            setText(value)
            field = value;
            updateSelectable(selectable)
        }
    val binding: InfoViewBinding

    constructor(context: Context) : super(context) {
        symbol = AsyncSetSymbol(context)
        binding = InfoViewBinding.inflate(
            LayoutInflater.from(
                this.context
            ), this, true
        )
        // Skipped in the layout editor preview; otherwise the content views start hidden in normal
        // style, since the stored state is still empty.
        if(!isInEditMode) {
            updateSelectable(false);
        }
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        symbol = AsyncSetSymbol(context)
        binding = InfoViewBinding.inflate(
            LayoutInflater.from(
                this.context
            ), this, true
        )

        if(!isInEditMode) {
            updateSelectable(false);
        }
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        symbol = AsyncSetSymbol(context)
        binding = InfoViewBinding.inflate(
            LayoutInflater.from(
                this.context
            ), this, true
        )

        if(!isInEditMode) {
            updateSelectable(false);
        }
    }

    /**
     * The initializer stores the backing field directly, so setList isn't run for this empty
     * default.
     */
    var listView = ListPrintingsAndSetsDisplay(emptyList(), 0, PrintingsAndSetsDisplayType.NAME)
        set(value) {
            setList(value)
            field = value
            updateSelectable(selectable);
        }

    var image : SetIcon? = null
        set(value) {
            // A null image loads nothing, and the symbol then stays hidden because
            // updateSelectable only shows it when image is set.
            value?.let { setPrintingIcon(it) }
            field = value
            updateSelectable(selectable)
        }

    private val adapter = RecycleAdapter()
    private fun setList(listData: ListPrintingsAndSetsDisplay) {
        adapter.removeAll()
        for(card in listData.cards) {
            // With displayMax 3 and five cards, this adds three typed items, then a fourth built
            // from the fourth card with the over-max text, and the loop stops. A null type or a
            // displayMax of 0 makes the first card that overflow row.
            if(adapter.getSize() < listData.displayMax && listData.type != null)
                adapter.add(MultiCardSelectedItem(card, listData.type))
            else {
                adapter.add(MultiCardSelectedItem(card, null, listData.getOverMaxDisplayText()))
                break;
            }
        }

        binding.selectorView.infoMultiItemsRecyclerViewNormal.adapter = adapter
        // Each recycler view gets its own LinearLayoutManager, as one manager can't be attached to
        // two RecyclerViews.
        binding.selectorView.infoMultiItemsRecyclerViewNormal.layoutManager = LinearLayoutManager(
            context,
            RecyclerView.VERTICAL, false
        )
        binding.selectorView.infoMultiItemsRecyclerViewSelectable.adapter = adapter
        binding.selectorView.infoMultiItemsRecyclerViewSelectable.layoutManager = LinearLayoutManager(
            context,
            RecyclerView.VERTICAL, false
        )
    }

    private fun setPrintingIcon(setIcon: SetIcon) {
        symbol.setImage(setIcon.setCode, setIcon.rarity)
    }

    private fun setText(text: String) {
        binding.selectorView.normalTextView.text = text
        binding.selectorView.selectableTextView.text = text
    }

    fun updateSelectable(selectable: Boolean = false) {
        this.selectable = selectable

        // Hide the content views first so leftovers from the previous style or content don't stay
        // visible.
        binding.selectorView.normalTextView.visibility = GONE
        binding.selectorView.selectableLeftViewHolder.visibility = GONE
        binding.selectorView.normalLeftViewHolder.visibility = GONE
        binding.selectorView.pillBackground.visibility = GONE
        binding.selectorView.infoMultiItemsRecyclerViewSelectable.visibility = GONE
        binding.selectorView.infoMultiItemsRecyclerViewNormal.visibility = GONE


        // The symbol shows only when there are no list rows. It is detached from both containers
        // before being added, because a View that already has a parent can't be added again.
        if(image != null && adapter.getSize() < 1) {
            binding.selectorView.selectableLeftView.removeAllViews()
            binding.selectorView.normalLeftView.removeAllViews()

            if (selectable) {
                binding.selectorView.selectableLeftView.addView(symbol)
                binding.selectorView.selectableLeftViewHolder.visibility = VISIBLE
            } else {
                binding.selectorView.normalLeftView.addView(symbol)
                binding.selectorView.normalLeftViewHolder.visibility = VISIBLE
            }
        }

        // A card list takes the content area even when info is set, and the text view of the
        // current style stays hidden.
        if(listView.cards.isNotEmpty()) {
            if(selectable) {
                binding.selectorView.pillBackground.visibility = VISIBLE
                binding.selectorView.selectableTextView.visibility = GONE
                binding.selectorView.infoMultiItemsRecyclerViewSelectable.visibility = VISIBLE
            } else {
                binding.selectorView.normalTextView.visibility = GONE
                binding.selectorView.infoMultiItemsRecyclerViewNormal.visibility = VISIBLE
            }
        }

        // Info text shows only when there are no cards, and an empty string shows nothing.
        if(info.isNotEmpty() && listView.cards.isEmpty()) {
            if(selectable) {
                binding.selectorView.pillBackground.visibility = VISIBLE
                binding.selectorView.selectableTextView.visibility = VISIBLE
            } else {
                binding.selectorView.normalTextView.visibility = VISIBLE
            }
        }
    }
}
