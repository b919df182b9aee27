/*
 * Fetches a deck's statistics and draws its mana curve as a bar chart inside a list row. bind
 * stores the row item and asks APIMgr for statistics, but only while hasSetData is false. A
 * successful reply reaches setupBarChart, which either shows the no-cards text for an empty curve
 * or builds one bar per mana value and configures the axes and formatters. An error reply shows
 * the chart with the message as its no-data text. Because hasSetData is set only after a
 * successful draw, later binds of the same holder skip the fetch, while a failed fetch is retried
 * on the next bind.
 */
package co.ixdavio.utilities.viewHolders.decks

import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import co.ixdavio.R
import co.ixdavio.databinding.DeckCardsManaCurveBinding
import co.ixdavio.managers.APIMgr
import co.ixdavio.model.decks.DataModelDeckCards
import co.ixdavio.model.decks.DeckStatistics
import co.ixdavio.utilities.RecycleAdapter
import co.ixdavio.utilities.animationTime
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.github.mikephil.charting.formatter.ValueFormatter
import java.text.NumberFormat

class ManaCurveViewHolder(val binding: DeckCardsManaCurveBinding, apiMgr: APIMgr) : RecyclerView.ViewHolder(binding.root) {
    private val adapter = RecycleAdapter()

    private val barChart: BarChart = itemView.findViewById(R.id.manaCurveBarChart)
    val api: APIMgr = apiMgr
    private val manaNames = listOf("Red", "Blue", "Green", "White", "Black")
    private val manaColors = listOf(Color.RED, Color.BLUE, Color.GREEN, Color.WHITE, Color.BLACK)

    /**
     * Becomes true only at the end of setupBarChart; bind reads it to decide whether to request
     * statistics again.
     */
    var hasSetData = false

    init {
        // An empty no-data text keeps the chart blank while the request is still pending.
        barChart.setNoDataText("")
        barChart.setScaleEnabled(false)
        // With touch, drag, scale and pinch all off, the chart is static and takes no gestures.
        barChart.setTouchEnabled(false)
        barChart.setDragEnabled(false)
        barChart.setPinchZoom(false)
    }

    /**
     * Assigned in bind; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var manaCurveView: DataModelDeckCards.ManaCurve


    private fun setupBarChart(deckStatistics: DeckStatistics) {
        // A null statistics object or a null curve falls back to an empty map and takes the
        // no-cards branch.
        val manaCurve = deckStatistics.statistics?.manaCurve ?: mapOf()

        if (manaCurve.isEmpty()) {
            binding.manaCurveBarChart.visibility = View.GONE
            binding.manaCurveNoCardsTextView.visibility = View.VISIBLE
            return
        } else {
            binding.manaCurveBarChart.visibility = View.VISIBLE
            binding.manaCurveNoCardsTextView.visibility = View.GONE
        }

        // The axis always spans at least 0..6: keys {1, 2, 3} give 6, and keys {0, 8} give 8. The
        // map is not empty here, so the fallback 6 comes from the outer maxOf.
        val maxCMC = maxOf(manaCurve.keys.maxOrNull() ?: 6, 6)

        val entries = ArrayList<BarEntry>()
        // Every value in the range gets a bar, with a missing key counting as zero. For example,
        // {2: 5, 4: 1} yields seven entries with counts 0, 0, 5, 0, 1, 0, 0, so x positions line
        // up with the labels built below.
        for (cmc in 0..maxCMC) {
            val count = manaCurve.getOrDefault(cmc, 0)
            entries.add(BarEntry(cmc.toFloat(), count.toFloat()))
        }

//        Sort entries
        entries.sortBy { it.x }

        val dataSet = BarDataSet(entries, "Mana Curve")
        dataSet.valueTextSize = 12f
        dataSet.color = Color.parseColor("#998ad2")

        val leftAxis = barChart.axisLeft

        // Left-axis ticks show whole counts with locale grouping, for example 1200 as "1,200".
        val countFormat: NumberFormat = NumberFormat.getNumberInstance()
        countFormat.isGroupingUsed = true
        countFormat.maximumFractionDigits = 0

        val valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                return countFormat.format(value)
            }
        }

        leftAxis.valueFormatter = valueFormatter
        leftAxis.axisMinimum = 0f
        // A granularity of 1 stops the axis from placing fractional ticks, which would round to
        // repeated labels.
        leftAxis.granularity = 1f

        val rightAxis = barChart.axisRight
        rightAxis.setDrawGridLines(false)
        rightAxis.setDrawAxisLine(false)
        rightAxis.setDrawLabels(false)

        val xAxis = barChart.xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.setDrawGridLines(false)
        xAxis.setDrawAxisLine(true)

        // IndexAxisValueFormatter maps an x position to a list index. Since each x equals its mana
        // value, bar 3 is labelled "3".
        val valueList = (0..maxCMC).map { it.toString() }
        xAxis.valueFormatter = IndexAxisValueFormatter(valueList)

        // Drops fractions from the count printed above each bar.
        val defaultNumberFormat: NumberFormat = NumberFormat.getNumberInstance()
        defaultNumberFormat.maximumFractionDigits = 0

        val defaultFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                return defaultNumberFormat.format(value)
            }
        }

        val barData = BarData(dataSet)
        barData.setValueFormatter(defaultFormatter)
        barData.setValueTextColor(Color.BLACK)
        barData.setValueTextSize(12f)
        // Bars are 0.9 of the 1-unit spacing between x positions, leaving a small gap.
        barData.barWidth = 0.9f

        barChart.setDrawBorders(true)
        barChart.description.isEnabled = false
        barChart.data = barData
        barChart.animateY(animationTime)
        barChart.legend.isEnabled = false
        // Forces a redraw with the new data after the animation is started.
        barChart.invalidate()

        hasSetData = true

    }

    private fun loadDeckStatistics(deckUUID: String) {
        api.getDeckStatistics(deckUUID, object : APIMgr.APIPayloadCallback<DeckStatistics> {
            override fun onSuccess(returnData: DeckStatistics) {
                setupBarChart(returnData)
            }

            // The chart is made visible with no data set, so the message passed to setNoDataText
            // is what the user sees. hasSetData stays false.
            override fun onError(message: String) {
                binding.manaCurveBarChart.visibility = View.VISIBLE
                binding.manaCurveNoCardsTextView.visibility = View.GONE
                barChart.setNoDataText(message)
                barChart.invalidate()
            }

        })
    }

    fun bind(item: DataModelDeckCards.ManaCurve) {
        manaCurveView = item
        if (!hasSetData) {
            loadDeckStatistics(manaCurveView.deckUUID)
        }
    }

    // Labels axis positions with mana color names and tints the axis text to match.
    class ColoredManaValueFormatter(
        private val manaNames: List<String>,
        private val manaColors: List<Int>
    ) : ValueFormatter() {
        /**
         * The value is truncated to an index, so 2.0 gives "Green", and any position outside the
         * list gives an empty label. The text colour is written onto the axis object on every
         * call.
         */
        override fun getAxisLabel(value: Float, axis: AxisBase?): String {
            val index = value.toInt()
            if (index < 0 || index >= manaNames.size) {
                return ""
            }

            axis?.textColor = manaColors[index]

            return manaNames[index]
        }
    }
}
