package co.ixdavio.activities.sorting

/**
 * Shared row kinds of the options lists. The values are RecyclerView view types, so each must stay
 * distinct within one list.
 */
enum class FilterTypes(var value: Int) {
    Header(0),
    Group(1),
    Order(2),
    Sort(3),
    Include(4)
}
