/*
 * Shows mana statistics in a RecyclerView row as a pie chart plus per-color buttons, switching
 * between loading, content and error views through viewState. bind serves data cached in
 * Preferences unless forced; otherwise it asks APIMgr and caches the reply. Both routes go through
 * updateStatisticsManaDisplay, which fills colorData and the button texts and draws the chart.
 * colorData holds a count label and a percentage label for each key, and the spinner listener from
 * manaDataUpdate swaps these onto the buttons.
 */
package co.ixdavio.utilities.viewHolders.statistics

import android.graphics.Color
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.Spinner

import androidx.recyclerview.widget.RecyclerView

import co.ixdavio.R
import co.ixdavio.databinding.StatisticsManaPieChartViewBinding
import co.ixdavio.managers.APIMgr
import co.ixdavio.model.ViewState
import co.ixdavio.model.statistics.DataModel
import co.ixdavio.utilities.Preferences

import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.PercentFormatter

import java.text.NumberFormat

class ManaViewHolder(
    val binding: StatisticsManaPieChartViewBinding,
    apiMgr: APIMgr
) : RecyclerView.ViewHolder(binding.root) {
    /**
     * Set once data has been shown. It makes later non-forced binds return at once, so rebinding a
     * recycled row does no reload.
     */
    var hasChartData = false
    var manaData: ManaStatisticsType? = null
    private val pieChart: PieChart = binding.statisticsManaPieChart
    val api: APIMgr = apiMgr
    private val spinner: Spinner = binding.spinnerMana
    /**
     * Maps each key to a pair of labels, e.g. ("1,200\nred", "25.00%\nred"). The spinner picks
     * which one is shown.
     */
    val colorData = mutableMapOf<String, Pair<String, String>>()

    /**
     * Any state other than LOADING, LOADED or ERROR only stores the value and leaves visibility as
     * it was.
     */
    var viewState: ViewState = ViewState.LOADING
        set(value) {
            field = value
            when (value) {
                ViewState.LOADING -> {
                    binding.loadingManaPieChart.visibility = View.VISIBLE
                    binding.manaMainView.visibility = View.GONE
                    binding.manaErrorView.visibility = View.GONE
                }

                ViewState.LOADED -> {
                    binding.loadingManaPieChart.visibility = View.GONE
                    binding.manaMainView.visibility = View.VISIBLE
                    binding.manaErrorView.visibility = View.GONE
                }
                ViewState.ERROR -> {
                    binding.loadingManaPieChart.visibility = View.GONE
                    binding.manaMainView.visibility = View.GONE
                    binding.manaErrorView.visibility = View.VISIBLE
                }
                else -> {}
            }
        }

    /**
     * Clears the guard and passes forceRefresh, so the cache check is skipped and a fresh API
     * request is always made.
     */
    fun refreshData() {
        hasChartData = false
        viewState = ViewState.LOADING
        bind(DataModel.ManaView, true)
    }

    fun bind(item: DataModel.ManaView, forceRefresh: Boolean = false) {
        if (hasChartData && !forceRefresh) return

        val savedManaData = Preferences.getManaStatisticsData(itemView.context)
        // The cache is used only on non-forced binds, so refreshData always goes to the network.
        if (savedManaData != null && !forceRefresh) {
            manaData = savedManaData
            updateStatisticsManaDisplay()
            return
        }

        // The reply is handled in updateStatisticsManaDisplay. The labels and chart are then
        // rebuilt from the same data before it is cached.
        api.statisticsMana(object : APIMgr.APIPayloadCallback<ManaStatisticsType> {
            override fun onSuccess(returnData: ManaStatisticsType) {
                manaData = returnData
                updateStatisticsManaDisplay()

                manaData?.let { data ->
                    hasChartData = true

                    // zip pairs each key with its count by position and stops at the shorter list.
                    data.key.zip(data.manaColors).forEach { (key, value) ->
                        if (data.manaCount != 0) {
                            val colourPercentageText = findPercentage(
                                value,
                                data.manaCount,
                                key
                            )
                            val manaColourAndQuantity =
                                "${formatWithThousandsSeparator(value)}\n${key}"
                            colorData[key] = Pair(manaColourAndQuantity, colourPercentageText)
                            setManaButtonText(key, colourPercentageText)
                        }
                    }
                    makePieChart(data)
                    manaDataUpdate()


                    // Save the new mana data to cache
                    Preferences.saveManaStatisticsData(itemView.context, data)
                }
            }

            // Only the error view is shown. hasChartData is left as it was, so a later bind can
            // try again when it is still false.
            override fun onError(message: String) {
                viewState = ViewState.ERROR
            }
        })
    }

    private fun updateStatisticsManaDisplay() {
        // If manaData is null, the comparison is false, so the else branch shows a production
        // count of 0.
        if (manaData?.manaCount == 0) {
            binding.manaProductionTextView.text = itemView.context.getString(
                R.string.statistics_mana_no_basic_lands
            )
            spinner.visibility = View.GONE
            binding.ManaValueButtons.visibility = View.GONE
        } else {
            binding.manaProductionTextView.text = itemView.context.getString(
                R.string.statistics_mana_production, formatWithThousandsSeparator(manaData?.manaCount ?: 0)
            )
            spinner.visibility = View.VISIBLE
            binding.ManaValueButtons.visibility = View.VISIBLE
        }

        // Keys are skipped when manaCount is 0, so no percentage is ever worked out from a zero
        // total.
        manaData?.let { data ->
            hasChartData = true

            data.key.zip(data.manaColors).forEach { (key, value) ->
                if (data.manaCount != 0) {
                    val colourPercentageText = findPercentage(
                        value,
                        data.manaCount,
                        key
                    )
                    val manaColourAndQuantity =
                        "${formatWithThousandsSeparator(value)}\n${key}"
                    colorData[key] = Pair(manaColourAndQuantity, colourPercentageText)
                    setManaButtonText(key, colourPercentageText)
                }
            }
            makePieChart(data)
            manaDataUpdate()
        }

        // Set even when manaData is null, so the content view is shown in that case too.
        viewState = ViewState.LOADED
    }

    fun makePieChart(manaStatisticsType: ManaStatisticsType) {
        // With a zero total, one gray slice of value 1 stands in, so the chart draws a full gray
        // ring instead of nothing.
        val dataSet = PieDataSet(
            if (manaStatisticsType.manaCount == 0) listOf(PieEntry(1f)) else manaStatisticsType.pieEntries,
            "Mana Colors"
        ).apply {
            setDrawValues(false)
            colors = if (manaStatisticsType.manaCount == 0) listOf(Color.GRAY) else manaStatisticsType.colors
        }

        val pieData = PieData(dataSet).apply {
            setValueFormatter(PercentFormatter())
        }

        pieChart.apply {
            isDrawHoleEnabled = true
            setUsePercentValues(true)
            description.isEnabled = false
            legend.isEnabled = false
            // Clears any highlighted slice before the new data replaces it.
            highlightValues(null)
            data = pieData
            invalidate()
        }
        binding.statisticsManaPieChart.visibility = View.VISIBLE
    }

    /**
     * Example: value 300, total 1200 gives 25.0, which becomes "25.00%\nred". The decimal
     * separator follows the default locale.
     */
    private fun findPercentage(value: Int, total: Int, colourText: String): String {
        val percentage = (value.toDouble() / total) * 100
        return "${String.format("%.2f", percentage)}%\n${colourText}"
    }

    // Fails for keys that have no matching button
    private fun setManaButtonText(key: String, buttonTextValue: String) {
        // The key picks one of the six buttons by exact lowercase name.
        lateinit var button: Button
        when (key) {
            "red" -> button = binding.manaButtonRed
            "blue" -> button = binding.manaButtonBlue
            "black" -> button = binding.manaButtonBlack
            "green" -> button = binding.manaButtonGreen
            "white" -> button = binding.manaButtonWhite
            "colorless" -> button = binding.manaButtonColorless
        }
        button.text = buttonTextValue
    }

    /**
     * Replaces the spinner's listener on each call. The listener reads colorData when an item is
     * selected, so it always shows the latest labels.
     */
    fun manaDataUpdate() {
        val listener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Get the selected item text from the spinner
                val selectedItemText = parent?.getItemAtPosition(position).toString()

                // The selected item is matched by its displayed text. Items other than these two
                // leave the buttons unchanged.
                when (selectedItemText) {
                    "Total Count" -> {
                        for ((key, value) in colorData) {
                            setManaButtonText(key, value.first)
                        }
                    }
                    "Percentage" -> {
                        for ((key, value) in colorData) {
                            setManaButtonText(key, value.second)
                        }
                    }
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        spinner.onItemSelectedListener = listener
    }

    /**
     * Uses the default locale's grouping. For example, 12345 becomes "12,345" in a US locale.
     */
    fun formatWithThousandsSeparator(number: Int): String {
        val formatter = NumberFormat.getInstance()
        return formatter.format(number)
    }
}
