/*
 * Runs the legacy android.hardware.Camera API inside a fragment: it opens the camera on a
 * background HandlerThread, starts the preview on the SurfaceView, and passes preview frames to
 * frameReady through reusable callback buffers. Opening needs both a started background thread and
 * an available surface, so onResume and surfaceCreated each try to open. A single-permit Semaphore
 * serializes access to cameraDevice: openCamera takes it on the caller's thread and cameraOpenTask
 * releases it on the background thread. Close, info, capture, focus and buffer return each take
 * and release it themselves. Calls must run in lifecycle order: onStart starts the thread, onPause
 * closes, onStop stops the thread.
 */
package co.ixdavio.utilities.camera

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.hardware.Camera
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.view.LayoutInflater
import android.view.SurfaceHolder
import android.view.View
import android.view.ViewGroup
import co.ixdavio.databinding.FragmentCamera1Binding
import co.ixdavio.utilities.Logger
import java.io.IOException
import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit

class Camera1Fragment : CameraFragment() {
    companion object {
        @JvmStatic fun newInstance() = Camera1Fragment()
        /**
         * Used for setDisplayOrientation and for the rotation matrix, so the shown preview and the
         * matrix sent to viewMatrixChanged agree.
         */
        private const val DISPLAY_ORIENTATION = 90

        //Number of preview buffers handed to the camera
        private const val PREVIEW_BUFFERS_NUM = 2
    }

    private var _binding: FragmentCamera1Binding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * NullPointerException.
     */
    private val binding get() = _binding!!

    /**
     * Set on the background thread by cameraOpenTask and cleared by closeCamera; isReady is true
     * exactly while it is non-null.
     */
    private var cameraDevice: Camera? = null
    private var backgroundThread: HandlerThread? = null
    private var backgroundHandler: Handler? = null

    private var surfaceAvailable: Boolean = false
    /**
     * These stay 0 until surfaceChanged runs, and setupViewMatrix does nothing while either is 0.
     */
    private var viewWidth: Int = 0
    private var viewHeight: Int = 0
    private var previewSize: Camera.Size? = null
    private val rotationMatrix = Matrix()
    /**
     * setupViewMatrix fills these in place on each open; viewMatrix is rotation followed by skew.
     */
    private val skewMatrix = Matrix()
    private val unskewMatrix = Matrix()
    private val viewMatrix = Matrix()

    override fun onAttach(context: Context) {
        super.onAttach(requireContext())
        onAttachImpl(context)
    }

    private fun onAttachImpl(context: Context) {
        // If the host context does not implement CameraCallbacks, the failed cast is only logged
        // and setCallbacks is never called.
        try {
            setCallbacks(context as CameraCallbacks)
        } catch (e: ClassCastException) {
            Logger.e(e)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentCamera1Binding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.cameraSurfaceView.holder.addCallback(surfaceHolderCallback)
    }

    override fun onStart() {
        super.onStart()
        startBackgroundThread()
    }

    override fun onResume() {
        super.onResume()
        // If the surface does not exist yet, surfaceCreated opens the camera later instead.
        if (surfaceAvailable) {
            openCamera()
        }
    }

    override fun onPause() {
        // closeCamera waits without a timeout for the lock, so an open task still running finishes
        // before the camera is released.
        closeCamera()
        super.onPause()
    }

    override fun onStop() {
        stopBackgroundThread()
        super.onStop()
    }

    /**
     * Starts a background thread and its [Handler].
     */
    private fun startBackgroundThread() {
        Logger.i("startBackgroundThread")
        backgroundThread = HandlerThread("Camera Background Thread")
        backgroundThread!!.start()
        backgroundHandler = Handler(backgroundThread!!.looper)
    }

    /**
     * Stops the background thread and its [Handler].
     */
    private fun stopBackgroundThread() {
        Logger.i("stopBackgroundThread")
        // quitSafely lets queued messages run before the looper ends, and join waits for that; if
        // interrupted, both references stay set.
        backgroundThread!!.quitSafely()
        try {
            backgroundThread!!.join()
            backgroundThread = null
            backgroundHandler = null
        } catch (e: InterruptedException) {
            Logger.w(e)
        }
    }

    private fun openCamera() {
        // Guards against opening twice, since onResume and surfaceCreated can both call this.
        if (cameraDevice != null) {
            return;
        }

        //If we don't have sufficient permissions to open the camera,
        //ask the user for them
        if (!hasCameraPermissions()) {
            // Nothing opens here; another attempt happens only on a later onResume or
            // surfaceCreated.
            requestCameraPermissions(backgroundHandler)
            return;
        }

        //Attempt to open the camera on the background thread; the lock
        //is released by the open task when it finishes.
        if (!tryGetLock(2500)) {
            openFailure()
            return;
        }
        backgroundHandler!!.post(cameraOpenTask)
    }

    private fun closeCamera() {
        // Release happens only after a successful acquire; an interrupted acquire would otherwise
        // add an extra permit and let two holders in.
        var acquired = false
        try {
            lock.acquire()
            acquired = true
            cameraDevice?.let {
                // Clearing the callback before release stops further frames from reaching
                // frameReady.
                it.setPreviewCallback(null)
                it.release()
                cameraDevice = null
            }
        } catch (e: InterruptedException) {
            Logger.e(e)
        } catch (e: RuntimeException) {
            Logger.e(e)
        }
        finally {
            if (acquired) lock.release()
        }
    }

    override fun getCameraInfo(): Map<String, String>? {
        // Returns null if the lock times out after 1000 ms, if no camera is open, or if reading
        // parameters throws. For example, a 1920x1080 preview gives "1920x1080".
        if (!tryGetLock(1000)) {
            return null;
        }
        try {
            // Returning inside try still runs the finally, so the lock is released.
            val cam = (cameraDevice) ?: return null
            val params = cam.parameters
            val capSize = params.pictureSize
            val preSize = params.previewSize
            val capFmt = params.pictureFormat
            val preFmt = params.previewFormat
            val infoMap = HashMap<String, String>()
            infoMap["image_size"] = "${capSize.width}x${capSize.height}"
            infoMap["image_format"] = Util.imageFormatToString(capFmt)
            infoMap["preview_size"] = "${preSize.width}x${preSize.height}"
            infoMap["preview_format"] = Util.imageFormatToString(preFmt)
            return infoMap
        } catch (e: RuntimeException) {
            Logger.e(e)
        } finally {
            lock.release()
        }
        return null
    }

    override fun isReady(): Boolean {
        return cameraDevice != null;
    }

    /**
     * Runs once for each frame written into a queued buffer; that buffer leaves the camera's queue
     * until releasePreviewBuffer returns it, so at most PREVIEW_BUFFERS_NUM frames are
     * outstanding.
     */
    private val previewCallback = Camera.PreviewCallback { cameraData, _ ->
        frameReady(cameraData, previewSize!!.width, previewSize!!.height)
    }

    private fun setupViewMatrix() {
        // Runs on the background thread right after opening; if surfaceChanged has not run yet, no
        // matrix is reported.
        if ((viewHeight == 0) || (viewWidth == 0)) return

        val previewWidth: Int = previewSize!!.width
        val previewHeight: Int = previewSize!!.height
        Util.previewRotationMatrix(rotationMatrix, DISPLAY_ORIENTATION,
            previewWidth, previewHeight)
        // Height and width are passed in swapped order, matching the preview after the 90-degree
        // rotation, so 640x480 becomes 480x640.
        Util.previewSkewMatrix(skewMatrix, previewHeight, previewWidth,
            viewWidth, viewHeight)
        Util.previewUnskewMatrix(unskewMatrix, previewHeight, previewWidth,
            viewWidth, viewHeight)

        viewMatrix.set(rotationMatrix)
        // postConcat applies the skew after the rotation, so points are rotated first and then
        // fitted to the view.
        viewMatrix.postConcat(skewMatrix)
        viewMatrixChanged(viewMatrix)
    }

    private fun startPreview() {
        val cam = cameraDevice!!
        try {
            // An IOException is only logged, and opening continues to openSuccess.
            cam.setPreviewDisplay(binding.cameraSurfaceView.holder)
            cam.startPreview()
        } catch (e: IOException) {
            Logger.e(e)
        }
    }

    private fun enableAutofocus() {
        // Returns early when there is no activity or the device lacks autofocus; the return inside
        // the inline run exits enableAutofocus itself.
        activity?.packageManager?.run {
            if (!hasSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS)) return
        } ?: return

        val params = cameraDevice!!.parameters
        params.focusMode = Camera.Parameters.FOCUS_MODE_AUTO
        cameraDevice!!.parameters = params
    }

    override fun takePicture() {
        //If we're not showing the preview, we can't take a picture
        if (!isReady() || !tryGetLock(1000)) {
            pictureTakeFailure();
            return;
        }

        try {
            // The JPEG callback runs later, after the finally below has already released the lock.
            // Capture stops the preview, so the callback restarts it before passing the data on.
            cameraDevice!!.takePicture(null, null, null) { data, camera ->
                //After we capture the picture, we need to restart the preview
                camera.startPreview()

                //Pass on the JPEG data, or report the failure
                data?.let {
                    pictureTakeSuccess(it)
                } ?: run {
                    pictureTakeFailure()
                }
            }
        } catch (e: RuntimeException) {
            Logger.w(e)
            pictureTakeFailure()
        } finally {
            lock.release()
        }
    }

    override fun performClick() {
        // A click on the fragment triggers an autofocus pass.
        focus();
    }

    private fun focus() {
        //If we're not showing the preview, we can't focus
        if (!isReady() || !tryGetLock(1000)) {
            return;
        }

        try {
            cameraDevice!!.autoFocus(autoFocusCallback)
        } catch (e: RuntimeException) {
            Logger.w(e)
        } finally {
            lock.release()
        }
    }

    private val autoFocusCallback = Camera.AutoFocusCallback { success, _ ->
        Logger.i("onAutoFocus")
        if (success) {
            Logger.i("Auto-focus completed")
        } else {
            Logger.w("Auto-focus failed")
        }
    }

    override fun setErrorText(text: String) {
        binding.cameraError.cameraErrorText.text = text
    }

    override fun showError() {
        binding.cameraSurfaceView.visibility = View.INVISIBLE;
        binding.cameraError.cameraErrorText.visibility = View.VISIBLE;
    }

    override fun hideError() {
        binding.cameraSurfaceView.visibility = View.VISIBLE;
        binding.cameraError.cameraErrorText.visibility = View.INVISIBLE;
    }

    /**
     * A Semaphore is used because it has no owning thread: cameraOpenTask releases a permit that
     * openCamera took on another thread.
     */
    private val lock: Semaphore = Semaphore(1)

    /**
     * Holds the buffers created by the last open; each open allocates them again at the current
     * preview size.
     */
    private val previewBuffers: Array<ByteArray?> = arrayOfNulls(PREVIEW_BUFFERS_NUM)

    private val surfaceHolderCallback = object : SurfaceHolder.Callback {
        override fun surfaceCreated(holder: SurfaceHolder) {
            surfaceAvailable = true
            // A null handler means the thread is not running; onResume then does the opening after
            // onStart.
            if (backgroundHandler != null) {
                openCamera()
            }
        }

        override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
            // Only stores the size; the view matrix is recomputed at the next open, not here.
            viewWidth = width
            viewHeight = height
        }

        override fun surfaceDestroyed(holder: SurfaceHolder) {
            // The camera is not closed here; closing happens in onPause.
            surfaceAvailable = false
        }
    }

    private val cameraOpenTask = object : Runnable {
        override fun run() {
            try {
                // When the device has no back-facing camera, Camera.open returns null;
                // missingCamera is reported and the finally still releases the lock.
                cameraDevice = Camera.open()
                if (cameraDevice == null) {
                    missingCamera()
                    return
                }
                enableAutofocus()
                //The value in degrees is the clockwise rotation applied
                //to the preview display
                cameraDevice!!.setDisplayOrientation(DISPLAY_ORIENTATION)
                //Start the preview
                startPreview()

                //Once we have a valid and active camera, we need to tell
                //the camera how to deliver preview images.
                val params = cameraDevice!!.parameters
                previewSize = params.previewSize
                val bpp = ImageFormat.getBitsPerPixel(params.previewFormat) //in bits per pixel
                // For example, a 640x480 preview at 12 bits per pixel gives 640*480*12/8+1 =
                // 460801 bytes.
                val previewBufferSize = previewSize!!.width * previewSize!!.height * bpp / 8 + 1
                //Above is in bytes, plus one byte to cover the truncated remainder
                for (i in 0 until PREVIEW_BUFFERS_NUM) {
                    previewBuffers[i] = ByteArray(previewBufferSize)
                    cameraDevice!!.addCallbackBuffer(previewBuffers[i])
                }
                // The camera delivers frames only while buffers are queued, so frames stop until
                // releasePreviewBuffer returns one.
                cameraDevice!!.setPreviewCallbackWithBuffer(previewCallback)
                setupViewMatrix()
                CameraDataLogger.registerCaptureSize(params.pictureSize)
                CameraDataLogger.registerCaptureFormat(params.pictureFormat)
                CameraDataLogger.registerPreviewSize(previewSize)
                CameraDataLogger.registerPreviewFormat(params.previewFormat)
                openSuccess()
            } catch (e: RuntimeException) {
                // A failure at any step releases the partly opened camera, so isReady stays false.
                Logger.w(e)
                cameraDevice?.release()
                cameraDevice = null
                openFailure()
            } finally {
                lock.release()
            }
        }
    }

    override fun releasePreviewBuffer(buf: ByteArray?) {
        if (!tryGetLock(2500)) {
            return;
        }
        // A buffer returned while no camera is open is dropped; otherwise it goes back into the
        // camera's queue.
        cameraDevice?.let {
            buf?.let {
                cameraDevice!!.addCallbackBuffer(it)
            }
        }
        lock.release()
    }

    private fun tryGetLock(milliseconds: Int): Boolean {
        // Returns false on timeout or interruption; callers must release the lock only after a
        // true result.
        return try {
            val acquired: Boolean = lock.tryAcquire(milliseconds.toLong(), TimeUnit.MILLISECONDS)

            if (!acquired) {
                Logger.e("Time out waiting to acquire camera lock")
            }
            acquired
        } catch (e: InterruptedException) {
            false
        }
    }
}
