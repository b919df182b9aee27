/*
 * Wraps a card list with a display cap and formats the overflow text.
 */
package co.ixdavio.activities

import co.ixdavio.model.BaseCard

class ListPrintingsAndSetsDisplay(
    val cards: List<BaseCard>,
    val displayMax: Int = 3,
    val type: PrintingsAndSetsDisplayType?
) {
    fun getOverMaxDisplayText(): String {
        // With 5 cards and displayMax 3, this yields "+ 2 more".
        return "+ ${cards.size - displayMax} more"
    }
}
