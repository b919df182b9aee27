/*
 * Applies tags one at a time through api.addTag, all to the same ids, and serves as the callback,
 * so each response (success or error) requests the next tag. After the last tag it calls onSuccess
 * if nothing failed, or else onError with the failure count and the collected messages.
 */
package co.ixdavio.managers

import co.ixdavio.model.Tag

import java.util.ArrayList

class TagIterator(private val api: APIMgr,
                  private val ids: List<Int>,
                  private val tags: List<Tag>,
                  private val onSuccess: () -> Unit,
                  private val onError: (Int, String) -> Unit) : APIMgr.APIPayloadCallback<ArrayList<Tag>> {
    private var failures = 0
    private var idx = 0
    private val messageBuilder = StringBuilder("One or more tags failed: ")

    fun doNext() {
        if (idx >= tags.size) {
            if (failures == 0) {
                onSuccess()
            } else {
                onError(failures, messageBuilder.toString())
            }

            return
        }
        val tag = tags[idx]
        idx++
        api.addTag(tag, ids, this)
    }

    override fun onError(message: String) {
        failures += 1
        messageBuilder.append(message)
        messageBuilder.append(" ")
        doNext()
    }

    override fun onSuccess(tags: ArrayList<Tag>) {
        doNext()
    }
}
