/*
 * Lets a RecyclerView row that is a SlidingView be dragged sideways to uncover a slider on one
 * side, and fires a callback when a drag released past that slider's symbol finishes animating. On
 * ACTION_DOWN the intercept hook stores the touched row in currentSlide. It claims the gesture
 * only once a move has gone past one percent of the list width and more across than down, after
 * which onTouchEvent passes each event to handle. handle clamps the position, picks a direction,
 * and then follows the finger, settles the row on release, or snaps it back. currentSlide is
 * shared by all these steps and is cleared when a gesture ends or is given up.
 */
package co.ixdavio.utilities

import android.animation.Animator
import android.animation.TimeInterpolator
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs
import kotlin.math.hypot
import kotlin.math.max
import kotlin.math.min

class SlideOnTouchListener : RecyclerView.OnItemTouchListener {

    enum class SlideDirection {
        LEFT,
        RIGHT,
    }

    /**
     * Chooses where an activated row comes to rest: the full slide-through position, back at 0, or
     * where it was released.
     */
    enum class SlideAnimation {
        SLIDE_THROUGH { override fun slidePos(pos: Float, slideThroughPos: Float): Float = slideThroughPos },
        BOUNCE_BACK { override fun slidePos(pos: Float, slideThroughPos: Float): Float = 0f },
        NONE { override fun slidePos(pos: Float, slideThroughPos: Float): Float = pos },
        ;

        abstract fun slidePos(pos: Float, slideThroughPos: Float): Float
    }

    var leftAnimation: SlideAnimation = SlideAnimation.SLIDE_THROUGH
    var rightAnimation: SlideAnimation = SlideAnimation.SLIDE_THROUGH

    /**
     * Called on every handled event with the adapter position and direction; returning false keeps
     * the row from moving that way.
     */
    var slideActionAvailable: (index: Int, SlideDirection) -> Boolean = { _, _ -> true }
    var onActionPerformed: ((index: Int, SlideDirection) -> Unit)? = null

    var isEnabled = true

    /**
     * Captures one gesture: the touch origin and the content's translation at that moment, so a
     * drag that starts on an already shifted row carries on from there.
     */
    class SlideData(
        val view: SlidingView,
        e: MotionEvent,
    ) {
        val startTouchX = e.x
        val startTouchY = e.y

        val listItem: View = view.content
        val rightSlider: View = view.slideBinding.rightSlider
        val leftSlider: View = view.slideBinding.leftSlider
        private val startPos: Float = view.content.translationX

        fun minPos() = -view.content.width.toFloat()
        fun maxPos() = view.content.width.toFloat()
        /**
         * Each threshold is the full width of the symbol being uncovered, counting padding and
         * margins; a release beyond it activates the action.
         */
        fun minThreshold() = -fullWidth(view.slideBinding.rightSymbol).toFloat()
        fun maxThreshold() = fullWidth(view.slideBinding.leftSymbol).toFloat()

        /**
         * Clamps to plus or minus the content width: with width 400 and start 0, a touch moving
         * from 100 to 650 gives 550, which is clamped to 400.
         */
        fun posForTouch(eventX: Float): Float {
            return max(minPos(), min(maxPos(), startPos + eventX - startTouchX))
        }

        private fun fullWidth(target: View): Int {
            return target.width +
                    target.paddingStart +
                    target.paddingEnd +
                    ((target.layoutParams as? ViewGroup.MarginLayoutParams)?.marginStart ?: 0) +
                    ((target.layoutParams as? ViewGroup.MarginLayoutParams)?.marginEnd ?: 0)
        }
    }

    private val interpolator: TimeInterpolator = DecelerateInterpolator()

    private var currentSlide: SlideData? = null

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        if (!isEnabled) return false

        if (e.actionMasked == MotionEvent.ACTION_DOWN) {
            val view = rv.findChildViewUnder(e.x, e.y)

            currentSlide = (view as? SlidingView)?.let { SlideData(it, e) }
        }

        val currentSlide = currentSlide ?: return false

        val distX = abs(e.x - currentSlide.startTouchX)
        val distY = abs(e.y - currentSlide.startTouchY)
        val distDistance = hypot(distX, distY)

        // Small movements, including the down event itself at distance 0, leave the slide pending
        // without claiming it; on a list 1080 px wide the limit is 10.8 px.
        if (distDistance < minCheckDistance(rv)) return false

        // A horizontal move claims the gesture. Any other event past the limit, such as a mostly
        // vertical move or a lift, drops the slide so the list keeps its normal handling.
        if (e.actionMasked == MotionEvent.ACTION_MOVE && distX > distY) {
            handle(rv, e)
            return true
        } else {
            this.currentSlide = null
        }

        return false
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
        handle(rv, e)
    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
    
    private fun handle(rv: RecyclerView, e: MotionEvent) {
        val slide = currentSlide ?: return

        val posForTouch = slide.posForTouch(e.x)

        val dir: SlideDirection
        when {
            // A negative translation moves the content left and shows the right slider. At exactly
            // 0 a move changes nothing, and a release or cancel returns the row to 0.
            posForTouch < 0 -> dir = SlideDirection.RIGHT
            posForTouch > 0 -> dir = SlideDirection.LEFT
            else -> return resetSlide(slide, e)
        }

        val index = rv.getChildAdapterPosition(slide.view)
        // When the callback refuses a direction, a move is ignored and a release or cancel
        // returns the row to 0.
        if (!slideActionAvailable(index, dir)) return resetSlide(slide, e)

        when (e.actionMasked) {
            MotionEvent.ACTION_MOVE -> slideToPos(slide, posForTouch, dir)
            MotionEvent.ACTION_UP -> {
                finishAtPos(slide, posForTouch, dir, index)

                currentSlide = null
            }
            MotionEvent.ACTION_CANCEL -> resetSlide(slide, e)
        }
    }

    private fun minCheckDistance(rv: RecyclerView): Double {
        return rv.width * 0.01
    }

    private fun resetSlide(slide: SlideData, e: MotionEvent) {
        // Only a release or cancel resets, and during a move the row stays where it is. Clearing
        // the listener stops an end listener set by finishAtPos from firing again, because a view
        // reuses one animator across animations.
        if (e.actionMasked != MotionEvent.ACTION_UP && e.actionMasked != MotionEvent.ACTION_CANCEL) return
        slide.leftSlider.animate().setInterpolator(interpolator).setDuration(ANIM_DURATION).alpha(0f)
        slide.rightSlider.animate().setInterpolator(interpolator).setDuration(ANIM_DURATION).alpha(0f)
        slide.listItem.animate().setInterpolator(interpolator).setDuration(ANIM_DURATION).translationX(0f).setListener(null)
        currentSlide = null
    }

    private fun slideToPos(data: SlideData, position: Float, direction: SlideDirection) {
        when (direction) {
            SlideDirection.LEFT -> {
                data.leftSlider.visibility = View.VISIBLE
                data.rightSlider.visibility = View.INVISIBLE

                // Alpha grows with the share of the symbol uncovered: 60 px of a 120 px symbol
                // gives 0.5. On the right side both values are negative, so the ratio stays
                // positive.
                data.leftSlider.alpha = position / data.maxThreshold()
            }
            SlideDirection.RIGHT -> {
                data.leftSlider.visibility = View.INVISIBLE
                data.rightSlider.visibility = View.VISIBLE

                data.rightSlider.alpha = position / data.minThreshold()
            }
        }

        data.listItem.translationX = position
        data.listItem.invalidate()
    }

    private fun finishAtPos(data: SlideData, slidePosition: Float, direction: SlideDirection, itemPosition: Int) {
        data.listItem.translationX = slidePosition

        fun bounce(animationType: SlideAnimation) {
            val activate: Boolean
            val view: View

            // With a 120 px symbol and 400 px content, a release at 150 to the left activates and
            // slides to 400 under SLIDE_THROUGH. A release at 80 returns to 0 and hides the
            // slider.
            val slidePos = when (direction) {
                SlideDirection.LEFT -> {
                    activate = (slidePosition > data.maxThreshold())
                    view = data.leftSlider
                    if (activate) animationType.slidePos(slidePosition, data.maxPos()) else 0f
                }
                SlideDirection.RIGHT -> {
                    activate = (slidePosition < data.minThreshold())
                    view = data.rightSlider
                    if (activate) animationType.slidePos(slidePosition, data.minPos()) else 0f
                }
            }
            val alpha = if (activate) 1f else 0f

            view.animate().setInterpolator(interpolator).setDuration(ANIM_DURATION).alpha(alpha)
            // The action callback runs only after the settling animation ends, and only when the
            // release activated it.
            data.listItem.animate().setInterpolator(interpolator).setDuration(ANIM_DURATION).translationX(slidePos).setListener(object : EndAnimationListener() {
                override fun onAnimationEnd(animation: Animator) {
                    if (activate) {
                        onActionPerformed?.invoke(itemPosition, direction)
                    }
                }
            })
        }

        when (direction) {
            SlideDirection.LEFT -> bounce(leftAnimation)
            SlideDirection.RIGHT -> bounce(rightAnimation)
        }
    }

    companion object {
        const val ANIM_DURATION = 200L
    }
}
