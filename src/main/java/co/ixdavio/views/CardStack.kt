/*
 * Lays out at most three CardView children on top of one another as a fanned stack. setCards and
 * setCardsManually remove the views they tracked before and track the new ones. onMeasure offsets
 * the tracked views, and setFoil toggles their foil overlay. setCardManually adds a view without
 * tracking it. That view is never offset or given foil, and later calls do not remove it.
 */
package co.ixdavio.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.core.view.updateLayoutParams

import co.ixdavio.model.CardInstance
import co.ixdavio.utilities.toPixels

class CardStack : FrameLayout {

    private var cardViews = listOf<CardView>()

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun setCards(cards: List<CardInstance>) {
        // At most the first three cards get views. Those views are kept for offsetting and foil
        // changes, and replace the views of the cards set before.
        cardViews.forEach { removeView(it) }
        cardViews = cards.take(3).map {
            CardView(context).also { cv ->
                addView(cv)
                cv.setImage(it.jsonID, it.foil, it.language)
            }
        }
    }

    fun setCardsManually(
        cardImageSettings: CardImageSettings
    ) {
        cardViews.forEach { removeView(it) }
        // The language at index i goes with id i, so language needs an entry for each of the first
        // three ids or the lookup throws. All cards share one foil flag.
        cardViews = cardImageSettings.jsonIDs.take(3).mapIndexed { i, id ->
            CardView(context).also { cv ->
                addView(cv)
                cv.setImage(id, cardImageSettings.foil, cardImageSettings.language[i])
            }
        }
    }

    fun setCardManually(
        cardImageSettings: SingleCardImageSettings
    ) {
        CardView(context).also { cv ->
            addView(cv)
            cv.setImage(cardImageSettings.jsonID, cardImageSettings.foil, cardImageSettings.language)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // Offset each card diagonally so the stack fans out.
        val spacing = 10.toPixels()
        // The list is reversed, so the last card gets offset 0. With three cards [a, b, c], c gets
        // 0, b gets one spacing and a gets two spacings down and right.
        cardViews.reversed().forEachIndexed { i, cardView ->
            val offset = i * spacing
            cardView.updateLayoutParams<LayoutParams> {
                leftMargin = offset
                topMargin = offset
            }
        }
    }

    fun setFoil(foil: Boolean, animated: Boolean) {
        // Only views made by setCards or setCardsManually change. A view from setCardManually
        // keeps its overlay.
        cardViews.forEach { cardView ->
            cardView.setFoilOverlayHidden(!foil, animated)
        }
    }
}
