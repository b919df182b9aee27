/*
 * A button that flips between active and inactive on each click and tints its background to match,
 * fading when animated. The overridden setOnClickListener wraps every listener so that the toggle
 * runs first. The isActive setter routes to setActive with animation, which stores the flag,
 * notifies onActiveChangedListener and sets the colour.
 */
package co.ixdavio.views

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import co.ixdavio.R

class ToggleButton : AppCompatButton {

    private var _isActive = false
    var isActive: Boolean
        get() = _isActive
        set(v) { setActive(v, true) }
    var onActiveChangedListener: ((ToggleButton) -> Unit)? = null

    private fun set_isActive(v: Boolean) {
        _isActive = v
        onActiveChangedListener?.invoke(this)
    }

    constructor(context: Context) : super(context) {
        if (!isInEditMode) {
            setActive(false, false)
            // Even with null, this installs the toggling wrapper, so clicks toggle before any
            // listener is set.
            setOnClickListener(null)
        }
    }
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        if (!isInEditMode) {
            setActive(false, false)
            setOnClickListener(null)
        }
    }
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        if (!isInEditMode) {
            setActive(false, false)
            setOnClickListener(null)
        }
    }

    fun setActive(active: Boolean, animated: Boolean) {
        set_isActive(active)
        var color1 = ContextCompat.getColor(this.context, R.color.black_low)
        var color2 = ContextCompat.getColor(this.context, R.color.clear)
        val animDuration = resources.getInteger(R.integer.anim_fast)

        // Inactive buttons fade towards the clear colour instead
        if (!_isActive) {
            val color1b = color2
            val color2b = color1
            color2 = color2b
            color1 = color1b
        }

        // Requires a GradientDrawable background; any other drawable makes this cast throw.
        val background: GradientDrawable = background as GradientDrawable

        if (animated) {
            // Runs from color2 to color1: clear to black_low when activating, black_low to clear
            // when deactivating.
            val colorAnim = ValueAnimator.ofObject(ArgbEvaluator(), color2, color1)
            colorAnim.duration = animDuration.toLong()
            colorAnim.addUpdateListener { animator -> background.setColor(animator.animatedValue as Int) }
            colorAnim.start()
        } else {
            background.setColor(color1)
        }
    }

    override fun setOnClickListener(l: OnClickListener?) {
        // The toggle runs before the caller's listener, so l already sees the new isActive value.
        super.setOnClickListener { v -> isActive = !isActive; l?.onClick(v) }
    }

}
