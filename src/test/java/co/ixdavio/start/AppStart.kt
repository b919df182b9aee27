/*
 * Runs the app under Robolectric as an interactive session: start() sets up a camera and backend,
 * launches the launcher activity, then reads one act per line, performs it, settles the looper and
 * prints a text form of the screen. Activities live on a private back stack of Entry objects whose
 * states are moved in platform order. After each 50 ms step, follow() starts requested activities,
 * pops finished ones with their results and holds permission prompts for answer(). The same step
 * also gives camera views their surfaces and feeds synthetic NV21 frames to the open camera
 * fragment.
 */
package co.ixdavio.start

import android.app.Activity
import android.app.Application
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.Rect
import android.graphics.SurfaceTexture
import android.hardware.Camera
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.media.Image
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.method.PasswordTransformationMethod
import android.util.Size
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.SurfaceView
import android.view.TextureView
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.WindowManagerGlobal
import android.view.inputmethod.EditorInfo
import android.webkit.WebView
import android.widget.AbsListView
import android.widget.Button
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.widget.ActionMenuView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import co.ixdavio.utilities.camera.CameraFragment
import io.intercom.android.sdk.Intercom
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.StreamConfigurationMapBuilder
import stubs.backend.BackendServer
import stubs.mcr.CardFrames
import java.io.BufferedReader
import java.io.File
import java.io.FileOutputStream
import java.io.InputStreamReader
import java.net.Socket
import java.nio.ByteBuffer
import java.time.Duration
import javax.imageio.ImageIO

/**
 * The start (README "Start"): launches the app under Robolectric the way the phone's launcher does, then plays
 * one act a line from standard input and prints the screen after each. Not a test: surefire never runs it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppStart {
    /** An activity on the back stack; state 0 created, 1 stopped, 2 paused, 3 resumed. */
    private class Entry(val controller: ActivityController<out Activity>, val requestCode: Int) {
        /**
         * Read through the controller each time, so it is the instance the controller currently
         * drives.
         */
        val activity: Activity get() = controller.get()
        /**
         * Only pause, stop, resume and launch change this, and each checks it first, so no
         * lifecycle call is made twice in a row.
         */
        var state = 0
        /**
         * An onActivityResult call held back until this entry next resumes. resume() runs it
         * before onResume, as the platform delivers results.
         */
        var result: (() -> Unit)? = null
    }

    /** A YUV_420_888 camera image over an NV21 frame, as the preview ImageReader hands out. */
    private class FrameImage(nv21: ByteArray, private val w: Int, private val h: Int) : Image() {
        @Volatile var closed = false
        /**
         * A copy of the frame in a direct buffer. Every plane below is a window onto it.
         */
        private val data = ByteBuffer.allocateDirect(nv21.size).put(nv21)
        /**
         * NV21 stores the Y bytes first, then V and U interleaved. Y is [0, w*h) with stride 1, V
         * starts at w*h and U at w*h+1, both with stride 2. For 640x480 the frame is 460800 bytes,
         * and V (307200 to 460799) and U (307201 to 460800) are each 153599 bytes long.
         */
        private val planes = arrayOf(plane(0, w * h, 1), plane(w * h + 1, nv21.size, 2), plane(w * h, nv21.size - 1, 2))
        private fun plane(from: Int, to: Int, pixelStride: Int) = object : Image.Plane() {
            override fun getRowStride() = w; override fun getPixelStride() = pixelStride
            // Each call returns a fresh slice over the shared bytes, so a reader moving one
            // buffer's position does not disturb another read of the same plane.
            override fun getBuffer(): ByteBuffer = data.duplicate().apply { limit(to); position(from) }.slice()
        }
        override fun getFormat() = ImageFormat.YUV_420_888; override fun getWidth() = w; override fun getHeight() = h
        override fun getTimestamp() = SystemClock.elapsedRealtimeNanos(); override fun getTransform() = 0; override fun getScalingMode() = 0
        /**
         * Close only sets the flag that feed() polls before it sends the next frame.
         */
        override fun getPlanes() = planes; override fun close() { closed = true }
    }

    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * SurfaceViews that have already received surfaceCreated, so render() calls their callbacks
     * once per view.
     */
    private val surfaced = HashSet<View>()
    private val looper = shadowOf(Looper.getMainLooper())
    private val stack = ArrayList<Entry>()
    /**
     * The toast count at the last show(), so a toast is printed only once.
     */
    private var toasts = ShadowToast.shownToastCount()
    /**
     * Compared by identity: the same request object seen again in follow() does not raise a second
     * prompt.
     */
    private var seenRequest: ShadowActivity.PermissionsRequest? = null
    /**
     * The pending permission prompt and the entry that asked for it. While it is set, that entry
     * stays paused and "back" or "grant" answers it.
     */
    private var asking: Pair<Entry, ShadowActivity.PermissionsRequest>? = null
    /**
     * The last frame chosen with "frame". feed() keeps sending it as long as the preview size
     * matches.
     */
    private var scene: ByteArray? = null
    /**
     * The preview size the scene was built for, as "WxH". A camera reopened at another size gets
     * nothing until a new frame is chosen.
     */
    private var sceneSize = ""
    /**
     * The FrameImage the app has not closed yet. Only one is handed out at a time.
     */
    private var inFlight: FrameImage? = null

    @Test
    fun start() {
        val backend = if (listening(18080)) null else BackendServer.start(18080)
        println(if (backend == null) "(using the server already on 127.0.0.1:18080)" else "(backend stand-in on 127.0.0.1:18080)")
        // Frames come as the clock advances (every 15 ms), as on the phone; endless animations then cannot hold the looper.
        ShadowChoreographer.setPaused(true)
        // The phone's one camera: back-facing, sensor turned 90°, YUV preview sizes.
        val chars = ShadowCameraCharacteristics.newCameraCharacteristics()
        // The shadow's characteristics are filled in key by key, then registered as camera "0", so
        // the app's camera query finds one device.
        shadowOf(chars).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK)
        shadowOf(chars).set(CameraCharacteristics.SENSOR_ORIENTATION, 90)
        // Two YUV_420_888 output sizes, 640x480 and 960x720, are all the preview can choose from.
        shadowOf(chars).set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder()
            .addOutputSize(ImageFormat.YUV_420_888, Size(640, 480)).addOutputSize(ImageFormat.YUV_420_888, Size(960, 720)).build())
        shadowOf(app.getSystemService(CameraManager::class.java)).addCamera("0", chars)

        // Request code -1 means no one is waiting for a result, so clear() and follow() deliver
        // none when this activity finishes.
        launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!, -1)
        settle()
        show()
        val input = BufferedReader(InputStreamReader(System.`in`))
        // The session ends when the app's last activity is gone, when input reaches its end, or on
        // "quit".
        while (stack.isNotEmpty()) {
            val line = input.readLine()?.trim() ?: break
            // Blank lines and lines starting with "#" are skipped, so a script can carry notes.
            if (line.isEmpty() || line.startsWith("#")) continue
            println("> $line")
            val words = line.split(Regex("\\s+"))
            if (words[0] == "quit") break
            // The act and the settle are caught separately, so a crash in the act still lets the
            // looper run and the screen print.
            try { act(words[0], words.drop(1)) } catch (e: Throwable) { fault(e) }
            try { settle() } catch (e: Throwable) { fault(e) }
            show()
        }
        // Null when an outside server was used, and that one is left running.
        backend?.stop()
    }

    private fun act(verb: String, args: List<String>) {
        // The arguments joined back together, used as the view key for most acts.
        val rest = args.joinToString(" ")
        when (verb) {
            "tap", "longpress" -> press(find(rest) ?: return missing(rest), verb == "longpress")
            "type" -> {
                val k = (args.size downTo 1).firstOrNull { field(args.take(it).joinToString(" ")) != null } ?: return missing(rest)
                // As a keyboard does: backspace until the box is empty, then one key at a time, 50 ms apart.
                val f = field(args.take(k).joinToString(" "))!!.apply { requestFocus() }
                // Typing goes through an input connection, as a keyboard's does, so text watchers
                // and input filters see each change.
                val ic = f.onCreateInputConnection(EditorInfo())!!
                // At most 100 deletes, each from the end of the text, with a step between them so
                // watchers react as they would to real keys.
                for (i in 0..99) if (f.text.isNotEmpty()) { ic.setSelection(f.length(), f.length()); ic.deleteSurroundingText(1, 0); step() }
                for (c in args.drop(k).joinToString(" ")) { ic.commitText(c.toString(), 1); step() }
            }
            "enter" -> (field(rest) ?: return missing(rest)).let {
                // The field's declared IME action is used, so "enter" on a Search box sends
                // SEARCH. When none or an unspecified action is declared, DONE is sent.
                val action = it.imeOptions and EditorInfo.IME_MASK_ACTION
                it.onEditorAction(if (action > EditorInfo.IME_ACTION_NONE) action else EditorInfo.IME_ACTION_DONE)
            }
            "swipe" -> {
                // The last word is the direction and everything before it is the view key.
                val key = args.dropLast(1).joinToString(" ")
                // A see-through view (the capture screen's mode pager) still takes a finger.
                val v = find(key) ?: windows().reversed().flatMap { views(it, true) }.firstOrNull { key == "@${idName(it)}" && it.isShown }
                    ?: return missing(rest)
                // Inside a list, the whole row is dragged, so swipe-to-dismiss handlers attached
                // to the row see the gesture.
                val row = ancestors(v).firstOrNull { it.parent is RecyclerView } ?: v
                val r = Rect().also { row.getGlobalVisibleRect(it) }
                // "left" drags from 90% to 10% of the row's width. Any other word drags the
                // opposite way.
                val (from, to) = if (args.last() == "left") 0.9f to 0.1f else 0.1f to 0.9f
                drag(row.rootView, r.left + r.width() * from, r.left + r.width() * to, r.exactCenterY(), r.exactCenterY())
            }
            "scroll" -> {
                // Any last word other than "up" scrolls down, and "up" and "down" are removed from
                // the key wherever they appear.
                val up = args.lastOrNull() == "up"
                val key = args.filter { it != "up" && it != "down" }.joinToString(" ")
                // Without a key, the first list or scrollable view from the topmost window is
                // used. With a key, the nearest list or scrollable ancestor of the named view is
                // used.
                val v = if (key.isEmpty()) onScreen().firstOrNull { it is RecyclerView || it is AbsListView || it.canScrollVertically(if (up) -1 else 1) }
                        else find(key)?.let { ancestors(it).firstOrNull { a -> a is RecyclerView || a is AbsListView || a.canScrollVertically(1) || a.canScrollVertically(-1) } }
                v ?: return missing(rest.ifEmpty { "a list" })
                // Two thirds of the view's height: a 600 px list moves by 400 px, or by -400 px
                // going up.
                val dy = v.height * 2 / 3 * (if (up) -1 else 1)
                // An AbsListView scrolls its items through scrollListBy. Any other view has its
                // own scroll offset changed.
                if (v is AbsListView) v.scrollListBy(dy) else v.scrollBy(0, dy)
            }
            "menu" -> menu(rest)
            "drawer" -> {
                // The first DrawerLayout in topmost-window order.
                val layout = onScreen().firstOrNull { it is DrawerLayout } as DrawerLayout? ?: return missing("drawer")
                // Opened without animation, and the step that follows lets it lay out before its
                // entries are searched.
                layout.openDrawer(GravityCompat.START, false)
                step()
                if (rest.isNotEmpty()) {
                    // The drawer pane is the child given a layout gravity. The content child has
                    // gravity 0.
                    val drawer = (0 until layout.childCount).map { layout.getChildAt(it) }.first { (it.layoutParams as DrawerLayout.LayoutParams).gravity != 0 }
                    val list = views(drawer).firstOrNull { it is RecyclerView }
                    var entry = views(drawer).firstOrNull { label(it).equals(rest, true) }
                    // Entries further down are reached by scrolling the drawer's list half its
                    // height at a time, at most 10 times.
                    for (i in 1..10) if (entry == null && list != null) { list.scrollBy(0, list.height / 2); entry = views(drawer).firstOrNull { label(it).equals(rest, true) } }
                    press(entry ?: return missing(rest), false)
                }
            }
            "back" -> {
                // Back goes to the first of these that is present: a permission prompt (answered
                // as a denial), a support SDK screen, an open drawer, and only then the topmost
                // window.
                val ask = asking
                if (ask != null) return answer(ask, false)
                if (Intercom.client().presented != null) { Intercom.client().presented = null; return }
                // The last window is the topmost, the one that takes the key.
                val root = windows().last()
                val open = views(root).filterIsInstance<DrawerLayout>().firstOrNull { it.isDrawerOpen(GravityCompat.START) }
                if (open != null) return open.closeDrawers()
                // A key down followed by a key up, as a hardware back press delivers.
                root.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
                root.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
            }
            "grant" -> answer(asking ?: return println("  (nothing asks for a permission)"), true)
            "frame" -> frame(args)
            "screenshot" -> screenshot(File(rest))
            // While the camera runs, real time passes too: the scanning thread sleeps in it.
            "wait" -> System.currentTimeMillis().let { t0 ->
                for (i in 1..rest.toInt() / 50) { step(); if (camera()?.isReady == true) Thread.sleep(maxOf(0L, t0 + i * 50L - System.currentTimeMillis())) }
            }
            else -> println("  (unknown act; acts: tap longpress type enter swipe scroll menu drawer back grant frame screenshot wait quit)")
        }
    }

    // ---- Activities: the launcher, starts, results, finishing ----

    private fun launch(intent: Intent, requestCode: Int) {
        // The intent is resolved through the package manager, so implicit intents reach the same
        // activity they would on a phone.
        val info = app.packageManager.resolveActivity(intent, 0)?.activityInfo
        // Only the app's own activities are run. Anything else is printed as leaving the app.
        if (info == null || info.packageName != app.packageName) return println("  [leaves the app: $intent]")
        // The stack is destroyed from the top down before the new task starts.
        if (intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0) while (stack.isNotEmpty()) destroy(stack.removeAt(stack.size - 1))
        // CLEAR_TOP: the activities above the one brought to the front finish; it gets the intent (SINGLE_TOP) or is made anew.
        val i = if (intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0) stack.indexOfLast { it.activity.javaClass.name == info.name } else -1
        // Single-top applies whether it comes from the intent's flags or from the manifest's
        // launch mode.
        val singleTop = intent.flags and Intent.FLAG_ACTIVITY_SINGLE_TOP != 0 || info.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP
        // Single-top keeps the found activity and finishes only those above it. Otherwise the
        // activity itself is finished as well. With [Main, List, Detail] and CLEAR_TOP to List:
        // single-top clears from index 2 and List gets the new intent; without it, clearing from
        // index 1 also finishes List, and a new List is built.
        if (i >= 0) clear(if (singleTop) i + 1 else i)
        if (i >= 0 && singleTop) {
            stack[i].controller.newIntent(intent)
            return resume(stack[i])
        }
        // The order follows the platform: the activity below pauses, the new one comes up, and
        // only then does the one below stop.
        val below = stack.lastOrNull()
        below?.let(::pause)
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(info.name) as Class<Activity>
        val entry = Entry(Robolectric.buildActivity(cls, intent), requestCode)
        stack.add(entry)
        // setup(), except that an activity finishing in onCreate goes no further (as on the phone).
        if (!entry.controller.create().get().isFinishing) {
            // visible() attaches the window, so the views get measured and can be read and
            // pressed.
            entry.controller.start().postCreate(null).resume().visible().topActivityResumed(true)
            // An activity that finished in onCreate stays at state 0, and follow() then pops it.
            entry.state = 3
        }
        below?.let(::stop)
    }

    /** Finishes the entries from index `from` up; the one below gets the lowest one's result when it resumes. */
    private fun clear(from: Int) {
        // The lowest finished entry is the one started directly from the activity left on top, so
        // its result is the one delivered.
        val lowest = stack.getOrNull(from) ?: return
        // Entries are destroyed from the top down.
        while (stack.size > from) destroy(stack.removeAt(stack.size - 1))
        val below = stack.lastOrNull() ?: return
        val (code, data) = shadowOf(lowest.activity).let { it.resultCode to it.resultIntent }
        // The result call waits in Entry.result until the activity below resumes, and is set only
        // when a request code was given.
        if (lowest.requestCode >= 0) below.result = { shadowOf(below.activity).callOnActivityResult(lowest.requestCode, code, data) }
    }

    // The lifecycle moves of an activity on the stack.
    private fun pause(e: Entry) { if (e.state == 3) { e.controller.pause(); e.state = 2 } }
    /**
     * Stop pauses first, and destroy stops first, so calling either from any state runs the
     * missing lifecycle steps in order.
     */
    private fun stop(e: Entry) { pause(e); if (e.state == 2) { e.controller.stop(); e.state = 1 } }
    private fun destroy(e: Entry) { stop(e); e.controller.destroy() }
    private fun resume(e: Entry) {
        // A stopped activity restarts before it resumes.
        if (e.state == 1) { e.controller.restart(); e.state = 2 }
        // The held-back result is run once and then cleared, before onResume.
        e.result?.invoke().also { e.result = null }
        if (e.state == 2) { e.controller.resume().topActivityResumed(true); e.state = 3 }
    }

    /** Starts the activities the app asked for, pops the finished ones and notes a permission prompt. */
    private fun follow() {
        // Every activity started since the last step is taken in turn, including ones an earlier
        // launch in this loop started.
        while (true) {
            val intent = shadowOf(app).nextStartedActivity ?: break
            // Permission requests are skipped here and read below from lastRequestedPermission.
            if (intent.action == PackageManager.ACTION_REQUEST_PERMISSIONS) continue
            val top = stack.lastOrNull()?.activity
            // The for-result record is used only when it matches this intent, so its request code
            // follows the right activity. It is then taken off the queue.
            val forResult = top?.let { shadowOf(it).peekNextStartedActivityForResult() }?.takeIf { it.intent.filterEquals(intent) }
            if (forResult != null) shadowOf(top).nextStartedActivityForResult
            launch(intent, forResult?.requestCode ?: -1)
        }
        // A copy is iterated, because entries are removed inside the loop.
        for (e in stack.toList()) {
            if (!e.activity.isFinishing) continue
            // Only a finishing top entry hands a result down and resumes the one below. A
            // finishing entry lower down is destroyed without either.
            val wasTop = e === stack.last()
            stack.remove(e)
            // Paused before the one below resumes and destroyed afterwards, in the platform's
            // order.
            pause(e)
            val below = stack.lastOrNull()
            if (wasTop && below != null) {
                if (e.requestCode >= 0) shadowOf(below.activity).callOnActivityResult(e.requestCode, shadowOf(e.activity).resultCode, shadowOf(e.activity).resultIntent)
                resume(below)
            }
            destroy(e)
        }
        val top = stack.lastOrNull() ?: return
        // Only the top activity's latest request is checked, and the prompt pauses that activity
        // as the system dialog would.
        val request = shadowOf(top.activity).lastRequestedPermission
        if (request != null && request !== seenRequest) {
            seenRequest = request
            asking = top to request
            pause(top)
        }
    }

    /** The system's permission prompt answered: the result goes to the activity, which then resumes. */
    private fun answer(ask: Pair<Entry, ShadowActivity.PermissionsRequest>, granted: Boolean) {
        asking = null
        val (entry, request) = ask
        // Granted permissions are recorded on the application, so later permission checks by the
        // app pass.
        if (granted) shadowOf(app).grantPermissions(*request.requestedPermissions)
        val result = if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        // Every requested permission gets the same answer.
        entry.activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size) { result })
        // An entry that is no longer on top stays paused, and follow() resumes it when it returns
        // to the top.
        if (stack.lastOrNull() === entry) resume(entry)
    }

    /** 50 ms of the phone's clock. */
    private fun step() {
        // Order matters: the looper runs first, then started and finished activities are handled,
        // then new views get surfaces, then a camera frame is fed.
        looper.idleFor(Duration.ofMillis(50))
        follow()
        render()
        feed()
    }

    /**
     * Idles the main looper, 50 ms of the phone's clock a round, until the screen stays the same and no HTTP call
     * is under way: at least 10 rounds, at most ~3 s, or 1.5 s after the last change or call (10 s in all).
     */
    private fun settle() {
        // The deadline starts 3 s out. Each round that is busy or changes the screen pushes it to
        // 1.5 s past that moment, but never beyond 10 s after the start.
        val start = System.currentTimeMillis()
        var end = start + 3000
        var last = ""
        var quiet = 0
        var rounds = 0
        // Stops when the app has closed, after six quiet rounds in a row, or once at least 10
        // rounds have run and the deadline has passed.
        while (stack.isNotEmpty() && quiet < 6 && (rounds++ < 10 || System.currentTimeMillis() < end)) {
            step()
            // Real time for the app's background threads, such as HTTP calls, which the looper's
            // clock does not advance.
            Thread.sleep(50)
            val busy = calling() || sliding()
            // The stack size and any pending prompt are part of the snapshot, so a launch or
            // prompt counts as a change even when the text stays the same.
            val now = "${stack.size} ${asking != null} " + screen().joinToString("\n")
            if (busy || now != last) end = minOf(start + 10_000, maxOf(end, System.currentTimeMillis() + 1500))
            // A round is quiet only if the screen is unchanged, the looper has nothing due and
            // nothing is busy. Any other round sets the count back to zero.
            quiet = if (now == last && looper.isIdle && !busy) quiet + 1 else 0
            last = now
        }
    }

    /** A drawer is still sliding in or out, partly on screen (a settle that left one closing let it close the next one opened). */
    private fun sliding() = onScreen().filterIsInstance<DrawerLayout>().any { d ->
        (0 until d.childCount).map { d.getChildAt(it) }.any { (it.layoutParams as DrawerLayout.LayoutParams).gravity != 0 && it.right > 0 && it.left < 0 }
    }

    /** OkHttp names a thread after the URL while it runs a call. */
    private fun calling() = Thread.getAllStackTraces().keys.any { it.name.startsWith("OkHttp http") }

    // ---- The screen ----

    private fun windows(): List<View> {
        // Windows of activities below the top are hidden even though they are still attached.
        val top = stack.lastOrNull()?.activity
        val below = stack.map { it.activity }.filter { it !== top }.mapNotNull { it.window?.peekDecorView() }
        return WindowManagerGlobal.getInstance().windowViews.filter {
            // A window owned by no activity is kept, so dialogs and overlays created from the
            // application context appear above the top activity.
            it.isAttachedToWindow && it.visibility == View.VISIBLE && it !in below && owner(it).let { o -> o == null || o === top }
        }
    }

    /**
     * Follows baseContext through the wrapper chain until an Activity is found, or null if none
     * is.
     */
    private fun owner(v: View): Activity? =
        generateSequence(v.context) { (it as? ContextWrapper)?.baseContext }.firstOrNull { it is Activity } as Activity?

    /** On screen; a web view counts while visible, as its page has no size here. */
    private fun shown(v: View) =
        v.visibility == View.VISIBLE && v.alpha > 0f && v.scaleX != 0f && v.scaleY != 0f && (v is WebView || v.getGlobalVisibleRect(Rect()))

    /** The views on screen under root (with hidden = true, all of them). */
    private fun views(root: View, hidden: Boolean = false, out: MutableList<View> = ArrayList()): List<View> {
        // A hidden view hides its whole subtree, unless hidden is true.
        if (!hidden && !shown(root)) return out
        out.add(root)
        // Depth-first in child order, which is the layout order that "#n" counts in.
        if (root is ViewGroup) for (i in 0 until root.childCount) views(root.getChildAt(i), hidden, out)
        return out
    }

    /** Views on screen, topmost window first. */
    private fun onScreen() = windows().reversed().flatMap { views(it) }

    /**
     * Starts with the view itself, then its parents up to the root.
     */
    private fun ancestors(v: View) = generateSequence(v) { it.parent as? View }
    private fun idName(v: View) = resName(v.id)
    /**
     * Ids of 0 or less, or with a zero package byte in the top 8 bits, were generated at runtime
     * and have no resource name, so they give null.
     */
    private fun resName(id: Int): String? =
        if (id <= 0 || id ushr 24 == 0) null else try { app.resources.getResourceEntryName(id) } catch (e: Exception) { null }

    /**
     * A field is labelled by its hint, not its typed text, so a key keeps naming it after the text
     * changes.
     */
    private fun label(v: View): String = when (v) {
        is EditText -> v.hint?.toString() ?: ""
        is TextView -> v.text.toString()
        else -> v.contentDescription?.toString() ?: ""
    }.trim()

    /** `key#n` names the n-th of the views that key names (from 1, topmost window first, then in layout order). */
    private fun nth(key: String, pick: (String) -> List<View>): View? {
        // "(.*\S)#(\d+)" needs a non-space before the "#": "Delete#2" picks the second "Delete",
        // with counting from 1. A count past the end gives null.
        val m = Regex("(.*\\S)#(\\d+)").matchEntire(key) ?: return pick(key).firstOrNull()
        // An index of 0 or past the last match returns null, which the acts report as not on
        // screen.
        return pick(m.groupValues[1]).getOrNull(m.groupValues[2].toInt() - 1)
    }

    private fun find(key: String): View? = nth(key) { k ->
        val all = onScreen()
        if (k.startsWith("@")) all.filter { idName(it) == k.substring(1) }
        else all.filter { label(it).equals(k, true) || it.contentDescription?.toString().equals(k, true) }
            .ifEmpty { all.filter { label(it).contains(k, true) } }
    }

    /**
     * Matched on the hint only, exact first and then containing the key, so "type" and "enter"
     * cannot reach a non-editable view.
     */
    private fun field(key: String) = nth(key) { k ->
        onScreen().filterIsInstance<EditText>().let { all ->
            if (k.startsWith("@")) all.filter { idName(it) == k.substring(1) }
            else all.filter { it.hint?.toString().equals(k, true) }.ifEmpty { all.filter { it.hint?.contains(k, true) == true } }
        }
    } as EditText?

    private fun missing(what: String) = println("  (not on screen: $what)")
    /**
     * Null leaves a view out of the listing. The branch order matters, because EditText and Button
     * are TextViews and CompoundButton is a Button.
     */
    private fun line(v: View): String? {
        val id = idName(v)?.let { "@$it" }
        return when (v) {
            is EditText -> "[${id ?: "field"}" + when {
                // An empty field shows its hint in parentheses, or nothing when it has no hint.
                v.text.isEmpty() -> v.hint?.let { ": ($it)" } ?: ""
                // A password field shows one dot per character, so its length can be checked
                // without the text.
                v.transformationMethod is PasswordTransformationMethod -> ": " + "•".repeat(v.text.length)
                else -> ": ${v.text}"
            } + "]"
            is CompoundButton -> (if (v.isChecked) "[x] " else "[ ] ") + v.text
            is Button -> "<${v.text}>"
            is TextView -> v.text.toString().takeIf { it.isNotBlank() }?.let { if (v.hasOnClickListeners()) "<$it>" else it }
                ?: v.hint?.let { "($it)" } ?: described(v)
            is WebView -> "[web ${shadowOf(v).lastLoadedUrl}]"
            is ImageView -> control(v)?.let { c -> "<${v.contentDescription ?: idName(c)?.let { "@$it" } ?: id ?: "image"}>" }
            else -> described(v)
        }?.replace('\n', ' ')
    }

    /** The control an image stands for: itself if it takes a tap, or a control around it without text or description. */
    private fun control(v: ImageView) = ancestors(v).firstOrNull { it.hasOnClickListeners() }?.takeIf { c -> c === v ||
        c.contentDescription.isNullOrBlank() && views(c).none { it is TextView && it.text.isNotBlank() } && views(c).first { it is ImageView } === v }

    /** A control without text of its own (an icon-only action, a holder) goes by its content description. */
    private fun described(v: View) = v.contentDescription?.takeIf { v.hasOnClickListeners() && it.isNotBlank() }?.let { "<$it>" }

    /**
     * The lines printed for the current screen, and also the snapshot that settle() compares
     * between rounds.
     */
    private fun screen(): List<String> {
        val top = stack.lastOrNull()?.activity ?: return emptyList()
        val out = ArrayList<String>()
        for (root in windows()) {
            // A separator is printed before each window other than the top activity's own.
            if (root !== top.window.decorView) out.add("--- window")
            views(root).mapNotNullTo(out) { line(it) }
        }
        // Visible items are listed, submenu items included, whether they sit as icons or in the
        // overflow.
        optionsMenu()?.let { m -> items(m).filter { it.isVisible }.map { it.title }.takeIf { it.isNotEmpty() }?.let { out.add("[menu: ${it.joinToString(", ")}]") } }
        Intercom.client().presented?.let { out.add("[support SDK shows: $it]") }
        asking?.let { out.add("[system asks to allow ${it.second.requestedPermissions.joinToString()}: grant or back]") }
        return out
    }

    private fun show() {
        val top = stack.lastOrNull() ?: return println("== (the app is closed)")
        println("== ${top.activity.javaClass.simpleName}")
        screen().forEach { println("  $it") }
        // Only the latest toast is printed, even when several were shown since the last screen.
        if (ShadowToast.shownToastCount() > toasts) println("  toast: ${ShadowToast.getTextOfLatestToast()}")
        toasts = ShadowToast.shownToastCount()
    }

    private fun fault(e: Throwable) {
        println("!! $e")
        // At most four frames, and only those in the app's code outside this package, to point at
        // where the fault came from.
        e.stackTrace.filter { it.className.startsWith("co.ixdavio") && !it.className.startsWith("co.ixdavio.start") }.take(4).forEach { println("!!   at $it") }
    }

    // ---- The finger ----

    private fun press(v: View, long: Boolean) {
        // The press stays inside the list row, so the RecyclerView itself is never what gets
        // clicked.
        val rv = ancestors(v).firstOrNull { it is RecyclerView }
        // The nearest view, the pressed one included, that takes a click (or a long click), so a
        // tap on a label inside a clickable row clicks the row.
        val target = ancestors(v).takeWhile { it !== rv }.firstOrNull {
            if (long) it.isLongClickable else it.hasOnClickListeners() || it is CompoundButton
        }
        when {
            target != null && long -> target.performLongClick()
            target != null -> target.performClick()
            else -> {
                // Without a clickable view, a touch goes to the view's visible centre through the
                // window's root, as a finger would.
                val r = Rect().also { v.getGlobalVisibleRect(it) }
                val root = v.rootView
                val t = SystemClock.uptimeMillis()
                root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, r.exactCenterX(), r.exactCenterY(), 0))
                // The finger is held on the looper's clock until past the long-press timeout, so
                // the framework's own long-press callback fires.
                if (long) looper.idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100L))
                root.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis() + 50, MotionEvent.ACTION_UP, r.exactCenterX(), r.exactCenterY(), 0))
            }
        }
    }

    private fun drag(root: View, x0: Float, x1: Float, y0: Float, y1: Float) {
        // Ten moves 16 ms apart, about one per display frame, then the lift at 176 ms, so velocity
        // trackers see a steady fling.
        val t = SystemClock.uptimeMillis()
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0))
        for (i in 1..10) root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0))
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 176, MotionEvent.ACTION_UP, x1, y1, 0))
    }

    /**
     * Depth-first, each item followed by its submenu's items.
     */
    private fun items(m: Menu): List<MenuItem> =
        (0 until m.size()).map { m.getItem(it) }.flatMap { listOf(it) + (it.subMenu?.let(::items) ?: emptyList()) }

    /**
     * The options menu that the screen's action bar (with its overflow) holds; shadow's optionsMenu only knows a menu
     * that reached Activity.onCreateOptionsMenu, which an AppCompat screen that calls no super never does.
     */
    private fun optionsMenu(): Menu? =
        onScreen().filterIsInstance<ActionMenuView>().firstNotNullOfOrNull { it.peekMenu() } ?: shadowOf(stack.last().activity).optionsMenu

    private fun menu(key: String) {
        val a = stack.last().activity
        val m = optionsMenu() ?: return missing("options menu")
        val item = items(m).firstOrNull {
            it.isVisible && (it.title.toString().equals(key, true) || (key.startsWith("@") && resName(it.itemId) == key.substring(1)))
        } ?: return missing(key)
        // A MenuBuilder performs the item as the menu itself would, opening submenus. Any other
        // menu goes to the activity's menu callback.
        if (m is MenuBuilder) m.performItemAction(item, 0) else a.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item)
    }

    // ---- The phone: the camera's surface and frames, the screen's pixels ----

    /** What the phone's renderer does each frame here: scrolls in progress go on, a camera preview gets its surface. */
    private fun render() {
        // Hidden views are included, so a camera preview can get its surface before it shows.
        for (v in windows().flatMap { views(it, true) }) {
            // Continues any running scroll or fling, as drawing each frame would.
            v.computeScroll()
            // Given once, and only after layout has set a width. From then on surfaceTexture is
            // not null.
            if (v is TextureView && v.surfaceTexture == null && v.width > 0) {
                val texture = SurfaceTexture(false)
                // The private mSurface field is set by reflection, so the view's getter returns
                // this texture to the app.
                TextureView::class.java.getDeclaredField("mSurface").apply { isAccessible = true }.set(v, texture)
                v.surfaceTextureListener?.onSurfaceTextureAvailable(texture, v.width, v.height)
            }
            // The fake holder's callbacks are copied before the calls, so a callback that removes
            // itself does not break the loop.
            if (v is SurfaceView && v.width > 0 && surfaced.add(v)) {
                val holder = shadowOf(v).fakeSurfaceHolder
                holder.callbacks.toList().forEach { it.surfaceCreated(holder); it.surfaceChanged(holder, ImageFormat.NV21, v.width, v.height) }
            }
        }
    }

    private fun camera(): CameraFragment? =
        ((stack.lastOrNull()?.activity as? FragmentActivity)?.supportFragmentManager?.fragments)?.filterIsInstance<CameraFragment>()?.firstOrNull()

    private fun frame(args: List<String>) {
        val cam = camera()?.takeIf { it.isReady } ?: return println("  (no camera is open)")
        // The size is read as "WxH": "960x720" gives w = 960 and h = 720.
        sceneSize = cam.cameraInfo?.get("preview_size") ?: return println("  (the camera has no preview size)")
        val (w, h) = sceneSize.split("x").map { it.toInt() }
        // Without an argument an empty frame is shown. "facedown" and any other word that is not a
        // file are passed to the CardFrames generator.
        val what = args.firstOrNull() ?: "blank"
        scene = when {
            what == "blank" -> CardFrames.blankFrame(w, h)
            what == "facedown" -> CardFrames.cardFrame(CardFrames.FACE_DOWN_ID, w, h)
            // An image file is scaled to the preview by nearest sample into the Y bytes, and
            // chroma keeps the blank frame's bytes. A 1280-wide image at w = 640 samples x = 200
            // for column 100.
            File(what).isFile -> {
                val img = ImageIO.read(File(what))
                CardFrames.blankFrame(w, h).also { f ->
                    for (y in 0 until h) for (x in 0 until w) {
                        val p = img.getRGB(x * img.width / w, y * img.height / h)
                        // Luma from BT.601 weights: pure red (255, 0, 0) gives 0.299 × 255 = 76.
                        f[y * w + x] = (0.299 * (p shr 16 and 255) + 0.587 * (p shr 8 and 255) + 0.114 * (p and 255)).toInt().toByte()
                    }
                }
            }
            else -> CardFrames.cardFrame(what, w, h)
        }
    }

    /** The camera keeps seeing the last scene shown: a new frame goes out whenever the app has let go of the last. */
    private fun feed() {
        val nv21 = scene ?: return
        // Frames go out only while the camera is ready and still at the size the scene was built
        // for.
        val cam = camera()?.takeIf { it.isReady && it.cameraInfo?.get("preview_size") == sceneSize } ?: return
        val (w, h) = sceneSize.split("x").map { it.toInt() }
        // Reads the fragment's private fields by name through reflection.
        val field = { name: String -> cam.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(cam) }
        // The fragment for the older camera API gets a copy on every step through the shadow's
        // preview callback, with no in-flight limit.
        if (cam.javaClass.simpleName == "Camera1Fragment") return shadowOf(field("cameraDevice") as Camera).invokePreviewCallback(nv21.copyOf())
        // Otherwise a new image is sent only once the app has closed the previous one, as a reader
        // with a single buffer would allow.
        if (inFlight?.closed == false) return
        // Without a background handler the camera thread is not running, and nothing is sent.
        val handler = field("backgroundHandler") as Handler? ?: return
        val image = FrameImage(nv21, w, h)
        inFlight = image
        // The fragment's private frameReady runs on its background thread, the same path a real
        // ImageReader frame would take.
        val frameReady = CameraFragment::class.java.getDeclaredMethod("frameReady", Image::class.java).apply { isAccessible = true }
        // A failed post closes the image right away, so inFlight does not block every later frame.
        if (!handler.post { frameReady.invoke(cam, image) }) image.close()
    }

    private fun screenshot(file: File) {
        val decor = stack.last().activity.window.decorView
        // The canvas is the size of the top activity's window, and every window is drawn onto it
        // in order.
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        for (root in windows()) {
            val lp = root.layoutParams as? WindowManager.LayoutParams
            // A window that dims what lies behind it darkens everything drawn so far before it
            // draws itself.
            if (lp != null && lp.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND != 0) canvas.drawColor(Color.argb((lp.dimAmount * 255).toInt(), 0, 0, 0))
            val at = IntArray(2).also { root.getLocationOnScreen(it) }
            // A window that reports its origin as 0,0 and is not the top activity's is centred, as
            // a dialog shows.
            if (at[0] == 0 && at[1] == 0 && root !== decor) { at[0] = (decor.width - root.width) / 2; at[1] = (decor.height - root.height) / 2 }
            canvas.save(); canvas.translate(at[0].toFloat(), at[1].toFloat()); root.draw(canvas); canvas.restore()
        }
        // A screen is opaque: what a window leaves clear (the camera's empty TextureView) shows black, not see-through.
        bitmap.setHasAlpha(false)
        // Written as PNG, where the quality value has no effect.
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("  (screenshot ${file.absolutePath}, ${bitmap.width}x${bitmap.height})")
    }

    /**
     * Any failure to connect, such as a refused connection, counts as nothing listening.
     */
    private fun listening(port: Int) = try { Socket("127.0.0.1", port).close(); true } catch (e: Exception) { false }
}
