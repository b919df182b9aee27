/*
 * Closed set of statistics row kinds. A Header carries a title and a header view type, while each
 * singleton object stands for one statistics section and carries no data of its own.
 */
package co.ixdavio.model.statistics

import co.ixdavio.model.StatisticsHeaderViewType

sealed class DataModel {
    data class Header(val title: String, val viewType: StatisticsHeaderViewType) : DataModel()
    object CollectionOverviewView : DataModel()
    object ManaView : DataModel()
    object ColorBreakdownView : DataModel()
    object TypeBreakdownView : DataModel()
    object MostValuableCardView : DataModel()
    object CollectionValueView : DataModel()
    object SetCompletionView : DataModel()
    object TagView : DataModel()
}
