/*
 * Shows and edits a group of card instances stored on the server. setCardGroup loads the group's
 * instances as cards and posts a relative time and a total price. firstRunFetch loads tags for the
 * cards' IDs. commit, delete and the tag methods send requests through api and post any failure to
 * _errorMessage. Most members read cardGroup.value or cards.value with !!, so setCardGroup must
 * run before them.
 */
package co.ixdavio.viewModels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import co.ixdavio.activities.CardUpdate
import co.ixdavio.managers.APIMgr
import co.ixdavio.model.CardGroup
import co.ixdavio.model.CardInstance
import co.ixdavio.model.Tag
import co.ixdavio.model.User
import co.ixdavio.model.priceString
import co.ixdavio.model.totalPrice

class CardInstanceViewModel() : CardViewModel<CardInstance>() {

    override val forceEditing = false
    override val allowTags = true

    private val _cardGroup = MutableLiveData<CardGroup>()
    val cardGroup: LiveData<CardGroup> = _cardGroup

    fun setCardGroup(cardGroup: CardGroup) {
        _cardGroup.value = cardGroup

        this.setCards(cardGroup.cardInstances)

        // Several instances show the group's latest time, while a single instance shows its own
        // createdAt; an empty group falls to the else branch and throws on index 0, so the group
        // needs at least one instance.
        val time = if(cardGroup.cardInstances.size > 1) {
            relativeTime(cardGroup.latest)
        } else {
            relativeTime(cardGroup.cardInstances[0].createdAt)
        }


        _time.postValue(time)


    }

    override fun setCards(cards: List<CardInstance>) {
        super.setCards(cards)

        val user = User.retrieve(context)
        // Without a stored user or a currency code, the total is formatted as USD.
        val currency = user?.currencyCode ?: "USD"

        _price.postValue(cards.totalPrice().priceString(currency))
    }

    /**
     * Recomputed from cards on every read; reading it before cards are set throws.
     */
    private val ids: List<Int>
        get() {
            return cards.value!!.map{c -> c.ID}
        }

    override fun firstRunFetch() {
        super.firstRunFetch()

        // The fetched list becomes both the shown tags and the uneditedTags baseline.
        api.getTags(ids, object :
            APIMgr.APIPayloadCallback<ArrayList<Tag>> {
            override fun onSuccess(tags: ArrayList<Tag>) {
                _tags.postValue(tags)
                uneditedTags = tags
            }

            override fun onError(message: String) {
                _errorMessage.postValue(message)
            }
        })
    }

    override fun reset() {
        super.reset()
        // Running setCardGroup again with the current group posts cards, time and price again
        // after the base reset.
        setCardGroup(cardGroup.value!!)
    }

    override fun commit(finish : () -> Unit) {
        super.commit(finish)

        // Conditions and languages are only sent when a single one is selected
        val cardIds = cardGroup.value!!.cardInstances.map{it.ID}
        // foil must already be set; the printing fields stay null when no printing was picked.
        val change = CardUpdate(
            foil.value!!,
            conditions.value?.singleOrNull(),
            languages.value?.singleOrNull(),
            printing?.jsonID,
            printing?.collectorNumber
        )

        api.updateCardInstances(cardIds, change, object :
            APIMgr.APIPayloadCallback<List<CardInstance>> {
            override fun onSuccess(cards: List<CardInstance>) {
                _editing.postValue(false)

                val group = cardGroup.value!!
                // The server's results are copied onto the group's own instances before
                // setCardGroup recomputes price and time from them.
                applyChanges(cards, group.cardInstances)
                setCardGroup(group)

                // in the case that we edited, we've filled this field
                // so unapply it
                printing = null

                finish.invoke()
            }

            // finish runs on failure too, and printing is cleared the same way, so the caller is
            // released on either outcome.
            override fun onError(message: String) {
                _errorMessage.postValue(message)
                setEditing(false)

                printing = null

                finish.invoke()
            }
        })
    }

    override fun applyChange(newCard: CardInstance, oldCard: CardInstance) {
        super.applyChange(newCard, oldCard)
        // Beyond what the base copies, price and collector number come from the server's instance,
        // so the total that setCardGroup recomputes uses the server price.
        oldCard.price = newCard.price
        oldCard.collectorNumber = newCard.collectorNumber
    }

    override fun delete() {
        // Deletes by the group's IDs rather than ids; close is set only after the server confirms.
        api.deleteCardInstances(cardGroup.value!!.cardInstances.map{c -> c.ID}, object :
            APIMgr.APICallback {
            override fun onSuccess() {
                close.value = true
            }

            override fun onError(message: String) {
                _errorMessage.postValue(message)
            }
        })
    }


    // remove the tag from the server
    override fun removeTags(tags : List<Tag>) {
        // One request per tag, each covering every card ID; successes are ignored and each failure
        // posts its own message.
        tags.forEach { t ->

            api.removeTag(t, ids, object :
                APIMgr.APICallback {
                override fun onSuccess() {}

                override fun onError(message: String) {
                    _errorMessage.postValue(message)
                }

            })

        }

    }

    override fun addTags(tags: List<Tag>) {
        // Follows the same per-tag pattern as removeTags; the tag list returned on success is not
        // used.
        tags.forEach { t ->

            api.addTag(t, ids, object :
                APIMgr.APIPayloadCallback<ArrayList<Tag>> {
                override fun onSuccess(tags : ArrayList<Tag>) {
                }

                override fun onError(message: String) {
                    _errorMessage.postValue(message)
                }

            })

        }
    }
}
