/*
 * Provides a pressable button whose face is a three-page ViewPager showing a cycle icon, an
 * animated counter and a search icon. Each constructor wires a ButtonAdapter into the pager and
 * opens on the counter page. Setting count animates the counter's TextSwitcher to the new value
 * and picks the slide direction and font size from the number. Setting captureMode turns the pager
 * to that mode's page, and touches shrink the view on press and restore it on release.
 */
package co.ixdavio.views

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextSwitcher
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter
import co.ixdavio.R
import co.ixdavio.activities.CaptureActivity
import co.ixdavio.databinding.CaptureActionButtonBinding
import co.ixdavio.databinding.CaptureActionButtonImageBinding

class CaptureActionButton : FrameLayout {

    constructor(context: Context) : super(context) {
        adapter = ButtonAdapter(context)
        binding = CaptureActionButtonBinding.inflate(LayoutInflater.from(context), this, true)
        binding.buttonPager.adapter = adapter
        // Page 1 is the counter; the default captureMode is stored without running its setter, so
        // this line alone chooses the first page shown.
        binding.buttonPager.currentItem = 1
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        adapter = ButtonAdapter(context)
        binding = CaptureActionButtonBinding.inflate(LayoutInflater.from(context), this, true)
        binding.buttonPager.adapter = adapter
        binding.buttonPager.currentItem = 1
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        adapter = ButtonAdapter(context)
        binding = CaptureActionButtonBinding.inflate(LayoutInflater.from(context), this, true)
        binding.buttonPager.adapter = adapter
        binding.buttonPager.currentItem = 1
    }

    private val adapter: ButtonAdapter
    val binding: CaptureActionButtonBinding

    var count: Int = 0
        set(value) {
            // count still holds the old value here because field is written last, so a drop slides
            // up and a rise or an unchanged value slides down.
            if (value < count) {
                adapter.countButton.setInAnimation(context, R.anim.push_up_in)
                adapter.countButton.setOutAnimation(context, R.anim.push_up_out)
            } else {
                adapter.countButton.setInAnimation(context, R.anim.push_down_in)
                adapter.countButton.setOutAnimation(context, R.anim.push_down_out)
            }

            // The size goes on the view the switcher will show next, because setText writes into
            // that view and then animates to it.
            val nextView = adapter.countButton.nextView as TextView
            when {
                // Example: 150 shows the over_99 string at FSIZE_MED, 42 shows "42" at FSIZE_LRG,
                // and 7, 0 or any negative number shows its digits at FSIZE_XL.
                value >= 100 -> {
                    nextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.FSIZE_MED))
                    adapter.countButton.setText(resources.getString(R.string.over_99))
                }
                value > 9 -> {
                    nextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.FSIZE_LRG))
                    adapter.countButton.setText(value.toString())
                }
                else -> {
                    nextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.FSIZE_XL))
                    adapter.countButton.setText(value.toString())
                }
            }

            field = value
        }

    var captureMode: CaptureActivity.CaptureMode = CaptureActivity.CaptureMode.ADD
        set(value) {
            // The page is the mode's position in CaptureMode.entries, so the enum's order decides
            // which of the three pages is shown.
            binding.buttonPager.currentItem = CaptureActivity.CaptureMode.entries.indexOf(value)
            field = value
        }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> animatePressed(true)
            MotionEvent.ACTION_UP -> animatePressed(false)
        }
        // Only the press animation is added here; the FrameLayout default still handles the event
        // and supplies the result.
        return super.onTouchEvent(event)
    }

    private fun animatePressed(pressed: Boolean) {
        // true scales down to 0.85, which is 15% smaller. false returns to full size.
        val scaleX = if (pressed) { SHRINK_AMOUNT } else { 1.0f }
        val scaleY = if (pressed) { SHRINK_AMOUNT } else { 1.0f }

        // Pins the pivot to the current center, so the view shrinks and regrows around its middle.
        pivotX = width / 2.0f
        pivotY = height / 2.0f

        animate()
            .setDuration(SHRINK_DURATION)
            .scaleX(scaleX)
            .scaleY(scaleY)
            .start()
    }

    //region ButtonAdapter

    private class ButtonAdapter(val context: Context) : PagerAdapter() {
        override fun isViewFromObject(view: View, o: Any): Boolean = view == o

        /**
         * One TextSwitcher per adapter is reused for page 1, so count updates reach it whether or
         * not that page is attached.
         */
        val countButton: TextSwitcher = TextSwitcher(context)

        init {
            val inflater = LayoutInflater.from(context)
            // ViewSwitcher calls the factory for both children it alternates between; each is
            // inflated against the switcher for layout params but left unattached by the inflater.
            countButton.setFactory {
                inflater.inflate(R.layout.staged_card_count_text, countButton, false) as TextView
            }
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {

            val newView: View = when (position) {
                0, 2 -> { // Cycle and search icons respectively
                    // Icon pages are built fresh on each call, inflated without a parent and added
                    // to the container below.
                    CaptureActionButtonImageBinding.inflate(LayoutInflater.from(context)).apply {
                        val imgId = if (position == 0) { R.drawable.cycle } else { R.drawable.search }
                        imageView.setImageDrawable(ContextCompat.getDrawable(context, imgId))
                    }.root
                }
                1 -> { // Count display
                    countButton
                }
                else -> {
                    // Fallback for positions outside 0 to 2, which a count of 3 keeps the pager
                    // from requesting.
                    View(context)
                }
            }
            container.addView(newView)
            return newView
        }

        override fun destroyItem(container: ViewGroup, position: Int, o: Any) {
            // Removing the view frees the shared countButton so it can be added again when page 1
            // is re-instantiated.
            container.removeView(o as View)
        }

        override fun getCount(): Int = 3
    }

    //endregion ButtonAdapter

    companion object {
        const val SHRINK_AMOUNT = 0.85f
        const val SHRINK_DURATION: Long = 100
    }
}
