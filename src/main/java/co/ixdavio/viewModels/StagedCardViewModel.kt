/*
 * Edits staged cards locally without any server request. commit writes the chosen foil, a single
 * condition and language, the change flags and any chosen printing onto each StagedCardModel in
 * cards, then calls finish. delete only signals close, and the tag methods do nothing.
 */
package co.ixdavio.viewModels

import co.ixdavio.model.SerializableMatchSet
import co.ixdavio.model.StagedCardModel
import co.ixdavio.model.Tag

class StagedCardViewModel() : CardViewModel<StagedCardModel>() {

    override val allowTags = false
    override val forceEditing = true

    public override fun setCards(cards: List<StagedCardModel>) {
        super.setCards(cards)

    }

    override fun delete() {
        close.value = true
    }

    override fun commit(finish : () -> Unit) {
        super.commit(finish)

        // Make mutations to the cards
        cards.value!!.forEach { sc ->

            sc.foil = foil.value!!

            // Condition and language are overwritten only when exactly one is selected; otherwise
            // each card keeps its own.
            conditions.value?.singleOrNull()?.let { t ->
                sc.condition = t
            }

            languages.value?.singleOrNull()?.let { t ->
                sc.language = t
            }

            // The base's change flags are copied to every card so that later steps can tell which
            // fields were edited.
            sc.conditionChanged = conditionChanged
            sc.languageChanged = languageChanged
            sc.foilChanged = foilChanged
            sc.setsChanged = printingChanged
            sc.collectorNumberChanged = collectorNumberChanged
            sc.rarityChanged = rarityChanged

            printing?.let { printing ->

                val m = SerializableMatchSet.fromPrinting(printing)
                sc.jsonID = m.jsonId
                sc.setName = m.setName
                sc.setCode = m.setCode
                sc.collectorNumber = m.collectorNumber
                sc.rarity = printing.rarity

            }
        }


        // finish runs synchronously once every card has been changed.
        finish()

    }

    // Tags are not edited for staged cards
    override fun addTags(tags: List<Tag>) {}

    override fun removeTags(tags: List<Tag>) {}

    public override fun setTags(tags: List<Tag>) {}

}
