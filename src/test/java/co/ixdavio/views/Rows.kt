package co.ixdavio.views

import android.os.Looper
import android.graphics.Rect
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Texts of the shown views under [v], in order. */
fun texts(v: View): List<String> =
    if (v.visibility != View.VISIBLE) listOf()
    else if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
    else listOfNotNull((v as? TextView)?.text?.toString()?.takeIf { it.isNotEmpty() })

/** Half a second of the phone's clock, for rows' animations. */
private fun later() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

/** Lays the window out again at its size, as the phone does before it draws. */
private fun View.layOutWindow() = rootView.run {
    measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
    layout(left, top, right, bottom)
}

/** Scrolls down from the top, as the phone draws the list, until [see] takes a shown row. */
private fun RecyclerView.scan(see: (View) -> Boolean): View? {
    scrollToPosition(0)
    requestLayout()
    layOutWindow()
    while (true) {
        later()
        (0 until childCount).map { getChildAt(it) }.firstOrNull(see)?.let { return it }
        if (!canScrollVertically(1)) return null
        scrollBy(0, height / 2)
    }
}

fun RecyclerView.row(text: String) = scan { text in texts(it) }

fun RecyclerView.rowTexts() = LinkedHashSet<String>().also { seen -> scan { seen.addAll(texts(it)); false } }.toList()

/** A finger's tap on the row showing [text], for lists that read taps from touches. */
fun RecyclerView.tapRow(text: String) {
    val row = row(text) ?: error("no row $text in ${rowTexts()}")
    val t = SystemClock.uptimeMillis()
    val y = row.top + row.height / 2f
    dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10f, y, 0))
    dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10f, y, 0))
}

/**
 * A finger's tap on [this] (a long press with [hold]) where the window shows it, after scrolling it into view as a user
 * would; fails when no part of it can be seen.
 */
fun View.tap(hold: Boolean = false) {
    requestRectangleOnScreen(Rect(0, 0, width, height), true)
    layOutWindow()
    val seen = Rect()
    check(isShown && getGlobalVisibleRect(seen)) { "not on screen: $this" }
    val t = SystemClock.uptimeMillis()
    rootView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, seen.exactCenterX(), seen.exactCenterY(), 0))
    if (hold) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100L))
    rootView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, seen.exactCenterX(), seen.exactCenterY(), 0))
    later()
}
