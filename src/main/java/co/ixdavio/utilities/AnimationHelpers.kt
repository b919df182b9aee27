/*
 * Extension functions on View that fade a view in or out, or start endless animations. Each loop
 * chains two loaded animations through the private onEnd helper, so the end of one starts the
 * other. None of the loop functions stops itself.
 */
package co.ixdavio.utilities

import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import co.ixdavio.R

fun View.setHidden(hidden: Boolean, animate: Boolean) {
    val targetAlpha = if (hidden) 0f else 1f

    // The view is made visible before fading in so the fade can be seen. Hiding sets GONE only
    // after the fade-out finishes, or at once when not animating.
    if (!hidden) {
        this.visibility = View.VISIBLE
    }

    if (animate) {
        this.animate()
            .alpha(targetAlpha)
            .setDuration(context.resources.getInteger(R.integer.anim_fast).toLong())
            .withEndAction {
                if (hidden) {
                    this.visibility = View.GONE
                }
            }
    } else {
        this.alpha = targetAlpha
        if (hidden) {
            this.visibility = View.GONE
        }
    }
}

fun View.startSwipeAnimation() {
    val swipeRightAnim = AnimationUtils.loadAnimation(this.context, R.anim.swipe_right)
    val swipeLeftAnim = AnimationUtils.loadAnimation(this.context, R.anim.swipe_left)

    swipeRightAnim.onEnd {
        this.startAnimation(swipeLeftAnim)
    }

    swipeLeftAnim.onEnd {
        this.startAnimation(swipeRightAnim)
    }

    this.startAnimation(swipeRightAnim)
}

fun View.startTapAnimation() {
    val scaleDown = AnimationUtils.loadAnimation(this.context, R.anim.scale_down)
    val scaleUp = AnimationUtils.loadAnimation(this.context, R.anim.scale_up)

    scaleDown.onEnd {
        this.startAnimation(scaleUp)
    }

    scaleUp.onEnd {
        // After scaling back up, the loop pauses 1000 ms on the main thread before scaling down
        // again.
        Handler(Looper.getMainLooper()).postDelayed({
            this.startAnimation(scaleDown)
        }, 1000)
    }

    this.startAnimation(scaleDown)
}

fun View.startBounceAnimation() {
    val bounceDown = AnimationUtils.loadAnimation(this.context, R.anim.bounce_down)
    val bounceUp = AnimationUtils.loadAnimation(this.context, R.anim.bounce_up)

    bounceUp.onEnd {
        this.startAnimation(bounceDown)
    }

    bounceDown.onEnd {
        this.startAnimation(bounceUp)
    }

    this.startAnimation(bounceUp)
}

/**
 * setAnimationListener holds a single listener, so calling this replaces any listener already set
 * on the animation.
 */
private fun Animation.onEnd(onEnd: () -> Unit) {
    this.setAnimationListener(object : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation?) {}
        override fun onAnimationEnd(animation: Animation?) {
            onEnd()
        }
        override fun onAnimationRepeat(animation: Animation?) {}
    })
}
