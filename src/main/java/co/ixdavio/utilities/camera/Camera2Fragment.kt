/*
 * Runs a camera through the camera2 API inside a fragment and opens it only once the fragment is
 * attached and resumed and its texture view is available, whichever of these happens last.
 * openCamera picks a camera and the capture and preview formats and sizes, then asks the system to
 * open the device. stateCallback builds the image readers, the preview request and a capture
 * session, and captureSessionCallback starts the repeating preview and autofocus. A one-permit
 * semaphore is held from the start of an open until the session is configured or the open fails,
 * so closeCamera waits for an open in progress. Camera work runs on a handler thread that exists
 * between onStart and onStop, and results reach the base class through openSuccess, openFailure,
 * frameReady and the picture callbacks.
 */
package co.ixdavio.utilities.camera

import android.app.Activity
import android.content.Context
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CameraMetadata
import android.hardware.camera2.CaptureFailure
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.TotalCaptureResult
import android.hardware.camera2.params.StreamConfigurationMap
import android.media.ImageReader
import android.media.ImageReader.OnImageAvailableListener
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.util.Size
import android.view.LayoutInflater
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.ViewGroup

import co.ixdavio.databinding.FragmentCamera2Binding
import co.ixdavio.utilities.Logger

import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit

class Camera2Fragment : CameraFragment() {

    companion object {
        @JvmStatic
        fun newInstance(): Camera2Fragment {
            return Camera2Fragment()
        }
    }

    /**
     * The camera opens only when both flags are true and the texture is available; onAttachImpl,
     * onResume and onSurfaceTextureAvailable each check the other conditions, so the last of them
     * to happen starts the open.
     */
    private var attached = false
    private var resumed = false

    /**
     * Both overloads route into onAttachImpl, so the setup runs whichever one the host calls.
     */
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        onAttachImpl(activity)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        onAttachImpl(context)
    }

    /**
     * The host context must implement CameraCallbacks; if the cast fails it is only logged and no
     * callbacks are set, but attached still becomes true.
     */
    private fun onAttachImpl(context: Context) {
        Logger.i("onAttach")
        try {
            val callbacks = context as CameraCallbacks
            setCallbacks(callbacks)
            // The binding check comes first because attach can happen before onCreateView, and the
            // binding getter throws while the view does not exist.
            if (_binding != null && binding.cameraTextureView.isAvailable && resumed) {
                Logger.i("onAttach opening camera")
                openCamera(binding.cameraTextureView.width, binding.cameraTextureView.height)
            }
        } catch(e: ClassCastException) {
            Logger.e(e)
        }

        attached = true
    }

    /**
     * Clearing the flag stops later resume or texture events from opening the camera.
     */
    override fun onDetach() {
        attached = false
        super.onDetach()
    }

    // Capture sizes wider than this are skipped when a smaller one exists.
    private val MAX_LONG_SIDE = 1080

    /**
     * Pairs a camera id with its lens facing; the `!!` throws if the characteristics do not report
     * LENS_FACING.
     */
    private class CameraData constructor(var id: String, characteristics: CameraCharacteristics) {
        var facing: Int = characteristics.get(
                CameraCharacteristics.LENS_FACING
        )!!
    }

    /**
     * When facings differ, returns -1 only if lhs faces back, so back-facing cameras sort ahead of
     * the others.
     */
    private class CameraDataComparator : Comparator<CameraData> {
        override fun compare(lhs: CameraData?, rhs: CameraData?): Int {
            val lhsFacing = lhs?.facing
            if (lhsFacing == rhs?.facing) {
                return 0
            }

            return if (lhsFacing == CameraCharacteristics.LENS_FACING_BACK) -1 else 1
        }
    }

    /**
     * Holds an image format with its chosen size; used for both the capture stream and the preview
     * stream.
     */
    private class SizeSpec constructor(var format: Int, var size: Size) {}

    private var _binding: FragmentCamera2Binding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!
    private var cameraDevice: CameraDevice? = null
    private var captureSession: CameraCaptureSession? = null
    private var previewRequestBuilder: CaptureRequest.Builder? = null
    private var imageRequestBuilder: CaptureRequest.Builder? = null
    private var captureReader: ImageReader? = null
    private var previewReader: ImageReader? = null
    private var backgroundThread: HandlerThread? = null
    private var backgroundHandler: Handler? = null
    private var previewSurface: Surface? = null
    /**
     * Both specs are chosen in openCamera before the device opens; setupImageReaders,
     * getCameraInfo and the view matrix callback read them.
     */
    private var imageSizeSpec: SizeSpec? = null
    private var previewSizeSpec: SizeSpec? = null
    /**
     * Degrees reported by SENSOR_ORIENTATION; 90 or 270 means width and height are swapped between
     * the sensor buffer and the view.
     */
    private var sensorOrientation = 0
    /**
     * Stride details are logged for the first captured image after each open; closeCamera resets
     * this.
     */
    private var strideRegistered = false

    /**
     * Reused scratch matrix, refilled by Util.previewRotationMatrix on every view matrix change.
     */
    private val rotationMatrix = Matrix()

    /**
     * Expects openCamera to have already chosen previewSizeSpec, since the `!!` throws otherwise.
     */
    private val cameraTextureViewMatrixCallback = object : AutoFitTextureView.ViewMatrixCallback {
        override fun onViewMatrixChanged(matrix: Matrix) {
            // Requested preview size.
            val previewSize = previewSizeSpec!!.size
            val previewWidth = previewSize.width
            val previewHeight = previewSize.height

            // Setup the preview rotation based on the sensor orientation.
            val bufferRotation = sensorOrientation

            Util.previewRotationMatrix(
                    rotationMatrix, bufferRotation, previewWidth, previewHeight
            )

            // Apply the calculated rotation
            matrix.preConcat(rotationMatrix)

            viewMatrixChanged(matrix)
        }

    }

    /**
     * Ranks sizes by how far their height is from the target, a null counting as height 0; with
     * target 1080, 1920x1200 (off by 120) ranks ahead of 1280x720 (off by 360).
     */
    private class HeightDifferenceComparator constructor(private val targetHeight: Int):
        Comparator<Size> {

        override fun compare(lhs: Size?, rhs: Size?): Int {
            val lhsDiff = Math.abs((lhs?.height ?: 0) - targetHeight)
            val rhsDiff = Math.abs((rhs?.height ?: 0) - targetHeight)
            return lhsDiff.compareTo(rhsDiff)
         }
    }

    /**
     * The lock permit taken in openCamera is still held when onOpened runs; it is released here
     * only on failure, otherwise captureSessionCallback releases it.
     */
    private val stateCallback = object : CameraDevice.StateCallback(){
        override fun onOpened(camera: CameraDevice) {
            Logger.i("onOpened")
            cameraDevice = camera
            try {
                // Any session left from an earlier device is closed before new outputs are built.
                stopCaptureSession()
                // The readers must exist before initPreview, which targets the preview reader's
                // surface, and before startCaptureSession, which lists it as an output.
                setupImageReaders()

                initPreview()
                startCaptureSession()
            } catch (e: CameraAccessException) {
                Logger.w(e)
                camera.close()
                cameraDevice = null
                releaseOpenLock()
                openFailure()
            } catch (e: CameraException) {
                Logger.w(e)
                camera.close()
                cameraDevice = null
                releaseOpenLock()
                openFailure()
            }

        }

        // Both device failures close the device and release the permit, if an open still holds
        // it, so a later `openCamera` can run.
        override fun onDisconnected(camera: CameraDevice) {
            Logger.i("onDisconnected")
            camera.close()
            cameraDevice = null
            releaseOpenLock()
            openFailure()
        }

        // The error code is turned into text only for the log; handling is the same as a
        // disconnect.
        override fun onError(camera: CameraDevice, error: Int) {
            Logger.i("onError: " + Util.cameraDeviceErrorToString(error))
            camera.close()
            cameraDevice = null
            releaseOpenLock()
            openFailure()
        }
    }

    /**
     * onConfigured is where a successful open completes; if starting the preview throws, the
     * session stays stored but the open is reported as failed.
     */
    private val captureSessionCallback = object: CameraCaptureSession.StateCallback(){
        override fun onConfigured(session: CameraCaptureSession) {
            captureSession = session
            try {
                updatePreview()
                focus()
                // The permit is returned only after the repeating preview is running, so a
                // closeCamera waiting on it never tears down a half-configured session.
                releaseOpenLock()
                openSuccess()
            } catch (e: CameraAccessException) {
                Logger.w(e)
                releaseOpenLock()
                openFailure()
                return
            }
        }

        // The device stays assigned to cameraDevice here; closeCamera is what closes it.
        override fun onConfigureFailed(session: CameraCaptureSession) {
            releaseOpenLock()
            openFailure();
        }
    }

    /**
     * Compares by width*height, a null counting as 0; 1920x1080 (2073600) ranks above 1280x720
     * (921600).
     */
    private val sizeAreaComparator = Comparator<Size?> { lhs, rhs ->
        val lhsArea = lhs?.width?.times(lhs.height) ?: 0
        val rhsArea = rhs?.width?.times(rhs.height) ?: 0
        lhsArea.compareTo(rhsArea)
    }

    /**
     * Keeps sizes no wider than MAX_LONG_SIDE and returns the largest by area, or the smallest
     * overall if none qualify; from 4032x3024, 1080x1080 and 640x480 it returns 1080x1080. The
     * CameraException for no sizes is caught in openCamera and reported as openFailure.
     */
    private val captureSizeChooser = object : SizeChooser {
        override fun choose(sizes: Array<out Size>?): Size {
            if(sizes == null || sizes.size == 0) {
                throw CameraException("No capture sizes found")
            }

            val validSizes = ArrayList<Size>()
            for (size in sizes) {
                if (size.width <= MAX_LONG_SIDE) validSizes.add(size)
            }
            return if (validSizes.isNotEmpty()) {
                java.util.Collections.max(validSizes, sizeAreaComparator)
            } else {
                java.util.Collections.min(listOf(*sizes), sizeAreaComparator)
            }
        }
    }

    /**
     * Runs on the background handler for each still image; acquireLatestImage skips any older
     * queued image, and the image is handed to pictureTakeSuccess without being closed here.
     */
    private val onCaptureAvailableListener = OnImageAvailableListener { reader ->
        Logger.i("Image processed")
        val image = reader.acquireLatestImage()
        if(!strideRegistered){
            // For YUV_420_888, plane 0 is Y and plane 1 is U, so the Y row stride and the chroma
            // strides come from those planes; JPEG has no such strides, so "N/A" is logged.
            if(imageSizeSpec!!.format == ImageFormat.YUV_420_888) {
                CameraDataLogger.registerCapturePixelStride(image.planes[1].pixelStride)
                CameraDataLogger.registerCaptureYRowStride(image.planes[0].rowStride)
                CameraDataLogger.registerCaptureUVRowStride(image.planes[1].rowStride)
            } else {
                CameraDataLogger.registerCapturePixelStride("N/A")
                CameraDataLogger.registerCaptureYRowStride("N/A")
                CameraDataLogger.registerCaptureUVRowStride("N/A")
            }
            strideRegistered = true
        }
        pictureTakeSuccess(image)
    }

    /**
     * Every preview frame that reaches the reader goes to frameReady; acquireLatestImage drops
     * older queued frames.
     */
    private val onPreviewAvailableListener = object : OnImageAvailableListener{
        override fun onImageAvailable(imageReader: ImageReader) {
            val image = imageReader.acquireLatestImage()
            frameReady(image)
        }
    }

    /**
     * Completion is only logged, because success is reported when the image reaches the capture
     * reader; only a failed capture is reported from here.
     */
    private val imageCaptureCallback = object :
        CameraCaptureSession.CaptureCallback() {
        override fun onCaptureCompleted(
                session: CameraCaptureSession,
                request: CaptureRequest,
                result: TotalCaptureResult
        ) {
            super.onCaptureCompleted(session, request, result)
            Logger.i("Capture completed")
        }

        override fun onCaptureFailed(
                session: CameraCaptureSession,
                request: CaptureRequest,
                failure: CaptureFailure
        ) {
            super.onCaptureFailed(session, request, failure)
            pictureTakeFailure();
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        _binding = FragmentCamera2Binding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Dropping the binding releases the destroyed view; later binding reads throw until
     * onCreateView runs again.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.cameraTextureView.setViewMatrixCallback(cameraTextureViewMatrixCallback)
    }

    /**
     * The handler thread spans onStart to onStop, which encloses onResume and onPause, so
     * backgroundHandler exists for every open and close.
     */
    override fun onStart() {
        super.onStart()
        startBackgroundThread()
    }

    /**
     * If the texture is not ready yet, the listener opens the camera once it is; resumed is true
     * by then because the listener fires later on the main thread.
     */
    override fun onResume() {
        super.onResume()
        if (binding.cameraTextureView.isAvailable && attached) {
            Logger.i("onResume opening camera")
            openCamera(binding.cameraTextureView.width, binding.cameraTextureView.height)
        } else {
            binding.cameraTextureView.surfaceTextureListener = surfaceTextureListener
        }
        resumed = true
    }

    /**
     * resumed is cleared before closing so no texture event reopens the camera during or after the
     * close.
     */
    override fun onPause() {
        resumed = false
        closeCamera()
        super.onPause()
    }

    override fun onStop() {
        stopBackgroundThread()
        super.onStop()
    }

    private fun startBackgroundThread() {
        Logger.i("startBackgroundThread")
        backgroundThread = HandlerThread("Camera Background Thread")
        backgroundThread!!.start()
        backgroundHandler = Handler(backgroundThread!!.looper)
    }

    /**
     * quitSafely lets messages already due run before the looper ends, and join waits for the
     * thread; if the join is interrupted the fields keep their values.
     */
    private fun stopBackgroundThread() {
        Logger.i("stopBackgroundThread")
        backgroundThread!!.quitSafely()
        try {
            backgroundThread!!.join()
            backgroundThread = null
            backgroundHandler = null
        } catch (e: InterruptedException) {
            Logger.e(e)
        }
    }

    /**
     * Only texture availability opens the camera; a size change just requests a new layout.
     */
    private val surfaceTextureListener = object : TextureView.SurfaceTextureListener {
        override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}

        override fun onSurfaceTextureSizeChanged(
                surface: SurfaceTexture,
                width: Int,
                height: Int
        ) {
            binding.cameraTextureView.requestLayout()
        }

        override fun onSurfaceTextureAvailable(
                surface: SurfaceTexture,
                width: Int,
                height: Int
        ) {
            Logger.i("onSurfaceTextureAvailable");
            if(attached && resumed) {
                Logger.i("onSurfaceTextureAvailable opening camera")
                openCamera(width, height);
            }
        }

        // Returning true lets the TextureView release the SurfaceTexture itself.
        override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
            return true;
        }
    }

    /**
     * One permit, so an open and a close never run at once; openCamera takes it and holds it
     * across the asynchronous open until releaseOpenLock returns it.
     */
    private val lock = Semaphore(1)

    // Set while an open holds the `lock` permit.
    @Volatile
    private var openHoldsLock = false

    /**
     * Several failure paths may run for one open, such as a failed onConfigured followed by
     * onDisconnected; the flag lets only the first of them return the permit, keeping the count at
     * one at most.
     */
    private fun releaseOpenLock() {
        if (openHoldsLock) {
            openHoldsLock = false
            lock.release()
        }
    }

    private fun openCamera(width: Int, height: Int) {
        // A device is only stored once onOpened runs, so an open still in flight is held back by
        // the lock below instead.
        if (cameraDevice != null)
            return
        if(!hasCameraPermissions()){
            // No open happens here; openCamera has to be called again once permission is granted.
            requestCameraPermissions(backgroundHandler)
            return
        }
        if (activity == null || activity!!.isFinishing) {
            return
        }
        try {
            Logger.i("Acquiring camera")
            // Waits up to 2.5 s for a close or another open to give up the permit before reporting
            // failure.
            if (!lock.tryAcquire(2500, TimeUnit.MILLISECONDS)) {
                Logger.i("Time out waiting to acquire camera lock")
                openFailure()
                return
            }

            // Set before any step that can throw, so every catch block below returns the permit
            // through releaseOpenLock.
            openHoldsLock = true
            val cameraManager = getCameraManager(activity!!)
            val cameraData = getBestCameraData(cameraManager)
            if (cameraData == null){
                releaseOpenLock()
                missingCamera()
                return
            }

            val characteristics = cameraManager.getCameraCharacteristics(cameraData.id)

            val map: StreamConfigurationMap = characteristics.get(
                    CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP
            )!!

            sensorOrientation = characteristics.get(
                CameraCharacteristics.SENSOR_ORIENTATION
            )!!

            // YUV_420_888 is preferred over JPEG for both the capture and the preview stream.
            val formatPreferences = listOf(ImageFormat.YUV_420_888, ImageFormat.JPEG)
            imageSizeSpec = makeSizeSpec(map, formatPreferences, captureSizeChooser)
            CameraDataLogger.registerCaptureSize(imageSizeSpec!!.size)
            CameraDataLogger.registerCaptureFormat(imageSizeSpec!!.format)


            // Match the orientation of the buffer to the sensor to make the preview scale
            // properly. If the buffer is rotated 90 degrees then the width and height are
            // switched.
            var bufferWidth = width;
            // A 1080x1920 portrait view with a 90° sensor gives a 1920x1080 buffer.
            var bufferHeight = height;
            if(sensorOrientation != 0 && sensorOrientation != 180) {
                val temp = bufferHeight;
                bufferHeight = bufferWidth;
                bufferWidth = temp;
            }

            // The capture size is the minimum, so the preview stream is at least as large as the
            // capture stream in both dimensions; the buffer height is used only when no size meets
            // that minimum.
            val previewSizeChooser = PreviewSizeChooser(
                bufferWidth, bufferHeight, imageSizeSpec!!.size
            )
            previewSizeSpec = makeSizeSpec(map, formatPreferences, previewSizeChooser)
            CameraDataLogger.registerPreviewSize(previewSizeSpec!!.size)
            CameraDataLogger.registerPreviewFormat(previewSizeSpec!!.format)

            // Match the view's preview size to the sensor orientation.
            if(sensorOrientation != 0 && sensorOrientation != 180) {
                // For 90 or 270 degrees the view is given the preview size with width and height
                // swapped, so its aspect matches the rotated image.
                binding.cameraTextureView.setPreviewSize(
                        previewSizeSpec!!.size.height, previewSizeSpec!!.size.width
                )
            }
            else{
                binding.cameraTextureView.setPreviewSize(
                        previewSizeSpec!!.size.width, previewSizeSpec!!.size.height
                )
            }

            // Returns immediately; the outcome arrives through stateCallback on the background
            // handler while the permit stays held.
            cameraManager.openCamera(cameraData.id, stateCallback, backgroundHandler)
        } catch (e: CameraAccessException) {
            Logger.w(e)
            releaseOpenLock()
            openFailure()
        } catch (e: InterruptedException) {
            Logger.w(e);
            releaseOpenLock()
            openFailure()
        } catch (e: CameraException) {
            Logger.w(e)
            releaseOpenLock()
            openFailure()
        } catch (e: SecurityException) {
            Logger.w(e)
            releaseOpenLock()
            openFailure()
        }

    }

    /**
     * Blocks on the lock without a timeout, so it waits for an open in progress to succeed or
     * fail, then closes the session, the device and the readers in that order.
     */
    private fun closeCamera() {
        strideRegistered = false
        var acquired = false
        try {
            lock.acquire()
            acquired = true
            stopCaptureSession()
            if (cameraDevice != null) {
                cameraDevice!!.close()
                cameraDevice = null
            }
            if (captureReader != null) {
                captureReader!!.close()
                captureReader = null
            }
            if (previewReader != null) {
                previewReader!!.close()
                previewReader = null
            }
        } catch (e: InterruptedException) {
            Logger.w(e)
        } finally {
            if (acquired) lock.release()
        }
    }

    /**
     * Returns without changes unless a device, an available texture and a preview spec all exist.
     */
    private fun initPreview() {
        if (cameraDevice == null || !binding.cameraTextureView.isAvailable || previewSizeSpec == null) {
            return
        }

        stopCaptureSession()
        val surfaceTexture = surfaceTexture!!
        // The camera fills the SurfaceTexture at the preview size, which the view matrix callback
        // rotates and scales to fit.
        surfaceTexture.setDefaultBufferSize(previewSizeSpec!!.size.width, previewSizeSpec!!.size.height)
        previewRequestBuilder = cameraDevice!!.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW)
        previewSurface = Surface(surfaceTexture)
        // The preview request targets both the screen surface and the preview reader, so each
        // preview frame is drawn and also passed to frameReady.
        previewRequestBuilder!!.addTarget(previewSurface!!)
        previewRequestBuilder!!.addTarget(previewReader!!.surface)
    }

    /**
     * The session is built with the preview reader and the preview surface as outputs; the result
     * arrives in captureSessionCallback on the background handler.
     */
    private fun startCaptureSession() {
        cameraDevice!!.createCaptureSession(
                listOf(previewReader!!.surface, previewSurface),
                captureSessionCallback,
                backgroundHandler
        )
    }

    /**
     * Does nothing when no session is stored, so callers may run it unconditionally.
     */
    private fun stopCaptureSession() {
        if(captureSession != null){
            captureSession!!.close()
            captureSession = null
        }
    }

    private fun getCameraManager(activity: Activity): CameraManager {
        return activity.getSystemService(Context.CAMERA_SERVICE) as CameraManager
    }

    /**
     * Returns null when the system lists no cameras; otherwise Collections.min with
     * CameraDataComparator returns the first back-facing camera in id order, or the first camera
     * if none faces back.
     */
    private fun getBestCameraData(cameraManager: CameraManager): CameraData? {
        val cameraIds = cameraManager.cameraIdList
        if (cameraIds.size == 0) {
            return null;
        }

        val cameraData = cameraIds.indices.map {
            val cameraId = cameraIds[it]
            val cameraCharacteristics = cameraManager.getCameraCharacteristics(cameraId)
            CameraData(cameraId, cameraCharacteristics)
        }.toTypedArray()

        return java.util.Collections.min(cameraData.filterNotNull(), CameraDataComparator())
    }

    /**
     * Picks one size from the output sizes of a single format.
     */
    private interface SizeChooser{
        fun choose(sizes: Array<out Size>?): Size
    }

    /**
     * Every output format's sizes are logged, but only preferred formats are run through the
     * chooser; the first preference whose chosen size is wider than 750 wins. With YUV at 720x480
     * and JPEG at 1080x810, JPEG is returned; the JPEG fallback expects the map to list JPEG.
     */
    private fun makeSizeSpec(
            map: StreamConfigurationMap,
            formatPreferences: List<Int>,
            sizeChooser: SizeChooser
    ): SizeSpec {
        // Pick the best size for every preferred format
        val cameraOutputSizes = HashMap<Int, Size>()
        for (format in map.outputFormats) {
            for(size in map.getOutputSizes(format)){
                Logger.i("${Util.imageFormatToString(format)}: ${size.width}x${size.height}")
            }
            if (!formatPreferences.contains(format)) continue

            val size = sizeChooser.choose(map.getOutputSizes(format))
            Logger.i(
                "Best size for ${Util.imageFormatToString(format)}: " +
                "${size.width}x${size.height}"
            )
            cameraOutputSizes[format] = size
        }

        // Find first suitable format with size
        for (format in formatPreferences) {
            if (cameraOutputSizes[format] != null) {
                val size = cameraOutputSizes[format]!!
                if (size.width > 750) {
                    return SizeSpec(format, size)
                }
            }
        }
        Logger.i("No suitable capture size found")
        // Fall back to JPEG
        val size = cameraOutputSizes[ImageFormat.JPEG]!!
        return SizeSpec(ImageFormat.JPEG, size)
    }

    /**
     * The repeating request keeps frames flowing to both preview targets with no per-frame
     * callback; it runs until the session is closed.
     */
    private fun updatePreview() {
        if (cameraDevice == null) {
            return
        }
        enableAutoFocus()
        captureSession!!.setRepeatingRequest(
                previewRequestBuilder!!.build(), null, backgroundHandler
        )
    }

    /**
     * Throws if the texture is not available; initPreview checks isAvailable before reading it.
     */
    private val surfaceTexture: SurfaceTexture
        get() {
            return binding.cameraTextureView.surfaceTexture!!
        }

    /**
     * In CONTROL_AF_MODE_AUTO the lens moves only when an autofocus trigger is sent, which focus
     * does.
     */
    private fun enableAutoFocus(){
        previewRequestBuilder!!.set(CaptureRequest.CONTROL_MODE, CaptureRequest.CONTROL_MODE_AUTO)
        previewRequestBuilder!!.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_AUTO)
    }

    /**
     * Sends one capture carrying AF_TRIGGER_START, then sets the builder back to IDLE so requests
     * built from it later do not restart autofocus; capture errors are only logged.
     */
    private fun focus() {
        if(!isReady())
            return
        Logger.i("focus")

        previewRequestBuilder!!.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_START);
        try {
            captureSession!!.capture(previewRequestBuilder!!.build(), null, backgroundHandler)
        } catch(e:CameraAccessException) {
            Logger.w(e)
        } catch(e:IllegalStateException) {
            Logger.w(e)
        }
        previewRequestBuilder!!.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_IDLE);
    }

    /**
     * The capture reader holds at most 2 images and the preview reader 3; both listeners run on
     * the background handler.
     */
    private fun setupImageReaders() {
        captureReader = ImageReader.newInstance(
                imageSizeSpec!!.size.width,
                imageSizeSpec!!.size.height,
                imageSizeSpec!!.format,
                2
        )

        imageRequestBuilder = makeImageRequestBuilder()
        imageRequestBuilder!!.addTarget(captureReader!!.surface)
        captureReader!!.setOnImageAvailableListener(onCaptureAvailableListener, backgroundHandler)

        previewReader = ImageReader.newInstance(
                previewSizeSpec!!.size.width,
                previewSizeSpec!!.size.height,
                previewSizeSpec!!.format,
                3
        )
        previewReader!!.setOnImageAvailableListener(onPreviewAvailableListener, backgroundHandler)
    }

    /**
     * createCaptureRequest throws IllegalArgumentException for an unsupported template, so
     * zero-shutter-lag is tried first and then still capture; the final CameraException is caught
     * in onOpened.
     */
    private fun makeImageRequestBuilder(): CaptureRequest.Builder {
        // Only try the following, in order
        val templatePreferences = intArrayOf(CameraDevice.TEMPLATE_ZERO_SHUTTER_LAG, CameraDevice.TEMPLATE_STILL_CAPTURE)
        for (template in templatePreferences) {
            try {
                val request = cameraDevice!!.createCaptureRequest(template)
                Logger.i("Template \"${Util.templateToString(template)}\" worked")
                return request
            } catch (ex: IllegalArgumentException) {
                Logger.i("Template \"${Util.templateToString(template)}\" didn't work, trying another one...")
            }
        }
        throw CameraException("Couldn't find working image capture template")
    }

    /**
     * All four are set only after onOpened and onConfigured have both run, and closeCamera or a
     * failure clears at least one.
     */
    override fun isReady(): Boolean = (cameraDevice != null
                                    && captureReader != null
                                    && previewReader != null
                                    && captureSession != null)

    /**
     * Returns an empty map until openCamera has chosen both specs.
     */
    override fun getCameraInfo(): Map<String, String> {
        val fields = HashMap<String, String>()
        if (imageSizeSpec == null || previewSizeSpec == null)
            return fields
        fields["image_size"] = "${imageSizeSpec!!.size.width}x${imageSizeSpec!!.size.height}"
        fields["image_format"] = "${Util.imageFormatToString(imageSizeSpec!!.format)}"
        fields["preview_size"] = "${previewSizeSpec!!.size.width}x${previewSizeSpec!!.size.height}"
        fields["preview_format"] = "${Util.imageFormatToString(previewSizeSpec!!.format)}"
        return fields
    }

    /**
     * Does nothing unless the camera is ready; the image arrives later through
     * onCaptureAvailableListener, and only errors thrown right away are reported here.
     */
    override fun takePicture() {
        if(!isReady())
            return

        try {
            captureSession!!.capture(imageRequestBuilder!!.build(), imageCaptureCallback, backgroundHandler)
        }catch(e:CameraAccessException){
            Logger.w(e);
            pictureTakeFailure()
        } catch (e: IllegalStateException) {
            Logger.w(e)
            pictureTakeFailure()
        }

    }

    override fun setErrorText(text: String) {
        binding.cameraError.cameraErrorText.text = text
    }

    override fun showError() {
        // INVISIBLE keeps the texture view's layout space, so the preview returns at the same size
        // in hideError.
        binding.cameraTextureView.visibility = View.INVISIBLE
        binding.cameraError.cameraErrorLayout.visibility = View.VISIBLE
    }

    override fun hideError() {
        binding.cameraTextureView.visibility = View.VISIBLE
        binding.cameraError.cameraErrorLayout.visibility = View.INVISIBLE
    }

    /**
     * A tap sends a new autofocus trigger through focus.
     */
    override fun performClick() {
        focus()
    }

    override fun releasePreviewBuffer(byteArray: ByteArray) {
        // Not necessary for camera2
    }

    /**
     * Inner so it can use sizeAreaComparator. With a 1080x1080 minimum, 1440x1080 is chosen over
     * 1920x1080 by smaller area, and 1280x720 is rejected; if nothing qualifies, the size whose
     * height is nearest previewHeight is used.
     */
    private inner class PreviewSizeChooser(
        private val previewWidth: Int,
        private val previewHeight: Int,
        private val minSize: Size
    ) : SizeChooser {
        override fun choose(sizes: Array<out Size>?): Size {
            // Collect preview sizes at least as large as the capture size
            val validSizes = ArrayList<Size>()
            val minWidth = minSize.width
            val minHeight = minSize.height
            if(sizes == null || sizes.size == 0){
                // An empty size list gives 0x0, which makeSizeSpec never accepts because its width
                // is not above 750.
                return Size(0,0)
            }
            for (size in sizes) {
                if (size.width >= minWidth && size.height >= minHeight) {
                    validSizes.add(size)
                }
            }

            if (validSizes.isNotEmpty()) {
                return java.util.Collections.min(validSizes, sizeAreaComparator)
            } else {
                // Couldn't find any suitable preview size
                Logger.i("No suitable preview size found")
                return java.util.Collections.min(
                        listOf(*sizes), HeightDifferenceComparator(previewHeight)
                )
            }
        }
    }
}
