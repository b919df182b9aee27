/*
 * Holds the cards picked for adding in a LiveData that each method replaces with a new list
 * instead of mutating. Each change sets the value at once, which must happen on the main thread,
 * and then posts the same list again.
 */
package co.ixdavio.viewModels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import co.ixdavio.model.decks.Card

class CardsViewModel : ViewModel() {

    private val _cardsToAdd = MutableLiveData<List<Card>>(listOf())
    val cardsToAdd: LiveData<List<Card>> get() = _cardsToAdd

    /**
     * Duplicates are allowed, so the same card can be queued more than once.
     */
    fun addCard(card: Card) {
        val cardsToAddList = _cardsToAdd.value?.toMutableList()
        if (cardsToAddList != null) {
            cardsToAddList.add(card)
            _cardsToAdd.value = cardsToAddList
            _cardsToAdd.postValue(cardsToAddList)
        }
    }


    fun removeCard(card: Card) {
        val cardsToAddList = _cardsToAdd.value?.toMutableList()
        if (cardsToAddList != null) {
            // Drops only the first entry equal to card.
            cardsToAddList.remove(card)
            _cardsToAdd.value = cardsToAddList
            _cardsToAdd.postValue(cardsToAddList)
        }
    }

    fun removeAllCardsJSONId(card: Card) {
        // Drops every entry sharing card's jsonId, not just one copy.
        val cardsToAddList = _cardsToAdd.value?.toMutableList()?.filterNot { it.jsonId == card.jsonId }
        if (cardsToAddList != null) {
            _cardsToAdd.value = cardsToAddList
            _cardsToAdd.postValue(cardsToAddList)
        }
    }

    fun removeAllCardsName(card: Card) {
        // Drops every entry with the same name, whatever its jsonId.
        val cardsToAddList = _cardsToAdd.value?.toMutableList()?.filterNot { it.name == card.name }
        if (cardsToAddList != null) {
            _cardsToAdd.value = cardsToAddList
            _cardsToAdd.postValue(cardsToAddList)
        }
    }

    fun clearCards() {
        _cardsToAdd.value = listOf()
        _cardsToAdd.postValue(listOf())
    }

}
