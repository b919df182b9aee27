/*
 * A mutable staged card whose fields change only where a StagedCardModel says they changed. It can
 * also be copied for editing.
 */
package co.ixdavio.model

class StagedCard(
    var name: String = "",
    var collectorNumber: String = "",
    var selectedMatchSetId: Long? = null,
    var isFoil: Boolean = false,
    var condition: Condition = Condition.NEAR_MINT,
    var language: Language = Language.ENGLISH,
    var order: Int = 0,
    var rarity: Rarity = Rarity.COMMON
) {
    var id: Long = 0

    /**
     * Each changed flag guards its own group of fields. A model with only foilChanged set leaves
     * name, set and rarity as they are. When setsChanged is set, name, selected set id and rarity
     * are copied together. A null collector number becomes an empty string.
     */
    fun applyModel(model: StagedCardModel) {
        if (model.setsChanged) {
            name = model.name
            selectedMatchSetId = model.selectedMatchSetId
            rarity = model.rarity
        }
        if (model.foilChanged) {
            isFoil = model.foil
        }
        if (model.conditionChanged) {
            condition = model.condition
        }
        if (model.languageChanged) {
            language = model.language
        }
        if (model.collectorNumberChanged) {
            collectorNumber = model.collectorNumber ?: ""
        }
    }

    /**
     * The id is not copied, so the copy keeps the default id of 0.
     */
    fun clone(): StagedCard {
        return StagedCard(
            name = this.name,
            collectorNumber = this.collectorNumber,
            selectedMatchSetId = this.selectedMatchSetId,
            isFoil = this.isFoil,
            condition = this.condition,
            language = this.language,
            order = this.order,
            rarity = this.rarity
        )
    }
}
