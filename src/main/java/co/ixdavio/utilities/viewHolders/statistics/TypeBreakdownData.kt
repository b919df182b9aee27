/*
 * Holds the card-count and card-value bar entries for one chart, with their labels, colors and the
 * largest count and value.
 */
package co.ixdavio.utilities.viewHolders.statistics

import com.github.mikephil.charting.data.BarEntry

class TypeBreakdownData(val entriesTotalCards: ArrayList<BarEntry>, val entriesTotalValue: ArrayList<BarEntry>, val labels: ArrayList<String>, val colors: ArrayList<Int>, val maxCardCount: Float, val maxCardValue: Float) {

}
