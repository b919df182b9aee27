/*
 * Converts a nullable list of tag names into Tag objects in the same order, each with no creation
 * date; null yields an empty list.
 */
package co.ixdavio.utilities.decks

import co.ixdavio.model.Tag

import java.util.Date

fun deckTagsToTagList(deckTags: List<String>?): List<Tag> {
    val tags = mutableListOf<Tag>()
    if (deckTags == null) return tags

    for (tag in deckTags) {
        val newTag = Tag(
            name = tag,
            createdAt = null as Date?
        )
        tags.add(newTag)
    }
    return tags
}
