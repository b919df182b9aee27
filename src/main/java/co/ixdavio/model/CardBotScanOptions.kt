/*
 * Scan settings sent with a start command. The defaults are: add cards, not foil, no image
 * uploads, near mint and English.
 */
package co.ixdavio.model

data class CardBotScanOptions(var addCards: Boolean = true,
                              var foil: Boolean = false,
                              var uploadImages: Boolean = false,
                              var condition: Condition = Condition.NEAR_MINT,
                              var language: Language = Language.ENGLISH): FilterOptions {
    /**
     * condition is sent under the quality key as its value, and language is sent as its code.
     */
    fun toAPI(): Map<String, Any> {
        return mapOf(
                "add_cards" to addCards,
                "foil" to foil,
                "quality" to condition.value,
                "language" to language.code,
                "upload_images" to uploadImages
        )
    }
}
