/*
 * Drives a TagFilterView from outside: title writes the heading, state switches between spinner,
 * pill row and message, and setTags fills the pill row. Because every state change empties the
 * row, tags must be set after state becomes NORMAL; in any other state setTags adds nothing.
 */
package co.ixdavio.views.filters

import android.view.View
import androidx.recyclerview.widget.RecyclerView

import co.ixdavio.R
import co.ixdavio.model.IncludeExclude
import co.ixdavio.model.Tag

class TagFilterViewHolder(val view: TagFilterView) : RecyclerView.ViewHolder(view) {
    var title = ""
        set(newTitle) {
            view.binding.title.setText(newTitle)
            field = newTitle
        }

    var state = TagFilterItem.ViewState.LOADING
        set(newState) {
            view.binding.apply {
                // Old pills are removed on every state change, even when the new state equals the
                // current one.
                tags.removeAllViews()
                // LOADING shows only the spinner and NORMAL only the pill row; EMPTY and ERROR
                // each show the message with their own string.
                spinnerColorBreakdown.visibility = if (newState == TagFilterItem.ViewState.LOADING) View.VISIBLE else View.GONE
                tags.visibility = if (newState == TagFilterItem.ViewState.NORMAL) View.VISIBLE else View.GONE
                when (newState) {
                    TagFilterItem.ViewState.EMPTY -> {
                        message.text = view.context.resources.getString(R.string.no_existing_tags_placeholder)
                        message.visibility = View.VISIBLE
                    }
                    TagFilterItem.ViewState.ERROR -> {
                        message.text = view.context.resources.getString(R.string.tag_retrieval_failed)
                        message.visibility = View.VISIBLE
                    }
                    else -> {
                        message.visibility = View.GONE
                    }
                }
            }
            field = newState
        }

    fun setTags(tagFilter: IncludeExclude, allTags: List<Tag>, onClick: (Tag) -> Unit) {
        // Each call appends one pill per tag, in allTags order, without clearing pills already in
        // the row.
        if (state == TagFilterItem.ViewState.NORMAL) {
            allTags.forEach { tag ->
                TagFilterPill(view.context).apply {
                    this.tag = tag
                    // A pill's state comes from tagFilter looked up by the tag's name, and a tap
                    // passes that tag to onClick.
                    this.state = tagFilter.filterStateFor(tag.name)
                    setOnClickListener { onClick(tag) }
                }.also { view.binding.tags.addView(it) }
            }
        }
    }
}
