/*
 * Drives the capture screen under Robolectric, with a shadow back camera, and feeds it synthetic
 * frames of catalogue cards. launch() builds the activity, hands the preview a surface and waits
 * for the camera. show() then posts each frame to the camera fragment's private frameReady on its
 * background handler, waits for the frame to be closed, and advances the main looper's clock. The
 * tests read what came out: the status rows, the action button's badge, the staged cards in the
 * database and the intents started. Choreographer is paused, so screen time moves only when
 * until() or show() idles the looper.
 */
package co.ixdavio.activities

import android.Manifest
import android.graphics.ImageFormat
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.media.Image
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Size
import android.view.TextureView
import android.view.View
import android.widget.TextSwitcher
import android.widget.TextView
import co.ixdavio.AppTest
import co.ixdavio.R
import co.ixdavio.database.AppDatabase
import co.ixdavio.databinding.ListItemScanViewBinding
import co.ixdavio.managers.APIMgr
import co.ixdavio.managers.MCRMgr
import co.ixdavio.model.Condition
import co.ixdavio.model.MatchSet
import co.ixdavio.model.StagedCard
import co.ixdavio.model.StagedCardWithMatches
import co.ixdavio.model.User
import co.ixdavio.utilities.Preferences
import co.ixdavio.utilities.camera.CameraFragment
import co.ixdavio.views.tapRow
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.StreamConfigurationMapBuilder
import stubs.mcr.CardFrames
import java.net.InetSocketAddress
import java.nio.ByteBuffer
import java.time.Duration

/** Capture under Robolectric's camera: frames of catalogue cards reach the app as the preview ImageReader's images. */
class CaptureTest : AppTest() {
    /**
     * Presents one NV21 byte array as a YUV_420_888 Image. All planes share a single buffer. For
     * 960x720, Y covers bytes 0 to 691200 with pixel stride 1. V starts at 691200 and U at 691201,
     * each with pixel stride 2, so they read the interleaved VU pairs that follow the Y bytes.
     */
    private class FrameImage(nv21: ByteArray, private val w: Int, private val h: Int) : Image() {
        /**
         * Volatile because close() runs on the camera's background thread while until() polls it
         * from the test thread.
         */
        @Volatile var closed = false
        /**
         * The shared buffer is never moved. Each getBuffer call returns a fresh slice of a
         * duplicate, so a reader that consumes one plane's buffer leaves every later read
         * untouched.
         */
        private val data = ByteBuffer.allocateDirect(nv21.size).put(nv21)
        private val planes = arrayOf(plane(0, w * h, 1), plane(w * h + 1, nv21.size, 2), plane(w * h, nv21.size - 1, 2))
        private fun plane(from: Int, to: Int, stride: Int) = object : Image.Plane() {
            // Every plane uses row stride w: a chroma row of NV21 holds w/2 VU pairs, which is w
            // bytes.
            override fun getRowStride() = w
            override fun getPixelStride() = stride
            override fun getBuffer(): ByteBuffer = data.duplicate().apply { limit(to); position(from) }.slice()
        }
        override fun getFormat() = ImageFormat.YUV_420_888
        override fun getWidth() = w
        override fun getHeight() = h
        override fun getTimestamp() = SystemClock.elapsedRealtimeNanos()
        override fun getTransform() = 0
        override fun getScalingMode() = 0
        override fun getPlanes() = planes
        /**
         * Only marks the image. show() takes this as the sign that the fragment has finished with
         * the frame.
         */
        override fun close() { closed = true }
    }

    /**
     * Null until launch(), so a and every helper built on it fail if called before launch.
     */
    private var controller: ActivityController<CaptureActivity>? = null
    private val a get() = controller!!.get()
    private val looper get() = shadowOf(Looper.getMainLooper())
    private val prefs get() = Preferences.currentPreferences(app)

    @After
    fun closeScreen() { controller?.pause()?.stop()?.destroy() }

    /** The launcher's screen with the phone's back camera and CAMERA granted; [seenTutorial] as after the first launch. */
    private fun launch(seenTutorial: Boolean = true) {
        // Some tests launch twice, so any earlier screen is ended first.
        controller?.pause()?.stop()?.destroy()
        // Frames come as the clock advances, as on the phone, so the tutorial's endless animations cannot hold the looper.
        ShadowChoreographer.setPaused(true)
        // With false, the help preference is left as it is. The screen may then show its tips or
        // the overlay, and no "Done" row is awaited.
        if (seenTutorial) {
            Preferences.endFirstLaunch(app)
            prefs.edit().putBoolean(app.getString(R.string.pref_capture_help), false).commit()
        }
        // The camera and the permission are added only once, so a second launch in the same test
        // does not add camera "0" twice.
        if (app.getSystemService(CameraManager::class.java).cameraIdList.isEmpty()) {
            val chars = ShadowCameraCharacteristics.newCameraCharacteristics()
            shadowOf(chars).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK)
            shadowOf(chars).set(CameraCharacteristics.SENSOR_ORIENTATION, 90)
            // 960x720 is the only YUV output size offered.
            shadowOf(chars).set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder()
                .addOutputSize(ImageFormat.YUV_420_888, Size(960, 720)).build())
            shadowOf(app.getSystemService(CameraManager::class.java)).addCamera("0", chars)
            shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        }
        controller = Robolectric.buildActivity(CaptureActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        // Gives the fragment 100 ms of looper time to attach and create its views before its
        // preview is looked up.
        looper.idleFor(Duration.ofMillis(100))
        // The preview's surface, as the phone's renderer gives it once the view is laid out.
        val preview = camera().requireView().findViewById<TextureView>(R.id.camera_texture_view)
        val texture = SurfaceTexture(false)
        // Sets the private surface field so the TextureView reports this texture. The listener
        // call then does what the renderer would do on the phone.
        TextureView::class.java.getDeclaredField("mSurface").apply { isAccessible = true }.set(preview, texture)
        preview.surfaceTextureListener!!.onSurfaceTextureAvailable(texture, preview.width, preview.height)
        until { camera().isReady }
        // The status list reports that recognition is ready; frames shown before this row may not
        // be scanned.
        if (seenTutorial) until { "Initializing | Done" in rows() }
    }

    /** Runs the phone's clock 50 ms a round (the screen animates without end) until [done]; fails after 5 s. */
    private fun until(done: () -> Boolean) {
        // The deadline is wall-clock time, while the looper's clock moves 50 ms a round. The sleep
        // lets the camera thread and network replies make progress.
        val end = System.currentTimeMillis() + 5000
        while (!done()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            looper.idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }

    /**
     * The screen's first CameraFragment; this throws if none is attached.
     */
    private fun camera() = a.supportFragmentManager.fragments.filterIsInstance<CameraFragment>().first()

    /** The camera sees the card [id] (null: nothing) for [frames] preview frames, half a second apart. */
    private fun show(id: String?, frames: Int = 1) = repeat(frames) {
        val cam = camera()
        // The app reports the size as "WxH", so "960x720" gives w=960 and h=720.
        val (w, h) = cam.cameraInfo["preview_size"]!!.split("x").map { it.toInt() }
        val image = FrameImage(if (id == null) CardFrames.blankFrame(w, h) else CardFrames.cardFrame(id, w, h), w, h)
        val handler = cam.javaClass.getDeclaredField("backgroundHandler").apply { isAccessible = true }.get(cam) as Handler
        val frameReady = CameraFragment::class.java.getDeclaredMethod("frameReady", Image::class.java).apply { isAccessible = true }
        // Posted to the fragment's own handler, so the frame is processed on the thread an
        // ImageReader callback would use.
        handler.post { frameReady.invoke(cam, image) }
        until { image.closed }
        // This spaces frames half a second apart on the screen's clock.
        looper.idleFor(Duration.ofMillis(500))
    }

    /**
     * Each row reads as "label | info". A row with no info ends in "| ", as in "Brinecaller Adept
     * | ".
     */
    private fun rows() = (0 until a.binding.statusView.childCount).map {
        val row = ListItemScanViewBinding.bind(a.binding.statusView.getChildAt(it))
        "${row.labelTextScanView.text} | ${row.infoLabelScanView.text}"
    }

    private fun scanning() = CaptureActivity::class.java.getDeclaredField("scanningEnabled").apply { isAccessible = true }.getBoolean(a)

    /**
     * Blocks the test thread on the database read, so assertions see the rows as stored.
     */
    private fun staged() = runBlocking { AppDatabase.getInstance(app).stagedCardDao().getAllStagedCardsWithMatches() }

    private fun badge() = ((views(a.binding.captureActionButton).first { it is TextSwitcher } as TextSwitcher).currentView as TextView).text.toString()

    /**
     * Lists the view and all its descendants depth-first, each parent before its children.
     */
    private fun views(v: View): List<View> = listOf(v) + ((v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    @Test
    fun addModeStagesTheCardsSeenWithTheSettingsConditionAndTheFoilToggle() {
        signIn()
        // The default condition as the settings screen saves it: on the server, which the resumed screen re-reads.
        val user = User.retrieve(app)!!.apply { preferences!!.collection!!.condition = Condition.LIGHTLY_PLAYED.value }
        Preferences.setUser(user, app)
        var saved = false
        APIMgr.getInstance(app).updateUserPrefs(object : APIMgr.APICallback {
            override fun onSuccess() { saved = true }
            override fun onError(error: String) = throw AssertionError(error)
        })
        waitUntil { saved }
        launch()
        // Foil is set before any frame, so the staged card records isFoil true.
        a.binding.foilBtn.performClick()
        // Three frames of one card stage it once.
        show("eff-7", 3)
        until { staged().size == 1 && badge() == "1" }
        assertEquals(listOf("Cinderhoof Courser | Staged"), rows())
        val card = staged()[0]
        assertEquals(listOf("Cinderhoof Courser", "7", true, Condition.LIGHTLY_PLAYED),
            card.stagedCard.run { listOf(name, collectorNumber, isFoil, condition) })
        // The card has two printings; the first is the selected one.
        assertEquals(listOf("eff-7", "eff-7a"), card.matchSets.map { it.jsonId })
        assertEquals("eff-7", card.selectedMatchSet!!.jsonId)

        // In add mode the action button opens staging.
        a.binding.captureActionButton.performClick()
        assertEquals(StagingActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
    }

    @Test
    fun aCardSeenOnceIsStagedOnceAFaceDownCardNeverAndUndoRemovesTheLast() {
        signIn()
        launch()
        // Six frames of one card still stage it only once. The face-down and blank frames that
        // follow stage nothing, so only two cards are counted.
        show("eff-7", 6)
        show(CardFrames.FACE_DOWN_ID, 4)
        show(null, 2)
        show("twi-3", 3)
        until { staged().size == 2 && badge() == "2" }
        assertEquals(setOf("Cinderhoof Courser", "Brinecaller Adept"), staged().map { it.stagedCard.name }.toSet())

        a.binding.undoBtn.performClick()
        until { staged().size == 1 && badge() == "1" }
        assertEquals("Cinderhoof Courser", staged()[0].stagedCard.name)
        // The undone card is still in view: it is scanned again.
        assertEquals(listOf("Brinecaller Adept | "), rows())
        a.binding.undoBtn.performClick()
        until { staged().isEmpty() && badge() == "0" }
        // With nothing left to undo, the undo button is disabled.
        assertFalse(a.binding.undoBtn.isEnabled)
    }

    @Test
    fun priceModeShowsTheFoilPriceInTheUsersCurrencyAndTheActionButtonCyclesThePrinting() {
        signIn()
        launch()
        // The pager's page chooses the capture mode.
        a.binding.pager.currentItem = CaptureActivity.CaptureMode.PRICE.value
        // The mode's tip shows once and holds scanning until it is tapped away.
        a.binding.captureTutorial.performClick()
        // Frames count once it has faded out and the recognition data has been checked again.
        until { scanning() && !a.binding.captureTutorial.isVisible() }
        a.binding.foilBtn.performClick()
        show("eff-7", 3)
        until { rows() == listOf("Cinderhoof Courser | $0.90") }
        a.binding.captureActionButton.performClick()
        looper.idleFor(Duration.ofMillis(100))
        // It has two EFF printings (the app keeps the first set's in set_codes.json order): the button moves to the second.
        assertEquals(listOf("Cinderhoof Courser | $4.00"), rows())
        // Price mode stages nothing.
        assertTrue(staged().isEmpty())
    }

    @Test
    fun searchModeShowsHowManyTheUserOwnsAndOpensTheCollectionSearchingThatName() {
        signIn()
        // One copy is added to the collection through the API before launch, so search mode can
        // report "1 owned".
        val set = MatchSet("eff-7", 0, "EFF", "Emberfall Frontier", "7", "Common")
        var added = false
        APIMgr.getInstance(app).addCards(listOf(StagedCardWithMatches(StagedCard("Cinderhoof Courser", "7"), listOf(set), set)), emptyList(),
            object : APIMgr.APIPayloadCallback<APIMgr.AddRemoveCardPayload> {
                override fun onSuccess(response: APIMgr.AddRemoveCardPayload) { added = true }
                override fun onError(error: String) = throw AssertionError(error)
            })
        waitUntil { added }
        launch()
        a.binding.pager.currentItem = CaptureActivity.CaptureMode.SEARCH.value
        a.binding.captureTutorial.performClick()
        until { scanning() && !a.binding.captureTutorial.isVisible() }
        show("eff-7", 3)
        until { rows() == listOf("Cinderhoof Courser | 1 owned") }

        a.binding.captureActionButton.performClick()
        val search = shadowOf(a).nextStartedActivity
        assertEquals(CollectionActivity::class.java.name, search.component!!.className)
        // The collection is opened as a search, with the card's name as its query extra.
        assertEquals(listOf(android.content.Intent.ACTION_SEARCH, "Cinderhoof Courser"), listOf(search.action, search.getStringExtra("query")))
    }

    @Test
    fun theSameHashesVersionKeepsTheDataAndANewerOnesFailedDownloadLeavesTheCurrentDataInUse() {
        signIn()
        launch()
        // The data and version "1" are as the first launch left them. The same version on the
        // server downloads nothing.
        val data = app.getFileStreamPath("hashes.bin").readBytes()
        assertEquals("1", Preferences.getHashesVersion(app))
        assertFalse(ShadowLog.getLogs().any { "Downloading new hashes" in it.msg })

        // The phone holds the data of version 0; the server has version 1, on a host that is not reachable here.
        Preferences.setHashesVersion(app, "0")
        launch()
        // The download of version 1 is attempted and logged.
        assertTrue(ShadowLog.getLogs().any { it.msg.endsWith("/hashes/hashes_1.zip") })
        assertEquals("0", Preferences.getHashesVersion(app))
        // After that download fails, the version stays "0", the file is unchanged and cards are
        // still recognised.
        assertTrue(data.contentEquals(app.getFileStreamPath("hashes.bin").readBytes()))
        show("eff-7", 3)
        until { rows() == listOf("Cinderhoof Courser | Staged") }
    }

    @Test
    fun theFirstLaunchOpensTheTipsThenTheOverlayHoldsScanningUntilItIsTappedThrough() {
        signIn()
        launch(seenTutorial = false)
        // On the first launch, capture finishes itself and opens the full tips.
        until { a.isFinishing }
        val tips = shadowOf(a).nextStartedActivity
        assertEquals(TipsActivity::class.java.name, tips.component!!.className)
        assertEquals(TipsActivity.TipsType.CardScanningFull.value, tips.getIntExtra("tips_type", -1))

        // Closing the first-launch tips ends the first launch and opens capture again.
        Preferences.endFirstLaunch(app)
        launch(seenTutorial = false)
        until { a.binding.captureTutorial.isVisible() }
        show("eff-7", 3)
        // While the overlay is up, frames give no rows.
        assertTrue(rows().isEmpty())
        // Eight taps step through the overlay until it closes.
        repeat(8) { a.binding.captureTutorial.performClick() }
        until { !a.binding.captureTutorial.isVisible() && "Initializing | Done" in rows() }
        show("eff-7", 3)
        until { rows() == listOf("Cinderhoof Courser | Staged") }
    }

    @Test
    fun tenSecondsWithoutAMatchPromptsForHelpWhichOpensTheQuickTips() {
        signIn()
        launch()
        show(null)
        // Ten seconds of screen time pass between two blank frames, and the second frame brings up
        // the help prompt.
        looper.idleFor(Duration.ofSeconds(10))
        show(null)
        until { rows() == listOf(app.getString(R.string.need_help_prompt) + " | ") }
        // Tapping the prompt opens the quick tips, marked as asked for by the user.
        a.binding.statusView.tapRow(app.getString(R.string.need_help_prompt))
        val tips = shadowOf(a).nextStartedActivity
        assertEquals(TipsActivity.TipsType.CardScanningQuick.value, tips.getIntExtra("tips_type", -1))
        assertTrue(tips.getBooleanExtra("user_request", false))
    }

    @Test
    fun aNullHashesVersionFromTheServerCountsAsAFailedCheck() {
        // Port 0 takes any free port. Every path answers 200 with a null version.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { ex ->
            val body = """{"version":null,"deprecated":false}""".toByteArray()
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        server.start()
        try {
            // Points the APIMgr singleton at this server. AppTest drops the singleton after the
            // test, so the change does not reach the next test.
            APIMgr::class.java.getDeclaredField("server_url").apply { isAccessible = true }
                .set(APIMgr.getInstance(app), "http://127.0.0.1:${server.address.port}")
            var failed = false
            MCRMgr(app).checkHashes(object : MCRMgr.HashesCallback {
                override fun onSuccess(isCurrent: Boolean, isDeprecated: Boolean) = throw AssertionError("a null version passed")
                override fun onFailure() { failed = true }
            })
            waitUntil { failed }
        } finally {
            server.stop(0)
        }
    }
}
