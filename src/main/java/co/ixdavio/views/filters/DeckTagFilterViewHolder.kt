/*
 * Fills a DeckTagFilterView with one of four view states and with clickable tag pills. Assigning
 * state clears all pills and shows only the part that matches the state: the spinner for LOADING,
 * the tags for NORMAL, and a message for EMPTY or ERROR. setDeckTags then adds pills, but only
 * while the state is NORMAL, so state must be assigned first.
 */
package co.ixdavio.views.filters

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import co.ixdavio.R
import co.ixdavio.model.IncludeExclude

class DeckTagFilterViewHolder(val view: DeckTagFilterView) : RecyclerView.ViewHolder(view) {
    var title: String = ""
        set(newTitle) {
            view.binding.title.text = newTitle
            field = newTitle
        }

    var state: DeckTagFilterItem.ViewState = DeckTagFilterItem.ViewState.LOADING
        set(newState) {
            // Each change of state clears the pill container, including a change to NORMAL, so the
            // pills have to be added again afterwards.
            view.binding.tags.removeAllViews()

            // Loading Spinner
            view.binding.spinnerColorBreakdown.visibility =
                    if (newState == DeckTagFilterItem.ViewState.LOADING) View.VISIBLE else View.GONE

            // Content
            view.binding.tags.visibility =
                    if (newState == DeckTagFilterItem.ViewState.NORMAL) View.VISIBLE else View.GONE

            // Message
            when (newState) {
                DeckTagFilterItem.ViewState.EMPTY -> {
                    view.binding.message.text =
                            view.context.resources.getString(R.string.no_existing_tags_placeholder)
                    view.binding.message.visibility = View.VISIBLE
                }
                DeckTagFilterItem.ViewState.ERROR -> {
                    view.binding.message.text =
                            view.context.resources.getString(R.string.tag_retrieval_failed)
                    view.binding.message.visibility = View.VISIBLE
                }
                else -> {
                    // LOADING and NORMAL hide the message, so text left over from an earlier EMPTY
                    // or ERROR state stays hidden.
                    view.binding.message.visibility = View.GONE
                }
            }

            field = newState
        }

    fun setDeckTags(
            tagFilter: IncludeExclude,
            allDeckTags: List<String>,
            onClick: (String) -> Unit
    ) {
        // In any other state the call adds nothing. Pills are appended, and only an assignment to
        // state clears them.
        if (state == DeckTagFilterItem.ViewState.NORMAL) {
            allDeckTags.forEach { tag ->
                val pill = TagFilterPill(view.context)
                pill.text = tag
                // Each pill shows the include or exclude state that tagFilter reports for its tag;
                // a click passes the tag string to the caller.
                pill.state = tagFilter.filterStateFor(tag)
                pill.setOnClickListener { onClick(tag) }

                view.binding.tags.addView(pill)
            }
        }
    }
}
