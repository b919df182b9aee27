/*
 * Holds one card set's completion figures for the statistics screen: how many cards are owned
 * against the set's total, a completion fraction and an optional value. The nested set record
 * turns its raw underscore-separated type into a readable label. Its enum maps raw type strings to
 * typed entries and falls back to None for any string it does not know.
 */
package co.ixdavio.utilities.viewHolders.statistics

data class CardSetCompletion(
    val cardSet: CardSet, val completion: Double,
    val totalCards: Int, val totalOwned: Int, val totalValue: Int?, val uniqueOwned: Int
) {
    data class CardSet(
        val id: Int, val name: String,
        val setCode: String, val setType: String, val releaseDate: String
    ) {
        /**
         * Splits on underscores, capitalises the first letter of each piece and appends " Set", so
         * "draft_innovation" becomes "Draft Innovation Set". Empty pieces from doubled underscores
         * are kept as they are, which leaves a double space.
         */
        val setTypeDisplay: String
            get() = setType.split("_").joinToString(" ") {
                if (it.isNotEmpty())
                    it[0].uppercase() + it.substring(1)
                else
                    it
            } + " Set"

        @Suppress("unused", "EnumEntryName")
        enum class StatisticsCardSetType(private val mapping: String) {
            None("nil"), Core("core"), Masters("masters"), Expansion("expansion"), Memorabilia("memorabilia"),
            Commander("commander"), Archenemy("archenemy"), Box("box"), DraftInnovation("draft_innovation"), Arsenal("arsenal"),
            Funny("funny"), Starter("starter"), DuelDeck("duel_deck"), FromTheVault("from_the_vault"), Masterpiece("masterpiece"),
            Promo("promo"), PremiumDeck("premium_deck"), Planechase("planechase"), Token("token"), Vanguard("vanguard"),
            Spellbook("spellbook");

            companion object {
                /**
                 * Scans the entries one by one and compares each raw string case-sensitively. An
                 * unknown value yields None, just as "nil" does.
                 */
                fun fromValue(value: String): StatisticsCardSetType {
                    for (type in values()) {
                        if (type.toString() == value) {
                            return type
                        }
                    }
                    return None
                }
            }

            override fun toString() = mapping

            /**
             * Gives a spaced, capitalised label for each entry. For example, DuelDeck gives "Duel
             * Deck", while toString gives "duel_deck".
             */
            fun getName(): String {
                return when (this) {
                    Core -> "Core"
                    Masters -> "Masters"
                    Expansion -> "Expansion"
                    Memorabilia -> "Memorabilia"
                    Commander -> "Commander"
                    Archenemy -> "Archenemy"
                    Box -> "Box"
                    DraftInnovation -> "Draft Innovation"
                    Arsenal -> "Arsenal"
                    Funny -> "Funny"
                    Starter -> "Starter"
                    DuelDeck -> "Duel Deck"
                    FromTheVault -> "From The Vault"
                    Masterpiece -> "Masterpiece"
                    Promo -> "Promo"
                    PremiumDeck -> "Premium Deck"
                    Planechase -> "Planechase"
                    Token -> "Token"
                    Vanguard -> "Vanguard"
                    Spellbook -> "Spellbook"
                    None -> "None"
                }.ifBlank { null } ?: this.toString()
            }
        }
    }
}
