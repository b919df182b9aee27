/*
 * Process-wide mutable slot for one card group, read and cleared by CollectionCardActivity.
 */
package co.ixdavio.activities

import co.ixdavio.model.CardGroup

object DataHolder {
    var cardGroup: CardGroup? = null
}
