/*
 * Runs the card-scanning camera screen, with three capture modes chosen by swiping a ViewPager.
 * Startup is a chain: onCreate checks the credential and builds the views, onStart attaches the
 * camera fragment, and a successful camera open runs the tutorial logic. That logic leads to
 * checkHashes, then downloadHashes or initMCR, and finally startScanningIfReady, which turns
 * scanningEnabled on. Camera frames arrive through the CameraCallbacks methods and are scanned by
 * MCRMgr on a background HandlerThread, and AutoCaptureMgr receives the matches on the UI thread.
 * A one-permit semaphore lets only one frame be in flight, and it also guards the creation and
 * teardown of the background thread in onResume and onPause.
 */
package co.ixdavio.activities

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.media.Image
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.Window
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import co.ixdavio.R
import co.ixdavio.database.AppDatabase
import co.ixdavio.databinding.ActivityCaptureBinding
import co.ixdavio.managers.APIMgr
import co.ixdavio.managers.AutoCaptureMgr
import co.ixdavio.managers.MCRMgr
import co.ixdavio.model.StatusItem
import co.ixdavio.utilities.FullScreenManager
import co.ixdavio.utilities.Logger
import co.ixdavio.utilities.Net
import co.ixdavio.utilities.Preferences
import co.ixdavio.utilities.camera.CameraFragment
import co.ixdavio.utilities.permissions.SystemPermissionRequest
import co.ixdavio.views.CaptureModeAdapter
import co.ixdavio.views.CaptureTutorial
import co.ixdavio.views.StatusView
import com.google.gson.JsonParseException
import com.welbetor.mcr.MCRBuffer
import com.welbetor.mcr.MCRByteBuffer
import com.welbetor.mcr.MCRException
import com.welbetor.mcr.MCRNV21ByteArrayBuffer
import com.welbetor.mcr.MCRYUVByteBuffer
import io.github.inflationx.viewpump.ViewPumpContextWrapper
import io.intercom.android.sdk.Intercom
import java.util.concurrent.Semaphore
import kotlin.math.max
import kotlinx.coroutines.launch

/**
 * Registers itself as the camera fragment's callback target, so the fragment drives both the
 * startup chain (onCameraOpenSuccess) and the frame pipeline (onFrameReady).
 */
class CaptureActivity : AppCompatActivity(), CameraFragment.CameraCallbacks {

    /**
     * value is the pager page index, and the entries are declared in the same order (0, 1, 2).
     * This is what lets onPageSelected map a page position straight to a mode through
     * entries[position].
     */
    enum class CaptureMode(var value: Int) {
        PRICE(0), ADD(1), SEARCH(2);

        override fun toString(): String {
            return when (this) {
                PRICE -> "price"
                ADD -> "add"
                SEARCH -> "search"
            }
        }
    }

    private lateinit var fullScreenManager: FullScreenManager
    private lateinit var database: AppDatabase
    lateinit var binding: ActivityCaptureBinding

    var captureMode: CaptureMode? = null
    private var scanningEnabled = false
    private var handler: Handler? = null

    private var mcr: MCRMgr? = null
    private var cameraFragment: CameraFragment? = null
    /**
     * Holds a single permit. A frame takes it with tryAcquire in onFrameReady and keeps it until
     * its posted scan finishes, so frames that arrive meanwhile are dropped rather than queued.
     * onResume and onPause take it with a blocking acquire, so the thread is never replaced under
     * a running scan.
     */
    private val processingFrameLock = Semaphore(1)
    private var backgroundHandler: Handler? = null
    private var backgroundThread: HandlerThread? = null
    /**
     * scanFrame sleeps the background thread so that frame starts are spaced at least this far
     * apart. For example, 200 ms after the previous frame it sleeps 250 ms, and after 600 ms it
     * does not sleep.
     */
    val MIN_FRAME_PERIOD: Long = 450 // ~2/s
    /**
     * Zero means there is no previous frame, which makes scanFrame skip updateFramePeriod.
     * onResume resets it, so the gap across a pause is never reported as a frame period.
     */
    private var lastFrameTime: Long = 0
    private val overlayToken = Any()
    private var tipsPrompt: StatusItem? = null
    private var retryDialog: AlertDialog? = null
    var foilMode = false

    @Volatile
    private var systemUIVisible = false

    private var autocaptureMgr: AutoCaptureMgr? = null

    private val modeChangeListener: ViewPager.OnPageChangeListener =
        object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Passes false so the pager is not told to move to the page the user just selected.
            // Mode tips are shown only once the camera reports ready, and only while the
            // preferences say that help is still needed.
            override fun onPageSelected(position: Int) {
                setCaptureMode(CaptureMode.entries[position], false)

                if (cameraFragment != null && cameraFragment!!.isReady()) {
                    if (captureMode == CaptureMode.PRICE && Preferences.needsPriceModeHelp(this@CaptureActivity)) {
                        binding.captureTutorial.showPriceTip()
                    }
                    if (captureMode == CaptureMode.SEARCH && Preferences.needsSearchModeHelp(this@CaptureActivity)) {
                        binding.captureTutorial.showSearchTip()
                    }
                }
            }

            // While the user drags, stale matches are cleared and the page labels fade in. When
            // the pager settles, they fade back out, with the pager at alpha 0 and the page
            // control at 0.3.
            override fun onPageScrollStateChanged(state: Int) {
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    setOverlayVisible(false, true)
                } else if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    mcr!!.clearMatches()
                    setOverlayVisible(true, true)
                }
            }
        }

    /**
     * A tap on any pager page is forwarded to the camera fragment, and the current matches are
     * cleared.
     */
    private val cameraClick = View.OnClickListener {
        cameraFragment!!.performClick()
        mcr!!.clearMatches()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // We need to enable this before onCreate
        window.requestFeature(Window.FEATURE_ACTION_BAR)

        super.onCreate(savedInstanceState)
        Logger.i("onCreate")

        // Set up database
        database = AppDatabase.getInstance(this)

        // Confirm there is a credential or kick back out to the login screen.
        val apiMgr = APIMgr.getInstance(this)
        // Without a credential the activity finishes and returns before any view or manager is
        // built, so none of the later setup in this method runs.
        if (!apiMgr.hasCredential()) {
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
            return
        }

        // Initialize view binding
        binding = ActivityCaptureBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Handler
        handler = Handler(
            Looper.getMainLooper()
        )

        // Set up fullscreen
        supportActionBar?.hide()
        fullScreenManager = FullScreenManager.create(this)
        fullScreenManager.applySystemBarInsets(binding.content)

        // Set up ViewPager
        val adapter = CaptureModeAdapter(this)
        adapter.setClickListener(cameraClick)
        binding.pager.adapter = adapter
        binding.pager.addOnPageChangeListener(modeChangeListener)
        // The field is set directly here. The following steps move the pager to the same page and
        // draw the page control without animation.
        captureMode = CaptureMode.ADD

        // Capture action button
        binding.captureActionButton.setOnClickListener(onCaptureAction)

        // Keeps the action button's badge equal to the staged card count, updating it each time
        // the database flow emits. The collection is tied to lifecycleScope, so it stops when the
        // activity is destroyed.
        lifecycleScope.launch {
            database.stagedCardDao().getStagedCardCountFlow().collect { count ->
                binding.captureActionButton.count = count
            }
        }

        // Start in add mode
        binding.pager.setCurrentItem(CaptureMode.ADD.value)
        setOverlayVisible(false, false)
        updatePageControl(captureMode!!, false)

        // Menu button
        binding.menuBtn.setOnClickListener {
            val showingFirst = Preferences.firstCollectionView(this)
            startActivity(CollectionActivity.newIntent(this, showingFirst))
        }

        // Undo button
        binding.undoBtn.setOnClickListener {
            // Call undo
            autocaptureMgr!!.undo()
        }

        // Must exist before AutoCaptureMgr is built, since it is passed into that manager's
        // constructor.
        mcr = MCRMgr(this)

        // Setup Status view
        autocaptureMgr = AutoCaptureMgr(
            this,
            binding.statusView,
            binding.cameraMatchesDrawer,
            mcr!!
        )
        // While the tutorial is visible, every frame is dropped. Dismissing it re-enables scanning
        // and resumes the startup chain at checkHashes.
        binding.captureTutorial.hideListener = object : CaptureTutorial.HideListener {
            override fun onHide() {
                scanningEnabled = true
                checkHashes()
            }
        }

        // Setup Camera Matches Drawer
        handler!!.post(object : Runnable {
            override fun run() {
                binding.cameraMatchesDrawer.invalidate()
                handler!!.postDelayed(this, 1000 / 30)
            }
        })

        binding.foilBtn.setOnClickListener(toggleFoil)

        // Scanning stays off until the hash check and MCR initialisation succeed, or until the
        // tutorial is dismissed.
        scanningEnabled = false
        setUndoEnabled(false)

        // We want to make sure hashes are ready.
        mcr!!.preloadHashes()
    }

    override fun onStart() {
        super.onStart()
        Logger.d("onStart")

        // The camera fragment is replaced only when CameraFragment.needsNewInstance asks for it,
        // so a fragment that can still be used is kept across stop and start.
        if (CameraFragment.needsNewInstance(
                this,
                cameraFragment
            )
        ) {
            cameraFragment =
                CameraFragment.makeInstance(
                    this
                )
            supportFragmentManager.beginTransaction()
                .replace(R.id.camera_preview_frame, cameraFragment!!).commit()
        }
    }

    override fun onResume() {
        super.onResume()

        Logger.d("onResume")
        autocaptureMgr!!.onResume()
        Intercom.client()
            .setInAppMessageVisibility(Intercom.Visibility.GONE)

        // Reset the status view
        binding.statusView.removeAllMessages()

        // Scanning resumes only if both MCR and the camera are already ready. On a first launch,
        // the camera-open callback starts the chain instead.
        startScanningIfReady()
        lastFrameTime = 0

        try {
            // The blocking acquire waits for any scan still holding the permit before a new thread
            // is created and stale matches are cleared.
            processingFrameLock.acquire()
            backgroundThread = HandlerThread("MCR Thread")
            backgroundThread!!.start()
            backgroundHandler = Handler(backgroundThread!!.looper)
            autocaptureMgr!!.clearMatches()
            mcr!!.clearMatches()
            processingFrameLock.release()
        } catch (e: InterruptedException) {
            Logger.e(e)
        }

        (application as co.ixdavio.application.Application).activityOnResume(this)
    }

    override fun onPause() {
        Logger.d("onPause")
        // Cleared first so that onFrameReady starts dropping new frames before the thread is torn
        // down.
        scanningEnabled = false

        // Stop the background thread
        try {
            // Waits for the in-flight scan, including its throttling sleep, to finish and release
            // the permit before quitting the thread. backgroundHandler is then nulled, and
            // onFrameReady checks it before posting.
            processingFrameLock.acquire()
            backgroundThread!!.quit()
            backgroundThread = null
            backgroundHandler = null
            processingFrameLock.release()
        } catch (e: InterruptedException) {
            Logger.e(e)
        }

        autocaptureMgr!!.onPause()

        // Remove prompt
        tipsPrompt = null

        super.onPause()

        (application as co.ixdavio.application.Application).activityOnPause(this)
    }

    override fun onStop() {
        Logger.d("onStop")
        super.onStop()
    }

    override fun onDestroy() {
        Logger.d("onDestroy")
        // A null token removes every pending callback, which stops the 30 fps redraw loop started
        // in onCreate. MCR is closed only if it finished initialising.
        handler?.removeCallbacksAndMessages(null)
        if (mcr != null) {
            if (mcr!!.isInitialized) mcr!!.closeMCR()
        }
        super.onDestroy()
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase))
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        SystemPermissionRequest.onRequestPermissionsResult(
            requestCode,
            permissions,
            grantResults
        )
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * A first launch opens the full tips screen and finishes this activity. If capture help is
     * needed, the full tutorial is shown in add mode, and scanning resumes through the tutorial's
     * hide listener. Otherwise the hash check starts right away.
     */
    private fun startTutorialLogic() {
        if (Preferences.firstLaunch(this)) {
            val intent = Intent(this, TipsActivity::class.java)
            intent.putExtra("tips_type", TipsActivity.TipsType.CardScanningFull.value)
            intent.putExtra("user_request", false)
            startActivity(intent)
            finish()
        } else if (Preferences.needsCaptureHelp(this)) {
            // Show the full capture tutorial in add mode
            setCaptureMode(CaptureMode.ADD, true)
            binding.captureTutorial.showFullTutorial()
        } else {
            checkHashes()
        }
    }

    /**
     * scrollPager is false when the call comes from the pager itself, so the pager is not told
     * to move to the page it is already on.
     */
    private fun setCaptureMode(mode: CaptureMode, scrollPager: Boolean) {
        captureMode = mode
        updatePageControl(captureMode!!, true)
        binding.captureActionButton.captureMode = captureMode!!

        // Also need to update the pager
        if (scrollPager) {
            binding.pager.setCurrentItem(captureMode!!.value)
            setOverlayVisible(false, false)
        }
    }

    /**
     * The camera being open is what starts the tutorial and the hash and MCR initialisation chain.
     */
    override fun onCameraOpenSuccess() {
        startTutorialLogic()
    }

    override fun onCameraOpenFailure() {
        binding.statusView.displayStatus(
            this.getString(R.string.camera_access_error),
            false
        )
        scanningEnabled = false
    }

    override fun onPictureTakeSuccess(image: ByteArray?) {
        Logger.i("onPictureTakeSuccess: byte[]")
    }

    override fun onPictureTakeSuccess(image: Image?) {
        Logger.i("onPictureTakeSuccess: Image")
    }

    override fun onPictureTakeFailure() {
        binding.statusView.displayStatus(
            resources.getString(R.string.camera_error_status),
            false
        )
        scanningEnabled = false
    }

    /**
     * Frames are dropped, and their buffer released, while the tutorial is visible, while scanning
     * is off, before MCR is initialised, while there is no background thread, or while another
     * frame holds the permit. tryAcquire is checked last, so the permit is taken only when every
     * other check passes. The posted task releases both the image and the permit once the scan
     * ends.
     */
    override fun onFrameReady(image: CameraFragment.ByteImage) {
        if (binding.captureTutorial.isVisible() || !scanningEnabled
            || !mcr!!.isInitialized
            || backgroundHandler == null
            || !processingFrameLock.tryAcquire()
        ) {
            image.release()
            return
        }

        val mcrImage: MCRBuffer = MCRNV21ByteArrayBuffer(
            image.get(),
            image.getWidth(),
            image.getHeight()
        )

        backgroundHandler!!.post {
            scanFrame(mcrImage)
            image.release()
            processingFrameLock.release()
        }
    }

    /**
     * Takes the same drop checks as the NV21 variant for camera Image frames. When the format
     * cannot be wrapped, the permit is released here because no task is posted to release it.
     */
    override fun onFrameReady(image: Image) {
        if (binding.captureTutorial.isVisible() || !scanningEnabled
            || !mcr!!.isInitialized
            || backgroundHandler == null
            || !processingFrameLock.tryAcquire()
        ) {
            image.close()
            return
        }
        val mcrImage = makeMCRBuffer(image)
        if (mcrImage == null) {
            image.close()
            processingFrameLock.release()
            return
        }

        backgroundHandler!!.post {
            scanFrame(mcrImage)
            image.close()
            processingFrameLock.release()
        }
    }

    /**
     * Scanning is paused during the check. If the hashes are current, MCR is initialised the first
     * time, or scanning simply restarts when it is already initialised, and a deprecation notice
     * is shown if needed. Outdated hashes trigger a download. A failed check still goes ahead with
     * the hashes already present.
     */
    fun checkHashes() {
        scanningEnabled = false
        mcr!!.checkHashes(object : MCRMgr.HashesCallback {
            override fun onSuccess(isUpToDate: Boolean, isDeprecating: Boolean) {
                if (isUpToDate) {
                    scanningEnabled = true
                    if (!mcr!!.isInitialized) {
                        initMCR()
                    } else {
                        startScanningIfReady()
                    }

                    if (isDeprecating) {
                        binding.statusView.displayStatus(
                            this@CaptureActivity.getString(R.string.hashes_deprecation),
                            false
                        )
                    }
                } else {
                    downloadHashes()
                }
            }

            override fun onFailure() {
                scanningEnabled = true
                if (!mcr!!.isInitialized) {
                    initMCR()
                } else {
                    startScanningIfReady()
                }
            }
        })
    }

    /**
     * Shows a progress status while the hashes download. Status updates go through runOnUiThread,
     * so they run on the main thread whichever thread calls back. Either outcome moves on toward
     * initialising MCR or scanning.
     */
    fun downloadHashes() {
        val item = binding.statusView.displayActivityStatus(
            getString(R.string.loading_cards),
            true
        )
        mcr!!.downloadHashes(object : MCRMgr.HashesCallback {
            override fun onSuccess(isUpToDate: Boolean, isDeprecating: Boolean) {
                runOnUiThread { item.setCompletedWithInfo(getString(R.string.done_info)) }
                scanningEnabled = true
                initMCR()
            }

            override fun onFailure() {
                runOnUiThread { item.setCompletedWithInfo(getString(R.string.failed_info)) }

                scanningEnabled = true
                if (!mcr!!.isInitialized) {
                    initMCR()
                } else {
                    startScanningIfReady()
                }
            }
        })
    }

    /**
     * Scanning starts only when initialisation succeeds. On failure, scanning is disabled and the
     * user is told to restart the app.
     */
    private fun initMCR() {
        val item = binding.statusView.displayActivityStatus(
            getString(R.string.initializing),
            true
        )
        mcr!!.initMCR(object : MCRMgr.MCRCallback {
            override fun onSuccess() {
                startScanningIfReady()
                runOnUiThread { item.setCompletedWithInfo(getString(R.string.done_info)) }
            }

            override fun onFailure() {
                scanningEnabled = false
                runOnUiThread {
                    item.setCompletedWithInfo(getString(R.string.failed_info))
                    binding.statusView.displayStatus("Try restarting the app", false)
                }
            }
        })
    }

    /**
     * JPEG frames are wrapped from plane 0's buffer, and YUV_420_888 frames are wrapped as the
     * whole Image. Any other format closes the image and returns null, which makes the caller drop
     * the frame.
     */
    private fun makeMCRBuffer(image: Image): MCRBuffer? {
        val format = image.format
        val width = image.width
        val height = image.height

        return when (format) {
            ImageFormat.JPEG -> {
                Logger.v("Scanning JPEG image of size " + width + "x" + height)
                MCRByteBuffer(image.planes[0].buffer)
            }

            ImageFormat.YUV_420_888 -> {
                Logger.v("Scanning YUV image of size " + width + "x" + height)
                MCRYUVByteBuffer(image)
            }

            else -> {
                Logger.e("Unknown image format returned by CameraHelper: $format")
                try {
                    image.close()
                } catch (e: IllegalStateException) {
                    Logger.w(e)
                }
                null
            }
        }
    }

    private val retryListener = DialogInterface.OnClickListener { dialog, which ->
        dialog.dismiss()
        if (Net.isConnected(this@CaptureActivity)) {
            checkHashes()
        } else {
            promptForRetry()
        }
    }

    private fun promptForRetry() {
        runOnUiThread {
            if (!isFinishing) {
                val builder = AlertDialog.Builder(this@CaptureActivity)
                builder.setTitle(getString(R.string.failed_update_dialog_title))
                builder.setMessage(getString(R.string.failed_update_dialog_message))
                    .setPositiveButton(R.string.action_retry, retryListener)
                builder.setCancelable(false)
                retryDialog = builder.create()
                retryDialog!!.show()
            }
        }
    }

    /**
     * millis is the gap since the previous frame started, including that frame's sleep. For
     * example, with lastFrameTime 1000 and now 1300, it reports 0.3 s to updateFramePeriod and
     * then sleeps 150 ms. foilMode is copied before the UI post, so the refresh uses the value
     * that was set when the scan ran. The listed exceptions are only logged, so the caller still
     * releases the permit afterwards.
     */
    private fun scanFrame(image: MCRBuffer) {
        try {
            val now = SystemClock.elapsedRealtime()
            val millis = now - lastFrameTime
            val seconds = millis / 1000f
            Logger.v("Frame processed in $seconds seconds")
            if (lastFrameTime != 0L) {
                mcr!!.updateFramePeriod(seconds)
            }
            lastFrameTime = now
            val matches = mcr!!.scanImage(image)
            val hasFoil = foilMode
            runOnUiThread { autocaptureMgr!!.refreshMatches(matches!!, hasFoil) }
            val sleep = max((MIN_FRAME_PERIOD - millis), 0L)
            if (sleep > 0) {
                val sleepSecs = sleep / 1000f
                Logger.v("Scanning thread sleeping for $sleepSecs seconds")
                Thread.sleep(sleep)
            }
        } catch (e: MCRException) {
            Logger.e(e)
        } catch (e: JsonParseException) {
            Logger.e(e)
        } catch (e: InterruptedException) {
            Logger.e(e)
        }
    }

    /**
     * At most one help prompt exists at a time, and none is shown if the user has turned tutorial
     * prompts off. Tapping it opens the quick tips as a user request, without finishing this
     * activity.
     */
    fun promptForTips() {
        if (tipsPrompt == null && !Preferences.hasPreventedTutorialPrompts(this)) {
            tipsPrompt = binding.statusView.displayActionableStatus(
                getString(R.string.need_help_prompt),
                true,
                object : StatusView.ActionableStatusCallback {
                    override fun onClick() {
                        val intent = Intent(this@CaptureActivity, TipsActivity::class.java)
                        intent.putExtra("tips_type", TipsActivity.TipsType.CardScanningQuick.value)
                        intent.putExtra("user_request", true)
                        startActivity(intent)
                    }
                }
            )
        }
    }

    /**
     * Pops the prompt without animation and forgets it, so a later promptForTips call can show it
     * again.
     */
    fun hideTipsPrompt() {
        if (tipsPrompt != null) {
            binding.statusView.popItem(tipsPrompt!!, false)
            tipsPrompt = null
        }
    }

    /**
     * Exactly one of the three mode buttons is scaled to full size, and the other two are scaled
     * to zero.
     */
    private fun updatePageControl(mode: CaptureMode, animated: Boolean) {
        when (mode) {
            CaptureMode.PRICE -> {
                scaleView(binding.priceBtn, true, animated)
                scaleView(binding.addBtn, false, animated)
                scaleView(binding.searchBtn, false, animated)
            }

            CaptureMode.ADD -> {
                scaleView(binding.priceBtn, false, animated)
                scaleView(binding.addBtn, true, animated)
                scaleView(binding.searchBtn, false, animated)
            }

            CaptureMode.SEARCH -> {
                scaleView(binding.priceBtn, false, animated)
                scaleView(binding.addBtn, false, animated)
                scaleView(binding.searchBtn, true, animated)
            }
        }
    }

    /**
     * Animated changes use the anim_slow duration, while unanimated ones set the scale at once.
     */
    private fun scaleView(view: View, grow: Boolean, animated: Boolean) {
        val scale = if (grow) 1.0f else 0.0f
        if (animated) {
            view.animate().scaleX(scale).scaleY(scale)
                .setDuration(resources.getInteger(R.integer.anim_slow).toLong())
        } else {
            view.scaleX = scale
            view.scaleY = scale
        }
    }

    /**
     * Removes any pending handler messages tagged with the overlay token before changing alpha.
     * When hidden, the pager goes fully transparent but the page control stays at 0.3. On an
     * animated hide, the page control's fade waits anim_xslow, whereas showing starts at once.
     */
    private fun setOverlayVisible(visible: Boolean, animated: Boolean) {
        handler!!.removeCallbacksAndMessages(overlayToken)
        val pagerAlpha = if (visible) 1.0f else 0.0f
        val pageControlAlpha = if (visible) 1.0f else 0.3f
        if (animated) {
            binding.pager.animate().alpha(pagerAlpha)
                .setDuration(resources.getInteger(R.integer.anim_fast).toLong())
            binding.pageControl.animate().alpha(pageControlAlpha)
                .setDuration(resources.getInteger(R.integer.anim_fast).toLong())
                .setStartDelay(if (visible) 0 else resources.getInteger(R.integer.anim_xslow)
                    .toLong())
        } else {
            binding.pager.alpha = pagerAlpha
            binding.pageControl.alpha = pageControlAlpha
        }
    }

    /**
     * Acts on the action button's mode. Add opens staging, price cycles the first match set, and
     * search opens the collection with a search for the first match's name. Scanning is paused
     * whenever another activity is opened, and search does nothing if there is no match.
     */
    private val onCaptureAction = View.OnClickListener {
        when (binding.captureActionButton.captureMode) {
            CaptureMode.ADD -> {
                scanningEnabled = false
                val stagingIntent = Intent(this@CaptureActivity, StagingActivity::class.java)
                startActivity(stagingIntent)
            }

            CaptureMode.PRICE -> {
                autocaptureMgr!!.cycleFirstMatchSet()
            }

            CaptureMode.SEARCH -> {
                val firstMatch = autocaptureMgr!!.getFirstMatch()
                if (firstMatch != null) {
                    scanningEnabled = false
                    val intent = CollectionActivity.newIntent(this@CaptureActivity, false)
                    intent.setAction(Intent.ACTION_SEARCH)
                    intent.putExtra("query", firstMatch.name)
                    startActivity(intent)
                }
            }
        }
    }

    /**
     * Goes through runOnUiThread, so it can be called from any thread. A disabled button is dimmed
     * to 0.4 alpha.
     */
    fun setUndoEnabled(enabled: Boolean) {
        runOnUiThread {
            binding.undoBtn.isEnabled = enabled
            binding.undoBtn.alpha = if (enabled) 1.0f else 0.4f
        }
    }

    /**
     * Synchronized because it is reached from lifecycle methods and from MCRMgr callbacks.
     * Scanning is enabled only when both MCR and the camera fragment are ready, and MCR is then
     * given the current camera info.
     */
    @Synchronized
    private fun startScanningIfReady() {
        if (mcr!!.isInitialized && cameraFragment!!.isReady) {
            scanningEnabled = true
            autocaptureMgr!!.resetPromptTimer()
            mcr!!.setMCRInfo(cameraFragment!!.cameraInfo)
        }
    }

    /**
     * Flips foil mode for later scans. The adapter is also told whether the pager is currently
     * visible (alpha above zero).
     */
    private val toggleFoil = View.OnClickListener {
        foilMode = !foilMode
        val adapter = binding.pager.adapter as CaptureModeAdapter
        adapter.setFoil(foilMode, binding.pager.alpha > 0f)
    }

    /**
     * Passes the camera's view transform to the matches drawer so it can place its overlay on the
     * preview.
     */
    override fun onViewMatrixChanged(viewMatrix: Matrix) {
        binding.cameraMatchesDrawer.setViewMatrix(viewMatrix)
    }
}
