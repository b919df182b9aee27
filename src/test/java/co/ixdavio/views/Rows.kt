package co.ixdavio.views

import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.View.MeasureSpec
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

/** Scrolls down from the top, as the phone draws the list, until [see] takes a shown row. */
private fun RecyclerView.scan(see: (View) -> Boolean): View? {
    scrollToPosition(0)
    requestLayout()
    rootView.run { measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)) }
    rootView.run { layout(left, top, right, bottom) }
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

/** A finger's tap on the middle of this view as the screen shows it (whatever lies on top there gets it), and a frame after. */
fun View.tap() {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    val r = Rect()
    check(getGlobalVisibleRect(r)) { "not on screen: $this" }
    val t = SystemClock.uptimeMillis()
    rootView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, r.exactCenterX(), r.exactCenterY(), 0))
    rootView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, r.exactCenterX(), r.exactCenterY(), 0))
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
}
