/*
 * Draws each card match as a translucent filled outline through its corners, grey while scanning
 * and dark purple once completed, in the coordinates set by setViewMatrix. Each onDraw paints the
 * current corners and then moves them one step toward the match's target corners, so outlines
 * glide to new positions over successive draws. updateMatches swaps in a new set of matches and
 * keeps the animated corners of any match whose identifier was already shown.
 */
package co.ixdavio.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

import androidx.core.content.ContextCompat

import co.ixdavio.R

import com.welbetor.mcr.CardMatch
import com.welbetor.mcr.Point

class MatchesDrawer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : View(context, attrs, defStyle) {

    private val paint: Paint = Paint()
    private val path: Path = Path()

    private var strokeWidth: Float = 1f
    private var linearSpeed: Float = 1f
    private var distanceSpeed: Float = 1f
    private var viewMatrix: Matrix = Matrix()

    private var drawnCards: ArrayList<DrawnCard> = ArrayList()
    /**
     * Stays empty between updateMatches calls; it is filled and then swapped with drawnCards.
     */
    private var drawnCardsNext: ArrayList<DrawnCard> = ArrayList()

    private val scanningColor: Int
    private val completedColor: Int

    init {
        paint.style = Paint.Style.FILL_AND_STROKE
        paint.isAntiAlias = true
        paint.isDither = true
        paint.strokeJoin = Paint.Join.ROUND
        paint.strokeCap = Paint.Cap.ROUND
        scanningColor = ContextCompat.getColor(context, R.color.grey)
        completedColor = ContextCompat.getColor(context, R.color.dark_purple)
    }

    override fun onDraw(canvas: Canvas) {
        canvas.save()
        canvas.concat(viewMatrix)
        for (drawnCard in drawnCards) {
            paint.color = if (drawnCard.cardMatch.completed) completedColor else scanningColor
            // 153 of 255 is about 60% opacity; it is set after the colour because setting the
            // colour also sets alpha.
            paint.alpha = 153
            paint.strokeWidth = strokeWidth

            val corners = drawnCard.currentCorners
            lineLoop(path, corners)
            canvas.drawPath(path, paint)

            // The path is drawn before this step, so the movement shows on the next draw; the
            // match must have at least as many corners as the copy made when the card was added.
            for (i in drawnCard.currentCorners.indices) {
                advancePoint(drawnCard.currentCorners[i], drawnCard.cardMatch.corners[i])
            }
        }
        canvas.restore()
        super.onDraw(canvas)
    }

    /**
     * Needs at least one corner; the closing lineTo and close() make the outline a closed shape.
     */
    private fun lineLoop(path: Path, corners: Array<Point>) {
        path.reset()

        path.moveTo(corners[0].x, corners[0].y)
        for (i in corners.indices) {
            path.lineTo(corners[i].x, corners[i].y)
        }
        path.lineTo(corners[0].x, corners[0].y)
        path.close()
    }

    /**
     * Moves by the fraction distanceSpeed of the gap plus a fixed linearSpeed along it, snapping
     * once within linearSpeed. With linearSpeed 0.5 and distanceSpeed 0.1, a gap of (10, 0) moves
     * x by 0.1*10 + 0.5 = 1.5.
     */
    private fun advancePoint(current: Point, target: Point) {
        val dx = (target.x - current.x).toDouble()
        val dy = (target.y - current.y).toDouble()
        val length = Math.hypot(dx, dy)
        if (length > linearSpeed) {
            current.x += (distanceSpeed * dx + linearSpeed * (dx / length)).toFloat()
            current.y += (distanceSpeed * dy + linearSpeed * (dy / length)).toFloat()
        } else {
            current.x = target.x
            current.y = target.y
        }
    }

    /**
     * Screen sizes are divided by the matrix scale because drawing happens after concat. If the
     * matrix doubles lengths, mapRadius(1) is 2 and scale is 0.5, so a 5-unit stroke shows 10
     * pixels wide.
     */
    fun setViewMatrix(viewMatrix: Matrix) {
        this.viewMatrix = viewMatrix
        val scale = 1 / viewMatrix.mapRadius(1f)
        strokeWidth = 10 * scale
        linearSpeed = 5 * scale
        distanceSpeed = (1 * scale).coerceAtMost(1f)
    }

    fun clearMatches() {
        updateMatches(listOf())
    }

    fun updateMatches(cardMatches: Collection<CardMatch>) {
        for (cardMatch in cardMatches) {
            // Searches only the cards shown before this call. A found card keeps its animated
            // corners but takes the new targets, and cards absent from cardMatches are dropped.
            val existing = drawnCards.firstOrNull { it.cardMatch.identifier == cardMatch.identifier }
            if (existing != null) {
                existing.cardMatch = cardMatch
                drawnCardsNext.add(existing)
            } else {
                drawnCardsNext.add(DrawnCard(cardMatch))
            }
        }

        // Swap card lists
        drawnCards.clear()
        val swapPointer = drawnCardsNext
        drawnCardsNext = drawnCards
        drawnCards = swapPointer
    }

    /**
     * Copies the corners so that advancing them never moves the points held by cardMatch.
     */
    private class DrawnCard(var cardMatch: CardMatch) {
        val currentCorners: Array<Point>

        init {
            currentCorners = copyCorners(cardMatch.corners)
        }

        private fun copyCorners(corners: Array<Point>): Array<Point> {
            return Array(corners.size) { i -> Point(corners[i].x, corners[i].y) }
        }
    }

}
