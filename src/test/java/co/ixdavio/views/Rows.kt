package co.ixdavio.views

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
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

/** Half a second of the phone's clock, for the animations of rows just shown. */
private fun later() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

/** Scrolls a list from its top until a row shows [text]; null when none does. */
fun RecyclerView.row(text: String): View? {
    scrollToPosition(0)
    layout(left, top, right, bottom)
    later()
    while (true) {
        (0 until childCount).map { getChildAt(it) }.firstOrNull { text in texts(it) }?.let { return it }
        if (!canScrollVertically(1)) return null
        scrollBy(0, height / 2)
        later()
    }
}

/** Every row text of a list, scrolling down through it. */
fun RecyclerView.rowTexts(): List<String> {
    scrollToPosition(0)
    layout(left, top, right, bottom)
    later()
    val seen = LinkedHashSet<String>()
    do (0 until childCount).forEach { seen.addAll(texts(getChildAt(it))) }
    while (canScrollVertically(1).also { if (it) { scrollBy(0, height / 2); later() } })
    return seen.toList()
}

/** A finger's tap on the row showing [text], for lists that read taps from touches. */
fun RecyclerView.tapRow(text: String) {
    val row = row(text)!!
    val t = SystemClock.uptimeMillis()
    val y = row.top + row.height / 2f
    dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10f, y, 0))
    dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10f, y, 0))
}
