/*
 * String extension that delegates timestamp parsing to TagDateParser, and Java sees it in the
 * class TagKt.
 */
@file:JvmName("TagKt")

package co.ixdavio.model

import java.util.Date

internal fun String.parseDate(): Date? {
    return TagDateParser.parse(this)
}
