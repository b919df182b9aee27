/*
 * Shows a deck's tags in a TagContainer and keeps them in step with the server. The init block
 * observes the view model's edit-mode LiveData and toggles whether tags can be edited. bind fills
 * the container from item.tags and installs add and delete callbacks that strip one leading '#'
 * and call APIMgr. On success item.tags is updated. On error, resetTags redraws the container from
 * item.tags, undoing the on-screen change. item.tags therefore changes only after the server
 * confirms.
 */
package co.ixdavio.utilities.viewHolders.decks

import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import co.ixdavio.databinding.DeckCardsTagsBinding
import co.ixdavio.managers.APIMgr
import co.ixdavio.model.decks.DataModelDeckCards
import co.ixdavio.model.decks.TagResponse
import co.ixdavio.utilities.decks.deckTagsToTagList
import co.ixdavio.viewModels.DeckCardsViewModel
import co.ixdavio.views.TagContainer
import org.json.JSONObject

class TagsViewHolder(
    val binding: DeckCardsTagsBinding,
    apiMgr: APIMgr,
    val deckCardsViewModel: DeckCardsViewModel
) : RecyclerView.ViewHolder(binding.root) {

    val api: APIMgr = apiMgr

    init {
        val editable = deckCardsViewModel.isEditMode

        // The cast throws ClassCastException unless the holder's context is a LifecycleOwner. Each
        // constructed holder registers its own observer.
        editable.observe(itemView.context as LifecycleOwner) {
            binding.tagContainerDecks.isEditable = it
        }
    }
    fun bind(item: DataModelDeckCards.Tags) {
        binding.tagContainerDecks.tagType = TagContainer.TagType.DECKS

        binding.tagContainerDecks.tags = deckTagsToTagList(item.tags)

        binding.tagContainerDecks.onTagAdded = { tag ->
            var actualTag = tag
            if (actualTag.startsWith("#")) {
                actualTag = actualTag.substring(1)
            }
            api.addTagToDeck(item.deckUUID, actualTag, object : APIMgr.APIPayloadCallback<TagResponse> {
                override fun onSuccess(returnData: TagResponse) {
                    item.tags.add(actualTag)
                }

                override fun onError(message: String) {
                    // The saved list never gained the failed tag, so rebuilding from it drops the
                    // pill.
                    resetTags(item)
                }
            })
        }

        binding.tagContainerDecks.onTagDeleted = { tag ->
            var actualTag = tag
            if (actualTag.startsWith("#")) {
                actualTag = actualTag.substring(1)
            }
            api.removeTagFromDeck(item.deckUUID, actualTag, object : APIMgr.APIPayloadCallback<JSONObject> {
                override fun onSuccess(returnData: JSONObject?) {
                    // Removes the first matching entry only.
                    item.tags.remove(actualTag)
                }

                override fun onError(message: String) {
                    // The saved list still holds the tag, so rebuilding restores the deleted pill.
                    resetTags(item)
                }
            })
        }

    }

    // The tags setter re-adds each pill through addTagPill, which fires onTagAdded; it is detached
    // meanwhile, so restoring the saved tags sends no requests.
    private fun resetTags(item: DataModelDeckCards.Tags) {
        // The same closure, bound to this item, is put back after the rebuild.
        val onTagAdded = binding.tagContainerDecks.onTagAdded
        binding.tagContainerDecks.onTagAdded = null
        binding.tagContainerDecks.tags = deckTagsToTagList(item.tags)
        binding.tagContainerDecks.onTagAdded = onTagAdded
    }
}
