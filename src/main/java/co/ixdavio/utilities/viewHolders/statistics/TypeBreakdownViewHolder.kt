/*
 * Shows a bar chart of card types inside a RecyclerView row, switchable between card quantity and
 * card value with a spinner. bind takes cached breakdown data from Preferences or fetches it
 * through APIMgr and saves the result, then typeChartUpdate installs a spinner listener that
 * redraws the chart through createBarChart. viewState decides which of the loading, error and
 * content views are visible. hasChartData stops repeat binds from reloading; refreshData clears it
 * and forces a new fetch.
 */
package co.ixdavio.utilities.viewHolders.statistics

import android.graphics.Color
import android.graphics.Paint
import android.view.View
import android.widget.AdapterView
import android.widget.Spinner
import androidx.recyclerview.widget.RecyclerView
import co.ixdavio.databinding.StatisticsTypeBreakdownViewBinding
import co.ixdavio.managers.APIMgr
import co.ixdavio.model.ViewState
import co.ixdavio.model.statistics.DataModel
import co.ixdavio.utilities.Preferences
import co.ixdavio.utilities.animationTime
import co.ixdavio.utilities.chartMaxSizePercentage
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.github.mikephil.charting.formatter.ValueFormatter
import java.text.NumberFormat
import java.util.Locale

class TypeBreakdownViewHolder(val binding: StatisticsTypeBreakdownViewBinding,
                              val api: APIMgr) : RecyclerView.ViewHolder(binding.root) {

    private val chart: BarChart = binding.typeBreakdownBarChart
    private val spinner: Spinner = binding.spinnerTypeBreakdown
    /**
     * Becomes true once a chart has been drawn from cached or fetched data. While it is true, bind
     * returns at once unless forceRefresh is set.
     */
    var hasChartData = false


    /**
     * The setter shows the main view, spinner and chart only for LOADED, the error view only for
     * ERROR and the loading view only for LOADING. Any other ViewState leaves visibility as it
     * was.
     */
    var viewState = ViewState.LOADING
        set(value) {
            field = value
            when (value) {
                ViewState.LOADED -> {
                    binding.typeBreakDownMainView.visibility = View.VISIBLE
                    binding.spinnerTypeBreakdown.visibility = View.VISIBLE
                    binding.typeBreakdownBarChart.visibility = View.VISIBLE
                    binding.typeBreakdownErrorView.visibility = View.GONE
                    binding.loadingTypeBreakdown.visibility = View.GONE
                }
                ViewState.ERROR -> {
                    binding.typeBreakDownMainView.visibility = View.GONE
                    binding.spinnerTypeBreakdown.visibility = View.GONE
                    binding.typeBreakdownBarChart.visibility = View.GONE
                    binding.typeBreakdownErrorView.visibility = View.VISIBLE
                    binding.loadingTypeBreakdown.visibility = View.GONE
                }
                ViewState.LOADING -> {
                    binding.typeBreakDownMainView.visibility = View.GONE
                    binding.spinnerTypeBreakdown.visibility = View.GONE
                    binding.typeBreakdownBarChart.visibility = View.GONE
                    binding.typeBreakdownErrorView.visibility = View.GONE
                    binding.loadingTypeBreakdown.visibility = View.VISIBLE
                }
                else -> {}
            }
        }

    fun refreshData() {
        hasChartData = false
        viewState = ViewState.LOADING
        // Forcing skips both the early return and the cache, so data always comes from the API
        // here, and a successful result overwrites the cached copy.
        bind(DataModel.TypeBreakdownView, true)
    }
    fun bind(item: DataModel.TypeBreakdownView, forceRefresh: Boolean = false) {
        if(hasChartData && !forceRefresh){
            return
        }
        itemView.context.let { ctx ->
            val existingChartData: TypeBreakdownData? = Preferences.getTypeBreakdownData(ctx)
            // If the API call fails, the state becomes ERROR and hasChartData stays false, so the
            // next bind tries again.
            if(existingChartData != null && !forceRefresh) {
                typeChartUpdate(existingChartData)
                hasChartData = true

            } else api.statisticsTypes(object : APIMgr.APIPayloadCallback<TypeBreakdownData> {
                override fun onSuccess(payload: TypeBreakdownData) {
                    // The payload is saved before drawing so that later binds, including those of
                    // new holders, can draw from the cache without calling the API.
                    Preferences.saveTypeBreakdownData(itemView.context,payload)
                    typeChartUpdate(payload)
                    hasChartData = true
                }

                override fun onError(message: String) {
                    viewState = ViewState.ERROR
                }
            })
        }
    }

    fun typeChartUpdate(chartData: TypeBreakdownData) {
        viewState = ViewState.LOADED
        // The listener captures this chartData, so each call replaces the previous listener with
        // one that draws the latest data.
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener{
            override fun onNothingSelected(parent: AdapterView<*>?) {}

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The data set is chosen by the text of the selected spinner item. Quantity uses
                // maxCardCount as the axis ceiling, Value uses maxCardValue with dollar
                // formatting, and any other text draws nothing.
                val item = parent?.getItemAtPosition(position).toString()
                if (item == "Quantity") createBarChart(
                    chartData.entriesTotalCards,
                    chartData.labels,
                    chartData.colors,
                    maxCardValue = chartData.maxCardCount
                )
                else if (item == "Value") createBarChart(
                    chartData.entriesTotalValue,
                    chartData.labels,
                    chartData.colors,
                    true,
                    chartData.maxCardValue
                )
            }

        }
        // The listener is called by hand so the chart draws for the current selection straight
        // away. The null view and id 0 are ignored by the listener.
        spinner.onItemSelectedListener?.onItemSelected(spinner, null, spinner.selectedItemPosition, 0)
    }

    private fun createBarChart(
        entries: ArrayList<BarEntry>,
        labels: ArrayList<String>,
        colors: ArrayList<Int>,
        needDollars: Boolean = false,
        maxCardValue: Float
    ) {
        val dataSet = BarDataSet(entries, "Card Types")

        // In Value mode the left axis shows whole US dollars, for example 1234.7 becomes "$1,235".
        // In Quantity mode it uses the default locale's number format.
        if (needDollars) {
            val leftAxis = chart.axisLeft
            val usCostFormat = NumberFormat.getCurrencyInstance(Locale.US).apply {
                minimumFractionDigits = 0
                maximumFractionDigits = 0
            }
            leftAxis.valueFormatter = object : ValueFormatter() {
                override fun getFormattedValue(value: Float): String {
                    return usCostFormat.format(value)
                }
            }
        } else {
            val leftAxis = chart.axisLeft
            val nf = NumberFormat.getNumberInstance()
            leftAxis.valueFormatter = object : ValueFormatter() {
                override fun getFormattedValue(value: Float): String {
                    return nf.format(value)
                }
            }
        }

        // maxWidth is true only after layout (width above 0) and when the text of the axis
        // ceiling, measured with a plain Paint, is wider than the chart's content area between the
        // viewport offsets. When it is true, the left axis labels are hidden further down.
        val paint = Paint()
        val maxWidth = chart.width > 0 && if (needDollars) {
            paint.measureText((maxCardValue * chartMaxSizePercentage).let { "$$it" }) > chart.width - chart.viewPortHandler.offsetLeft() - chart.viewPortHandler.offsetRight()

        } else
            paint.measureText((maxCardValue * chartMaxSizePercentage).toString()) > chart.width - chart.viewPortHandler.offsetLeft() - chart.viewPortHandler.offsetRight()

        val rightAxis = chart.axisRight
        rightAxis.disableGridDashedLine()
        rightAxis.setDrawTopYLabelEntry(false)
        rightAxis.setDrawGridLines(false)
        rightAxis.setDrawAxisLine(false)
        rightAxis.setDrawLabels(false)

        val leftAxis = chart.axisLeft
        leftAxis.axisMinimum = 0f
        // The axis runs from 0 up to the largest value scaled by chartMaxSizePercentage, the same
        // number whose text width was measured above.
        leftAxis.axisMaximum = maxCardValue * chartMaxSizePercentage
        leftAxis.setDrawLabels(!maxWidth)

        val xAxis = chart.xAxis
        // There is one x label per entry. IndexAxisValueFormatter shows labels[i] at x position i,
        // so labels must follow the same order as the entries' x values.
        xAxis.labelCount = dataSet.entryCount
        xAxis.valueFormatter = IndexAxisValueFormatter(labels)
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.setDrawGridLines(false)
        xAxis.setDrawAxisLine(true)
        dataSet.valueTextSize = 12f
        dataSet.setColors(colors)

        // This formatter labels each bar. Value mode gives two decimals with a "$" prefix, for
        // example 1234.5 becomes "$1,234.50". Quantity mode gives whole numbers with grouping, for
        // example 1500 becomes "1,500".
        val customFormatter: ValueFormatter = object : ValueFormatter() {

            override fun getFormattedValue(value: Float): String? {
                val nf = NumberFormat.getNumberInstance().apply {
                    isGroupingUsed = true
                    minimumFractionDigits = if (needDollars) 2 else 0
                    maximumFractionDigits = if (needDollars) 2 else 0
                }
                return if (needDollars) "$" + nf.format(value) else nf.format(value)
            }
        }

        val data = BarData(dataSet)
        data.valueFormatter = customFormatter
        data.setValueTextColor(Color.BLACK)
        data.valueTextSize = 12f


        chart.setDrawBorders(true)
        chart.description.isEnabled = false
        chart.data = data
        // The chart animates its bars upward on each redraw, including every spinner change. Touch
        // is turned off, so the chart cannot be zoomed or highlighted.
        chart.animateY(animationTime)
        chart.legend.isEnabled = false
        chart.invalidate()
        chart.setTouchEnabled(false)

    }


}
