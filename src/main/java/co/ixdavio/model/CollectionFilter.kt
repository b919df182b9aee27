/*
 * Adds a tag include/exclude set to the card filter's count and API map.
 */
package co.ixdavio.model

class CollectionFilter : CardFilter() {

    val tags = IncludeExclude()

    override fun count(includeQuery: Boolean): Int {
        // Tags count as one filter, however many values they hold.
        return super.count(includeQuery) + listOf(tags.allValues().count() > 0).count{it}
    }

    override fun toAPI(): Map<String, Any> {
        return super.toAPI() + mapOf(
            "tags" to tags.toAPI()
        )
    }

}
