/*
 * Implements every Animator.AnimatorListener callback as a no-op, so a subclass overrides only the
 * callbacks it needs.
 */
package co.ixdavio.utilities

import android.animation.Animator

abstract class EndAnimationListener : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {}

    override fun onAnimationEnd(animation: Animator) {}

    override fun onAnimationRepeat(animation: Animator) {}

    override fun onAnimationCancel(animation: Animator) {}
}
