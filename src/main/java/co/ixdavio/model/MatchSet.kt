/*
 * Mutable record of the printing matched for a staged card, identified by jsonId and stagedCardId.
 * Every constructor argument has a default, so it can be built with no arguments.
 */
package co.ixdavio.model

class MatchSet(
        var jsonId: String = "",

        var stagedCardId: Long = 0,

        var setCode: String = "",

        var setName: String = "",

        var collectorNumber: String = "",

        var rarity: String = "",

        var failed: Boolean = false) {

    @Suppress("unused")
    var id: Long = 0

    companion object {
        /**
         * Copies identity and printing fields from the staged card, using "" when collectorNumber
         * is null, storing rarity as its code, and always starting with failed false.
         */
        fun fromStagedCardModel(stagedCardModel: StagedCardModel, stagedCardId: Long): MatchSet {
            return MatchSet(stagedCardModel.jsonID, stagedCardId, stagedCardModel.setCode, stagedCardModel.setName, stagedCardModel.collectorNumber
                    ?: "", stagedCardModel.rarity.code(), false)
        }
    }
}
