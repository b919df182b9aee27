/*
 * Logs to Android's Log and mirrors messages to Bugsnag. Info, warning and error calls leave a
 * breadcrumb, and warnings and errors are also reported as Bugsnag events at the matching
 * severity. Each call tags its output with a class name read from the stack. The throwable
 * overloads report the original exception instead of wrapping a message.
 */
package co.ixdavio.utilities

import android.util.Log
import com.bugsnag.android.Bugsnag
import com.bugsnag.android.Severity

object Logger {

    private const val STACK_DEPTH = 4

    fun d(message: String) {
    }

    fun i(message: String) {
        val callerName = getCallerName()
        Log.i(callerName, message)
        Bugsnag.leaveBreadcrumb("[INFO] $callerName: $message")
    }

    fun w(message: String) {
        val callerName = getCallerName()
        Log.w(callerName, message)
        Bugsnag.leaveBreadcrumb("[WARN] $callerName: $message")
        notify(callerName, message, Severity.WARNING)
    }

    fun e(message: String) {
        val callerName = getCallerName()
        Log.e(callerName, message)
        Bugsnag.leaveBreadcrumb("[ERROR] $callerName: $message")
        notify(callerName, message, Severity.ERROR)
    }

    fun w(error: Throwable) {
        val callerName = getCallerName()
        Log.w(callerName, error.retrieveErrorMessage())
        Bugsnag.leaveBreadcrumb("[WARN] $callerName: ${error.retrieveErrorMessage()}")
        Bugsnag.notify(error) { event ->
            event.severity = Severity.WARNING
            return@notify true
        }
    }

    fun e(error: Throwable) {
        val callerName = getCallerName()
        Log.e(callerName, error.retrieveErrorMessage())
        Bugsnag.leaveBreadcrumb("[ERROR] $callerName: ${error.retrieveErrorMessage()}")
        Bugsnag.notify(error) { event ->
            event.severity = Severity.ERROR
            return@notify true
        }
    }

    fun v(message: String) {
        Log.v(getCallerName(), message)
    }

    /**
     * Uses the class name at index STACK_DEPTH of the current stack trace, so the tag depends on
     * the exact number of frames between the caller and here. Wrapping these calls in another
     * helper shifts it. A shorter stack falls back to a fixed tag.
     */
    private fun getCallerName(): String {
        return try {
            Thread.currentThread().stackTrace[STACK_DEPTH].className
        } catch (e: IndexOutOfBoundsException) {
            "IxdaVio"
        }
    }

    /**
     * Wraps the text in a new Exception so that string-only warnings and errors still appear as
     * Bugsnag events.
     */
    private fun notify(name: String, message: String, severity: Severity) {
        Bugsnag.notify(Exception("$name: $message")) { event ->
            event.severity = severity
            return@notify true
        }
    }

    /**
     * Prefers the localized message, then the plain one, then a fixed placeholder, so the log and
     * breadcrumb text is never null.
     */
    fun Throwable.retrieveErrorMessage(): String {
        return localizedMessage ?: message ?: "No error message"
    }

}
