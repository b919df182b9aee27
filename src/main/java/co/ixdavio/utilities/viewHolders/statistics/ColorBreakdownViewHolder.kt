/*
 * Shows a bar chart of color breakdown counts inside a RecyclerView row, with a spinner that
 * switches between five groups: overview, single, dual, tri and four/five color. bind reads the
 * data from Preferences, or asks APIMgr when nothing is cached or a refresh is forced, and stores
 * the result. It then fills the spinner, draws the overview group and attaches the selection
 * listener. createBarChart redraws the chart for one group and marks the row loaded through the
 * viewState setter, which swaps the loading, error and main views. hasChartData is shared between
 * bind and createBarChart so that a drawn row is not fetched again.
 */
package co.ixdavio.utilities.viewHolders.statistics

import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner

import androidx.recyclerview.widget.RecyclerView

import co.ixdavio.databinding.StatisticsColorBreakdownViewBinding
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

class ColorBreakdownViewHolder(val binding : StatisticsColorBreakdownViewBinding, apiMgr: APIMgr) : RecyclerView.ViewHolder(binding.root){

    private val chart: BarChart = binding.colorBreakdownBarChart
    private val spinner: Spinner = binding.spinnerColorBreakdown
    val api = apiMgr
    /**
     * Set true only by createBarChart and cleared by refreshData; while it is true, bind without
     * forceRefresh does nothing, so a rebound row keeps its chart and spinner selection.
     */
    var hasChartData = false

     /**
      * Assigning LOADED, LOADING or ERROR shows exactly one of the main, error and loading views
      * and hides the other two; any other ViewState value leaves visibility as it was.
      */
     var viewState: ViewState = ViewState.LOADING
        set(viewState){
            field = viewState
            when (viewState) {
                ViewState.LOADED -> {
                    binding.apply {
                        colorBreakdownMainView.visibility = View.VISIBLE
                        colorBreakdownErrorView.visibility = View.GONE
                        loadingColourBreakDown.visibility = View.GONE
                    }
                }
                ViewState.LOADING -> {
                    binding.apply {
                        colorBreakdownMainView.visibility = View.GONE
                        colorBreakdownErrorView.visibility = View.GONE
                        loadingColourBreakDown.visibility = View.VISIBLE
                    }
                }
                ViewState.ERROR -> {
                    binding.apply {
                        colorBreakdownMainView.visibility = View.GONE
                        colorBreakdownErrorView.visibility = View.VISIBLE
                        loadingColourBreakDown.visibility = View.GONE
                    }
                }
                else -> {}
            }
        }

          /**
           * Clears the flag and shows the loading view before a forced bind, so the network path
           * runs even when cached data exists and the main view stays hidden until the new chart
           * is drawn.
           */
          fun refreshData(){
            hasChartData = false
            viewState = ViewState.LOADING
            bind(DataModel.ColorBreakdownView, true)
        }

        //Bind Color Breakdown View
        fun bind(item: DataModel.ColorBreakdownView , forceRefresh : Boolean = false) {

            // Runs on the first bind or when forced; otherwise the chart already drawn is kept.
            if ((!hasChartData) || forceRefresh) {
                val context = itemView.context
                val colorBreakdownData = Preferences.getColorBreakdownData(context)
                // The API is called only when nothing is cached or a refresh is forced; a cached
                // copy is drawn directly in the else branch.
                if (colorBreakdownData == null || forceRefresh) {
                    this.api.statisticsColor(object : APIMgr.APIPayloadCallback<ColorBreakdownData> {
                        override fun onSuccess(colorData: ColorBreakdownData) {

                            //Save colorBreakdown data to shared preferences
                            val context = itemView.context
                            // Saving first means the next bind without forceRefresh takes the
                            // cached branch instead of calling the API again.
                            Preferences.saveColorBreakdownData(context, colorData )

                            val spinnerItems = arrayOf("Overview", "Single Color", "Dual Color", "Tri Color", "Four/Five Color")
                            val spinnerAdapter = ArrayAdapter<String>(itemView.context, android.R.layout.simple_spinner_item, spinnerItems)
                            spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                            spinner.adapter = spinnerAdapter
                            // Selection 0 matches the overview group drawn just below, so the
                            // spinner and the chart agree before the listener is attached.
                            spinner.setSelection(0)
                            //Apply Chart Data
                            createBarChart(colorData.entries.overview, colorData.labels.overview, colorData.colors.overview, colorData.maxCount.overview)
                            colorChartUpdate(colorData)
                        }

                        override fun onError(message: String) {
                            // Only the error view is shown; hasChartData is not set here, so when
                            // it was false a later bind fetches again.
                            viewState = ViewState.ERROR
                        }
                    })
                } else {
                    // Set before drawing; createBarChart sets LOADED again at its end.
                    viewState = ViewState.LOADED
                    // Populate Spinner Dropdown
                    var colorSpinnerItems = arrayOf("Overview", "Single Color", "Dual Color", "Tri Color", "Four/Five Color")
                    var spinnerAdapter = ArrayAdapter<String>(
                        itemView.context,
                        android.R.layout.simple_spinner_item,
                        colorSpinnerItems
                    )
                    spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                    spinner.adapter = spinnerAdapter
                    spinner.setSelection(0)
                    //Apply Chart Data
                    createBarChart(colorBreakdownData.entries.overview, colorBreakdownData.labels.overview, colorBreakdownData.colors.overview, colorBreakdownData.maxCount.overview)
                    colorChartUpdate(colorBreakdownData)
                }
            }
        }

        /**
         * Rebuilds the whole chart for one group; entries, labels and colors are expected in the
         * same order, since label i names the bar at x index i and colors are applied to bars in
         * order, repeating from the start when there are fewer colors than bars.
         */
        private fun createBarChart(entries: ArrayList<BarEntry>, labels: ArrayList<String>, colors: ArrayList<Int>, maxCardValue: Float ){
            //Data
            val dataSet = BarDataSet(entries, "Card Types")

            //Y Axis Right
            val y_axis_right: YAxis = chart.axisRight
            // The right axis draws no lines or labels, which leaves the left axis as the only
            // count scale.
            y_axis_right.disableGridDashedLine()
            y_axis_right.setDrawTopYLabelEntry(false)
            y_axis_right.setDrawGridLines(false)
            y_axis_right.setDrawAxisLine(false)
            y_axis_right.setDrawLabels(false)



            //Y Axis Left
            val y_axis_left : YAxis = chart.axisLeft
            y_axis_left.axisMinimum = 0F
            // Sets the top of the axis from the group's largest count: with a max count of 40 the
            // top is 40 times chartMaxSizePercentage.
            y_axis_left.axisMaximum = maxCardValue * chartMaxSizePercentage
            // A step of 1 keeps the tick labels on whole counts.
            y_axis_left.granularity = 1F

            //X Axis
            val xAxis: XAxis = chart.xAxis
            // One label slot per bar; IndexAxisValueFormatter turns each x value into an index
            // into labels, so a bar at x = 2 is captioned labels[2].
            xAxis.labelCount = dataSet.entryCount
            xAxis.valueFormatter = IndexAxisValueFormatter(labels)
            xAxis.position = XAxis.XAxisPosition.BOTTOM
            xAxis.granularity = 1F
            xAxis.setDrawGridLines(false)
            xAxis.setDrawAxisLine(true)

            dataSet.valueTextSize = 12F
            dataSet.colors = colors

            val barData = BarData(dataSet)
            // Bar values are counts, so they are printed without decimals.
            barData.setValueFormatter(MyValueFormatter())
            chart.setDrawBorders(true)
            chart.description.isEnabled = false
            chart.data = barData
            // The grow-in animation replays on every redraw, including each spinner change.
            chart.animateY(animationTime)
            chart.legend.isEnabled = false
            chart.invalidate()
            chart.setTouchEnabled(false)


            // Setting the flag here rather than in bind means the cached path, the network path
            // and every spinner switch all mark the chart as drawn and reveal the main view.
            hasChartData = true
            viewState = ViewState.LOADED
        }


        /**
         * Attaches a spinner listener that redraws from this chartData for whichever group is
         * picked; it runs after the adapter is set, and replacing the listener on each bind ties
         * it to the latest data.
         */
        fun colorChartUpdate(chartData: ColorBreakdownData) {

            spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

                    // Matches on the item's text, so these strings must equal the spinner items
                    // built in bind; a null parent gives the text null, which matches no branch
                    // and leaves the chart unchanged.
                    when(parent?.getItemAtPosition(position).toString()){

                        "Single Color" -> {
                            createBarChart(
                                chartData.entries.single,
                                chartData.labels.single,
                                chartData.colors.single,
                                chartData.maxCount.single
                            )
                        }

                        "Dual Color" -> {
                            createBarChart(
                                chartData.entries.dual,
                                chartData.labels.dual,
                                chartData.colors.dual,
                                chartData.maxCount.dual
                                )
                        }

                        "Tri Color" -> {
                            createBarChart(
                                chartData.entries.tri,
                                chartData.labels.tri,
                                chartData.colors.tri,
                                chartData.maxCount.tri
                            )
                        }

                        "Four/Five Color" -> {
                            createBarChart(chartData.entries.fourFive,
                                chartData.labels.fourFive,
                                chartData.colors.fourFive,
                                chartData.maxCount.fourFive
                            )
                        }

                        "Overview" -> {
                            createBarChart(
                                chartData.entries.overview,
                                chartData.labels.overview,
                                chartData.colors.overview,
                                chartData.maxCount.overview
                            )
                        }

                    }
                }

                // Nothing is redrawn when the selection is cleared; the last chart stays.
                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            }
        }

    public class MyValueFormatter() : ValueFormatter() {
        /**
         * Rounds to a whole number with digit grouping for the default locale, so 1234.0 becomes
         * 1,234 in an English locale; a new NumberFormat is created on every call.
         */
        override fun getFormattedValue(value: Float): String {
            val nf = NumberFormat.getInstance(Locale.getDefault())
            nf.maximumFractionDigits = 0
            nf.isGroupingUsed = true
            return nf.format(value)
        }
    }
}
