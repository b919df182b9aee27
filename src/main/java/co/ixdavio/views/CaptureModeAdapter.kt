/*
 * Backs a ViewPager with three CaptureModePanel pages, PRICE, ADD and SEARCH at positions 0 to 2,
 * which are created once and kept for the adapter's lifetime. Pages are attached and detached
 * rather than rebuilt. The click listener and the foil flag are pushed to every panel at once.
 */
package co.ixdavio.views

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import co.ixdavio.activities.CaptureActivity
import co.ixdavio.utilities.setHidden

class CaptureModeAdapter(val context: Context) : PagerAdapter() {

    private val panels = listOf(
        CaptureModePanel(context, CaptureActivity.CaptureMode.PRICE),
        CaptureModePanel(context, CaptureActivity.CaptureMode.ADD),
        CaptureModePanel(context, CaptureActivity.CaptureMode.SEARCH)
    )

    fun setClickListener(listener: View.OnClickListener) {
        panels.forEach { it.setOnClickListener(listener) }
    }

    fun setFoil(foil: Boolean, animated: Boolean) {
        // The hidden flag is the inverse of foil, so passing true reveals foilText on all three
        // panels.
        panels.forEach { it.binding.foilText.setHidden(!foil, animated) }
    }

    /**
     * The count comes from the enum while pages come from panels, so instantiateItem relies on the
     * enum having exactly three values.
     */
    override fun getCount(): Int = CaptureActivity.CaptureMode.values().size

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val captureModePanel = panels[position]
        container.addView(captureModePanel)
        return captureModePanel
    }

    override fun isViewFromObject(view: View, o: Any): Boolean {
        return o == view
    }

    override fun destroyItem(container: ViewGroup, position: Int, o: Any) {
        container.removeView(o as View)
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return null
    }
}
