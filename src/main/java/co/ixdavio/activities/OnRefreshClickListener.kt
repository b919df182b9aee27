/*
 * Callback reporting which statistics header type asked for a refresh.
 */
package co.ixdavio.activities

import co.ixdavio.model.StatisticsHeaderViewType

interface OnRefreshClickListener {
    fun onRefreshClicked(viewType: StatisticsHeaderViewType)
}
