/*
 * Lists the kinds of header views a statistics screen can show.
 */
package co.ixdavio.model

enum class StatisticsHeaderViewType {
    COLLECTION_OVERVIEW_VIEW,
    COLLECTION_VALUE_VIEW,
    SET_COMPLETION_VIEW,
    COLOR_BREAKDOWN_VIEW,
    TYPE_BREAKDOWN_VIEW,
    MANA_VIEW,
    TAG_VIEW,
    MOST_VALUABLE_CARD_VIEW
}
