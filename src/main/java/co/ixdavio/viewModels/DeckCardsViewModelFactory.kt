/*
 * Builds DeckCardsViewModel with the given api and deck for ViewModelProvider. Requests for
 * DeckCardsViewModel or any of its supertypes get a new instance, and any other class throws
 * IllegalArgumentException.
 */
package co.ixdavio.viewModels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import co.ixdavio.managers.APIMgr
import co.ixdavio.model.decks.Deck

class DeckCardsViewModelFactory(private val api: APIMgr, val deck: Deck) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(DeckCardsViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return DeckCardsViewModel(api, deck) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
