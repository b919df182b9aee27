/*
 * Holds one staged card as a mutable BaseCard, built from a StagedCardWithMatches by
 * fromStagedCard. One Boolean flag per editable field (sets, foil, condition, language, collector
 * number, rarity) defaults to false, and nothing shown here changes them. Set details and the
 * database id sit outside the constructor, so data-class equality and copy ignore them.
 */
package co.ixdavio.model

data class StagedCardModel(
    override var name: String,
    override var printedName: String?,
    override var collectorNumber: String?,
    var selectedMatchSetId: Long?,
    override var foil: Boolean,
    override var condition: Condition,
    override var rarity: Rarity,
    override var language: Language,

    var setsChanged: Boolean = false,
    var foilChanged: Boolean = false,
    var conditionChanged: Boolean = false,
    var languageChanged: Boolean = false,
    var collectorNumberChanged: Boolean = false,
    var rarityChanged: Boolean = false

) : BaseCard {
    /**
     * These three set fields stay empty until fromStagedCard copies them from a selected match.
     */
    override var jsonID: String = ""
    override var setCode: String = ""
    override var setName = ""
    /**
     * The staged card's id, copied by fromStagedCard.
     */
    var roomID: Long = 0

    companion object {
        /**
         * Uses the staged card's name for both name and printedName.
         */
        fun fromStagedCard(data: StagedCardWithMatches): StagedCardModel = StagedCardModel(
            data.stagedCard.name,
            data.stagedCard.name,
            data.stagedCard.collectorNumber,
            data.stagedCard.selectedMatchSetId,
            data.stagedCard.isFoil,
            data.stagedCard.condition,
            data.stagedCard.rarity,
            data.stagedCard.language
        ).also {
            it.roomID = data.stagedCard.id
            // When no match set is selected, jsonID, setCode and setName keep their empty
            // defaults.
            data.selectedMatchSet?.let { selectedMatch ->
                it.jsonID = selectedMatch.jsonId
                it.setCode = selectedMatch.setCode
                it.setName = selectedMatch.setName
            }
        }
    }
}
