/*
 * Records camera setup facts (API version, capture and preview sizes, image formats, pixel strides
 * and row strides) to three places at once: the app log, a "Camera" metadata tab in Bugsnag and
 * Intercom custom user attributes. Every entry point turns its argument into a string and passes
 * it to registerData, under a key prefixed by the name last given to registerAPIVersion. That name
 * is shared static state, so registerAPIVersion should run before the other calls, or their keys
 * begin with "NO API".
 */
package co.ixdavio.utilities.camera;

import android.hardware.Camera;
import android.util.Size;

import co.ixdavio.utilities.Logger;

import com.bugsnag.android.Bugsnag;

import io.intercom.android.sdk.Intercom;
import io.intercom.android.sdk.IntercomError;
import io.intercom.android.sdk.IntercomStatusCallback;
import io.intercom.android.sdk.UserAttributes;

import java.util.Map;

class CameraDataLogger {

    private static final String BUGSNAG_TAB = "Camera";
    /**
     * Prefix for every key except the version entry itself; each registerAPIVersion call replaces
     * it.
     */
    private static String apiName = "NO API";

    private static void registerData(String tag, String data) {
        Logger.INSTANCE.i(tag + ": " + data);
        // Map.of rejects null keys and values, so a null tag or data throws NullPointerException
        // here, after the log line and before the Intercom update.
        Bugsnag.addMetadata(BUGSNAG_TAB, Map.of(tag, data));
        UserAttributes attributes = new UserAttributes.Builder()
                .withCustomAttribute(tag, data)
                .build();
        // The result arrives only through this callback, which just logs it; callers are never
        // told whether the Intercom update failed.
        Intercom.client().updateUser(attributes, new IntercomStatusCallback() {
            @Override
            public void onSuccess() {
                Logger.INSTANCE.i("Intercom update success");
            }

            @Override
            public void onFailure(IntercomError intercomError) {
                Logger.INSTANCE.e("Intercom update failure");
            }
        });
    }

    static void registerAPIVersion(String version) {
        // The version is stored under a fixed key and only then becomes the prefix, so this entry
        // itself is never prefixed.
        registerData("Latest Camera API", version);
        apiName = version;
    }

    static void registerCaptureSize(Size size) {
        registerCaptureSize(size.getWidth(), size.getHeight());
    }

    static void registerCaptureSize(Camera.Size size) {
        registerCaptureSize(size.width, size.height);
    }

    private static void registerCaptureSize(int width, int height) {
        // Example: after registerAPIVersion("Camera2"), a 1920x1080 size is stored under "Camera2
        // - Capture Size" with the value "1920x1080".
        registerData(apiName + " - Capture Size", width + "x" + height);
    }

    static void registerPreviewSize(Size size) {
        registerPreviewSize(size.getWidth(), size.getHeight());
    }

    static void registerPreviewSize(Camera.Size size) {
        registerPreviewSize(size.width, size.height);
    }

    private static void registerPreviewSize(int width, int height) {
        registerData(apiName + " - Preview Size", width + "x" + height);
    }

    static void registerCaptureFormat(int format) {
        // Format codes that Util does not list are recorded as "INVALID FORMAT".
        registerCaptureFormat(Util.imageFormatToString(format));
    }

    private static void registerCaptureFormat(String format) {
        registerData(apiName + " - Capture Format", format);
    }

    static void registerPreviewFormat(int format) {
        registerPreviewFormat(Util.imageFormatToString(format));
    }

    private static void registerPreviewFormat(String format) {
        registerData(apiName + " - Preview Format", format);
    }

    static void registerCapturePixelStride(int pixelStride) {
        registerCapturePixelStride(Integer.toString(pixelStride));
    }

    /**
     * The String overloads let callers record text that is not a number.
     */
    static void registerCapturePixelStride(String pixelStride) {
        registerData(apiName + " - Capture Pixel Stride", pixelStride);
    }

    public static void registerPreviewPixelStride(int pixelStride) {
        registerPreviewPixelStride(Integer.toString(pixelStride));
    }

    private static void registerPreviewPixelStride(String pixelStride) {
        registerData(apiName + " - Preview Pixel Stride", pixelStride);
    }

    static void registerCaptureYRowStride(int yRowStride) {
        registerCaptureYRowStride(Integer.toString(yRowStride));
    }

    static void registerCaptureYRowStride(String yRowStride) {
        registerData(apiName + " - Capture Y Row Stride", yRowStride);
    }

    public static void registerPreviewYRowStride(int yRowStride) {
        registerPreviewYRowStride(Integer.toString(yRowStride));
    }

    private static void registerPreviewYRowStride(String yRowStride) {
        registerData(apiName + " - Preview Y Row Stride", yRowStride);
    }

    static void registerCaptureUVRowStride(int uvRowStride) {
        registerCaptureUVRowStride(Integer.toString(uvRowStride));
    }

    static void registerCaptureUVRowStride(String uvRowStride) {
        registerData(apiName + " - Capture UV Row Stride", uvRowStride);
    }

    public static void registerPreviewUVRowStride(int uvRowStride) {
        registerPreviewUVRowStride(Integer.toString(uvRowStride));
    }

    private static void registerPreviewUVRowStride(String uvRowStride) {
        registerData(apiName + " - Preview UV Row Stride", uvRowStride);
    }
}
