/*
 * Adds tags for a list of ids by starting a TagIterator and calling its first step.
 */
package co.ixdavio.managers

import co.ixdavio.model.Tag

fun APIMgr.addTags(
    ids: List<Int>,
    tags: List<Tag>,
    onSuccess: () -> Unit,
    onError: (code: Int, message: String) -> Unit
) {
    TagIterator(this, ids, tags, onSuccess, onError).doNext()
}
