/*
 * List helpers: intersection keeps the elements of the smallest list that occur in every list, and
 * singleOrNull returns an element only for a one-element list.
 */
package co.ixdavio.viewModels

fun <T> List<List<T>>.intersection(): List<T> {
    if (size == 0) return emptyList()
    if (size == 1) return this.first()

    // start from the smallest list
    val minIndex = withIndex().minByOrNull{it.value.size}?.index ?: 0

    val list = toMutableList()
    if(minIndex != 0) {
        val removed = list.removeAt(minIndex)
        list.add(0, removed)
    }

    // For [[1,2,3],[2],[2,3]], [2] moves to the front and is filtered against each other list,
    // giving [2].
    return list.reduce { acc, ints -> acc.filter{ints.contains(it)}}
}

fun <T> List<T>.singleOrNull() : T? {
    if(size==1) return first()
    return null
}
