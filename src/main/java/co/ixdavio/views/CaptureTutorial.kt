/*
 * Shows an overlay of tutorial tips and hides it when the user is done. In FULL mode each tap on
 * the view moves a stage counter forward, and setStage shows only the tip for that stage and
 * animates its icon. In PRICE and SEARCH modes a single tip shows at stage 0, and any tap hides
 * the overlay. The show methods set mode before calling setStage, because setStage reads mode to
 * choose the price or search tip. hide puts mode and stage back to their starting values and then
 * notifies hideListener.
 */
package co.ixdavio.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import co.ixdavio.databinding.CaptureTutorialBinding
import co.ixdavio.utilities.setHidden
import co.ixdavio.utilities.startBounceAnimation
import co.ixdavio.utilities.startSwipeAnimation
import co.ixdavio.utilities.startTapAnimation

class CaptureTutorial : FrameLayout {

    interface HideListener {
        fun onHide()
    }

    /**
     * Called at the end of every hide, whether it came from a tap or from the close button.
     */
    var hideListener: HideListener? = null
    val binding = CaptureTutorialBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Stage 0 shows none of the numbered tips, and stages 1 to 8 each pick one tip. Only a tap in
     * FULL mode moves it forward.
     */
    private var stage = 0
    var mode = TutorialMode.FULL

    enum class TutorialMode {
        FULL, PRICE, SEARCH
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    init {
        // In FULL mode a tap at stage 8 calls setStage(9), which hides the overlay instead of
        // showing a tip.
        setOnClickListener {
            when (mode) {
                TutorialMode.FULL -> {
                    setStage(stage + 1)
                }
                else -> {
                    hide()
                }
            }
        }

        binding.closeTutorialButton.setOnClickListener { hide() }
    }

    // Shows only the tip for the current stage (and mode); going past the last stage hides the tutorial.
    private fun setStage(value: Int) {
        if (value > 8) {
            hide()
            return
        }

        stage = value
        binding.statusTip.setHidden(stage != 1, true)
        binding.modeTip.setHidden(stage != 2, true)
        binding.resetTip.setHidden(stage != 3, true)
        binding.stagingCountTip.setHidden(stage != 4, true)
        binding.stagingTip.setHidden(stage != 5, true)
        binding.undoTip.setHidden(stage != 6, true)
        binding.collectionTip.setHidden(stage != 7, true)
        binding.doneView.setHidden(stage != 8, true)
        // These two tips depend only on mode, so in FULL mode both stay hidden at every stage.
        binding.priceTip.setHidden(mode != TutorialMode.PRICE, true)
        binding.searchTip.setHidden(mode != TutorialMode.SEARCH, true)

        // Stage 8 shows doneView, which has no icon animation, so it has no case here. Stage 0
        // starts no animation.
        when (stage) {
            1 -> binding.statusTipIcon.startBounceAnimation()
            2 -> binding.modeTipIcon.startSwipeAnimation()
            3 -> binding.resetTipIcon.startTapAnimation()
            4 -> binding.stagingCountTipIcon.startBounceAnimation()
            5 -> binding.stagingTipIcon.startTapAnimation()
            6 -> binding.undoTipIcon.startTapAnimation()
            7 -> binding.collectionTipIcon.startTapAnimation()
        }

        when (mode) {
            TutorialMode.PRICE -> binding.priceTipIcon.startTapAnimation()
            TutorialMode.SEARCH -> binding.searchTipIcon.startTapAnimation()
            else -> {}
        }
    }

    fun showFullTutorial() {
        mode = TutorialMode.FULL
        // Mode is set first because setStage reads it.
        setHidden(hidden = false, true)
        setStage(1)
    }

    fun showPriceTip() {
        mode = TutorialMode.PRICE
        setHidden(hidden = false, true)
        // Stage 0 hides every numbered tip, which leaves only the price tip showing.
        setStage(0)
    }

    fun showSearchTip() {
        mode = TutorialMode.SEARCH
        setHidden(hidden = false, true)
        setStage(0)
    }

    private fun hide() {
        // Mode is reset before setStage(0), so that call also hides the price and search tips.
        mode = TutorialMode.FULL
        setStage(0)
        setHidden(hidden = true, true)
        hideListener?.onHide()
    }

    /**
     * Only VISIBLE counts, so INVISIBLE and GONE both return false.
     */
    fun isVisible(): Boolean {
        return visibility == View.VISIBLE
    }

}
