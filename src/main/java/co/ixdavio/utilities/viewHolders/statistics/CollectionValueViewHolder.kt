/*
 * Shows a card-value line chart in a RecyclerView row, drawing saved preferences data when present
 * and otherwise fetching the API statistics snapshot. bind chooses the source. It returns early
 * once a chart is drawn, draws cached data, and calls the API only when forced or when nothing is
 * cached or labelled. A successful payload goes through displayChartData into createLineChart and
 * is then saved for later binds. The viewState setter switches visibility between the loading
 * indicator, the error view and the chart.
 */
package co.ixdavio.utilities.viewHolders.statistics

import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import co.ixdavio.R
import co.ixdavio.databinding.StatisticsCollectionValueLineGraphViewBinding
import co.ixdavio.managers.APIMgr
import co.ixdavio.model.ViewState
import co.ixdavio.model.statistics.DataModel
import co.ixdavio.utilities.Preferences
import co.ixdavio.utilities.animationTime
import co.ixdavio.utilities.chartMaxSizePercentage
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.github.mikephil.charting.formatter.ValueFormatter
import java.text.NumberFormat

class CollectionValueViewHolder(
    val binding: StatisticsCollectionValueLineGraphViewBinding,
    val api: APIMgr
) : RecyclerView.ViewHolder(binding.root) {
    /**
     * Set by displayChartData after each draw. While true, bind does nothing unless forceRefresh
     * is passed.
     */
    var hasDataStatisticsSnapshot: Boolean = false
    /**
     * Axis labels from the last payload whose label list was non-empty. A non-empty list also
     * stops an unforced bind from calling the API again.
     */
    private var daysOfWeekSorted: ArrayList<String> = arrayListOf()
    /**
     * Each of the three handled states leaves one of the three views visible. Any other state
     * changes nothing.
     */
    private var viewState: ViewState = ViewState.LOADING
        set(value) {
            field = value
            when (value) {
                ViewState.LOADING -> {
                    binding.apply {
                        collectionValueGraphErrorView.visibility = View.GONE
                        statisticsLineChart.visibility = View.GONE
                        loadingCollectionValue.visibility = View.VISIBLE
                    }
                }
                ViewState.LOADED -> {
                    binding.apply {
                        loadingCollectionValue.visibility = View.GONE
                        collectionValueGraphErrorView.visibility = View.GONE
                        statisticsLineChart.visibility = View.VISIBLE
                    }
                }
                ViewState.ERROR -> {
                    binding.apply {
                        loadingCollectionValue.visibility = View.GONE
                        collectionValueGraphErrorView.visibility = View.VISIBLE
                        statisticsLineChart.visibility = View.GONE
                    }
                }
                else -> {
                }
            }
        }

    /**
     * Clears the drawn flag and forces bind past every early return, so the cache is ignored and
     * the API is always called. The item argument is never read by bind.
     */
    fun refreshData() {
        hasDataStatisticsSnapshot = false
        viewState = ViewState.LOADING
        bind(DataModel.CollectionValueView, true)
    }

    fun bind(item: DataModel.CollectionValueView, forceRefresh: Boolean = false) {
        if (hasDataStatisticsSnapshot && !forceRefresh)
            return

        // Unless forced, cached data wins over the network, so newer server data appears only
        // after refreshData.
        val savedData = Preferences.getCollectionValueData(itemView.context)
        if (savedData != null && !forceRefresh) {
            displayChartData(savedData)
            viewState = ViewState.LOADED
            return
        }

        if (daysOfWeekSorted.isNotEmpty() && !forceRefresh)
            return

        viewState = ViewState.LOADING
        api.statisticsSnapshot(object : APIMgr.APIPayloadCallback<Triple<Float, ArrayList<Entry>, ArrayList<String>>> {
            override fun onSuccess(payload: Triple<Float, ArrayList<Entry>, ArrayList<String>>?) {
                binding.apply {
                    collectionValueGraphErrorView.visibility = View.GONE
                    statisticsLineChart.visibility = View.VISIBLE
                    // A null payload changes no state: the chart view is already made visible, but
                    // the loading indicator stays shown.
                    payload?.let {
                        displayChartData(it)
                        // Saved after drawing, so the next unforced bind, even in a new holder,
                        // draws this payload without a request.
                        Preferences.saveCollectionValueData(itemView.context, it)
                        viewState = ViewState.LOADED
                    }
                }
            }

            override fun onError(message: String) {
                viewState = ViewState.ERROR
            }
        })
    }


    private fun displayChartData(payload: Triple<Float, ArrayList<Entry>, ArrayList<String>>) {
        val maxCardValue = payload.first
        val pairOfCollectionValueMap = payload.second
        val daysOfWeekSorted = payload.third
        // An empty label list keeps the previous labels instead of wiping them.
        if (!daysOfWeekSorted.isNullOrEmpty())
            this.daysOfWeekSorted = payload.third
        createLineChart(
            maxCardValue = maxCardValue,
            yValues = pairOfCollectionValueMap,
            isAnimated = true,
            hasBorders = true,
            hasValuesDisplayed = false
        )
        hasDataStatisticsSnapshot = true
        viewState = ViewState.LOADED
    }

    private fun createLineChart(
        maxCardValue: Float,
        yValues: ArrayList<Entry>,
        hasValuesDisplayed: Boolean,
        hasBorders: Boolean,
        isAnimated: Boolean
    ) {
        val lineChart = binding.statisticsLineChart
        val rightAxis = lineChart.axisRight.apply {
            disableGridDashedLine()
            setDrawTopYLabelEntry(false)
            setDrawGridLines(false)
            setDrawAxisLine(false)
            setDrawLabels(false)
        }
        val leftAxis = lineChart.axisLeft.apply {
            axisMinimum = 0f
            // The axis top is the payload maximum scaled by chartMaxSizePercentage. For example, a
            // maximum of 200 with a factor of 1.2 gives 240.
            axisMaximum = maxCardValue * chartMaxSizePercentage
        }

        // Points are sorted by x so the line joins them left to right, whatever order the payload
        // used.
        val valuesChart = yValues.sortedBy { it.x }
        val data = LineDataSet(valuesChart, "Card Value")

        data.apply {
            lineWidth = 4f
            color = ContextCompat.getColor(itemView.context, R.color.dark_purple)  // Set the line color
            circleColor =
                ContextCompat.getColor(itemView.context, R.color.dark_purple) // Color of the points (circles)
            circleHoleColor =
                ContextCompat.getColor(itemView.context, R.color.dark_purple) // Color of the inside of the points
            circleRadius = 5f // Size of the points
            setDrawValues(hasValuesDisplayed)
            valueTextSize = 10f

            mode = LineDataSet.Mode.LINEAR
            fillAlpha = 0
        }

        val lineData = LineData(data)

        lineChart.xAxis.apply {
            position = XAxis.XAxisPosition.BOTTOM
            // Labels are reversed, so x index 0 shows the last label. With labels [Mon, Tue, Wed],
            // x=0 reads Wed and x=2 reads Mon.
            valueFormatter = IndexAxisValueFormatter(daysOfWeekSorted.reversed())
            setDrawGridLines(false)
            setDrawAxisLine(true)
        }
        lineChart.axisLeft.apply {
            textSize = 12f
            setDrawLabels(true)
            // Uses the default-locale currency with no decimals, so 1234.6 renders as whole units,
            // for example $1,235 in a US locale.
            val numberFormat = NumberFormat.getCurrencyInstance().apply {
                minimumFractionDigits = 0
                maximumFractionDigits = 0
            }
            valueFormatter = object : ValueFormatter() {
                override fun getFormattedValue(value: Float): String {
                    return numberFormat.format(value)
                }
            }
        }


        lineChart.apply {
            this.data = lineData
            // Only the x direction animates, because the y duration is 0.
            if (isAnimated) animateXY(animationTime, 0)
            description.text = "Card Value Over Time"
            setNoDataText("No data available")
            setDrawBorders(hasBorders)
            legend.isEnabled = false
            // Touch is off, so the chart ignores taps and drags.
            setTouchEnabled(false)
            invalidate()
        }
    }
}
