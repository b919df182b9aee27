/*
 * Groups a card with its card-deck entry, deck and board in one mutable data class with value
 * equality over all four.
 */
package co.ixdavio.utilities.decks

import co.ixdavio.model.decks.Board
import co.ixdavio.model.decks.Card
import co.ixdavio.model.decks.CardDeck
import co.ixdavio.model.decks.Deck

data class CompleteCard (
    var card: Card,
    var cardDeck: CardDeck,
    var deck: Deck,
    var board: Board
)
