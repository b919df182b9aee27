/*
 * The two ways a collection can be displayed, each with a string form.
 */
package co.ixdavio.model

enum class ViewBy(val value: String){
    GRID("grid"),
    LIST("list");

    companion object {
        @JvmStatic
        fun fromString(value: String) = values().firstOrNull { it.value == value } ?: GRID
    }
}
