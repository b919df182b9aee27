/*
 * A named tag with an optional creation date. Names are stored without a leading '#' and hashTag
 * adds one back. Dates given as strings are parsed through parseDate. The nested Comparator orders
 * tags by creation date.
 */
package co.ixdavio.model

import java.util.Date

class Tag() {
    var id: Long = 0
    val hashTag: String
        get() = "#$name"
    lateinit var name: String
    var createdAt: Date? = null

    constructor(name: String, createdAt: Date?) : this() {
        // Strips at most one leading '#', so "#foo" becomes "foo" and "##foo" becomes "#foo".
        this.name = when (name[0]) {
            '#' ->  name.substring(1)
            else -> name
        }
        this.createdAt = createdAt
    }

    /**
     * A date string that fails to parse leaves createdAt null.
     */
    constructor(name: String, createdAt: String?) : this(name, createdAt?.parseDate())

    /**
     * The cast chooses the Date? constructor over the String? one.
     */
    constructor(name: String) : this(name, null as Date?)

    object Comparator : java.util.Comparator<Tag> {
        override fun compare(left: Tag, right: Tag): Int {
            // Sorts oldest first.
            return compare(left.createdAt, right.createdAt)
        }

        private fun compare(left: Date?, right: Date?) : Int {
            return when {
                // Tags without a date compare equal to each other and sort after dated tags.
                left == null && right == null -> 0
                left == null -> 1
                right == null -> -1
                else -> left.compareTo(right)
            }
        }
    }
}
