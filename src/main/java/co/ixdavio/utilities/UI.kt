/*
 * Converts a dp count to pixels using system density; for example, 10 at 480 dpi gives 30.
 */
package co.ixdavio.utilities

import android.content.res.Resources

fun Int.toPixels(): Int {
    return (this * (Resources.getSystem().displayMetrics.densityDpi / 160f)).toInt()
}
